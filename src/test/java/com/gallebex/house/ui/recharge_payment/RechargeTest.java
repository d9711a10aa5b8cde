/*
 * Tests the phone-bill recharge screen and its history for user 7 against the mine backend data.
 * The recharge screen is a two-page ViewPager whose first page loads price options and operator
 * details. Submitting validates the number, opens a payment sheet, and the backend answers unpaid.
 * Orders placed here stay on the backend for the rest of the class, so the history test counts at
 * least two rows, while the first test expects three once it has placed its own order.
 */
package com.gallebex.house.ui.recharge_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.mine.MineSession;
import com.gallebex.house.ui.mine.MineTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Phone-bill / electricity recharge (payment answers unpaid) and the recharge history. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends MineTestBase {

    @Before
    public void signIn() {
        MineSession.signIn();
    }

    /**
     * Returns the item count of the RecyclerView with this id, or -1 while the list or its adapter
     * is missing, so await conditions can poll before the list exists.
     */
    private static int count(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void phoneBillRechargeAnswersUnpaid() {
        PhoneRechargeActivity activity = MineSession.open(PhoneRechargeActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Pages are added after the screen loads, so both the adapter and at least one child are
        // awaited before getChildAt(0) is read.
        Backend.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("话费", pager.getAdapter().getPageTitle(0));
        assertEquals("话费、电费充值限时优惠中", ((TextView) activity.findViewById(R.id.tv_statement)).getText().toString());

        View page = pager.getChildAt(0);
        // Two price options on the first page show that its data has arrived.
        Backend.await(() -> count(page, R.id.rv_price) == 2);
        assertEquals("中国移动", ((TextView) page.findViewById(R.id.tv_company_1)).getText().toString());

        EditText number = page.findViewById(R.id.et_number);
        // A seven-digit number fails validation with the toast asking for a phone number.
        number.setText("1380000");
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入手机号码", Toasts.last());

        number.setText("13800000007");
        page.findViewById(R.id.tv_submit).performClick();
        // The latest dialog is the payment sheet; after its payment row is chosen, the sheet's
        // tv_submit is reached through getLatestDialog again.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ll_aliPay);
        sheet.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // The unpaid answer shows only as a toast; the order it created is checked in the history
        // below.
        Backend.await(() -> "未支付：此环境不能付款".equals(Toasts.last()));

        // The order is in the history, waiting for payment, with its number.
        activity.findViewById(R.id.toright_text).performClick();
        // The history screen is opened with the intent that toright_text started.
        RechargeHistoryActivity history = MineSession.open(RechargeHistoryActivity.class, shadowOf(activity).getNextStartedActivity());
        // Three rows: the two stored orders plus the one just placed, which comes last at position
        // 2.
        Backend.await(() -> count(history.getWindow().getDecorView(), R.id.recyclerView) == 3);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Exact 1080 by 1920 specs let the list lay out enough rows for findViewByPosition(2) to
        // find the new order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View order = list.getLayoutManager().findViewByPosition(2);
        assertEquals("待支付", ((TextView) order.findViewById(R.id.tv_state)).getText().toString());
        // The new order's number starts with P after its label.
        assertTrue(((TextView) order.findViewById(R.id.tv_order_num)).getText().toString().startsWith("订单号 P"));
    }

    @Test
    public void fullQuotaBlocksTheOrder() {
        PhoneRechargeActivity activity = MineSession.open(PhoneRechargeActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Backend.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        Backend.await(() -> count(page, R.id.rv_price) == 2);

        // Opening the operator dialog and clicking its second row (position 1) changes the
        // operator label and shows the cl_tip notice.
        page.findViewById(R.id.ll_company).performClick();
        RecyclerView operators = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // An AT_MOST height lets the dialog's list size itself while still laying out its rows.
        operators.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        operators.layout(0, 0, 1080, 1920);
        operators.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("中国联通", ((TextView) page.findViewById(R.id.tv_company_1)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_tip).getVisibility());

        ((EditText) page.findViewById(R.id.et_number)).setText("13800000007");
        page.findViewById(R.id.tv_submit).performClick();
        // With that operator selected, the submit is refused with the full-quota toast.
        assertEquals("名额已满", Toasts.last());
    }

    @Test
    public void historyListsMyOrders() {
        PhoneRechargeActivity recharge = MineSession.open(PhoneRechargeActivity.class);
        recharge.findViewById(R.id.toright_text).performClick();
        // The history link starts RechargeHistoryActivity, which is then opened by hand with that
        // intent.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(recharge).getNextStartedActivity();
        assertEquals(RechargeHistoryActivity.class.getName(), next.getComponent().getClassName());
        RechargeHistoryActivity activity = MineSession.open(RechargeHistoryActivity.class, next);
        // Orders placed by the other tests of this class come after these two.
        Backend.await(() -> count(activity.getWindow().getDecorView(), R.id.recyclerView) >= 2);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The first two rows are the stored orders, one paid and one waiting for payment; orders
        // placed later do not change their positions.
        assertEquals("已支付", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("待支付", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_state)).getText().toString());
    }
}
