/*
 * Exercises the mine screens for a user's listings and agent work against the backend data under
 * src/test/resources/mine, with user 7 signed in before each test. Tests open screens through
 * MineSession, wait with Backend.await for changes driven by the network, then measure and lay out
 * RecyclerViews by hand so their rows exist to be clicked. The tab helper selects a ViewPager page
 * and fetches its fragment. The pick helper answers the photo picker with a generated picture as
 * an activity result. Tests that change shared state, the rental data file or the house.stub.url
 * system property, write it back in finally blocks so later tests see the original.
 */
package com.gallebex.house.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.ui.business.adapters.MyBusinessAdapter;
import com.luck.picture.lib.PictureSelector;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.mine.activity.AddPropertyConsultantActivity;
import com.gallebex.house.ui.mine.activity.AppointmentHouseActivity;
import com.gallebex.house.ui.mine.activity.EditAgentInfoActivity;
import com.gallebex.house.ui.mine.activity.MyHousesActivity;
import com.gallebex.house.ui.mine.fragment.MyLeaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** My listings (sell / lease tabs, renew, delete), broker card, survey payment, consultant registration. */
@RunWith(RobolectricTestRunner.class)
public class MyHousesTest extends MineTestBase {

    @Before
    public void signIn() {
        MineSession.signIn();
    }

    /**
     * Every listing page keeps its list under the same id, R.id.recyclerView.
     */
    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    @Test
    public void myListingsRenewAndDelete() {
        MyHousesActivity activity = MineSession.open(MyHousesActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Three pages, indexed 0 for sell, 1 for lease and 2 for business.
        assertEquals(3, pager.getAdapter().getCount());
        // An agent whose card is not complete sees the prompt and the card link.
        Backend.await(() -> activity.findViewById(R.id.cl_is_edit).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toright_text).getVisibility());

        View sell = pager.getChildAt(0);
        // The sell page loads its rows asynchronously, so the count of two is polled rather than
        // read once.
        Backend.await(() -> list(sell).getAdapter().getItemCount() == 2);
        // The list is measured and laid out by hand; without a layout pass findViewByPosition has
        // no row view to return.
        list(sell).measure(0, 0);
        list(sell).layout(0, 0, 1080, 1920);
        View first = list(sell).getLayoutManager().findViewByPosition(0);
        assertEquals("海景三房", ((TextView) first.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("3室2厅1卫", ((TextView) first.findViewById(R.id.tv_house_layout)).getText().toString());

        // Renewing keeps the row and reports success only in a toast, which is why the toast is
        // awaited.
        first.findViewById(R.id.tv_refresh).performClick();
        Backend.await(() -> "刷新成功".equals(Toasts.last()));

        // Delete first opens a confirmation dialog; the row leaves the list, two to one, only
        // after that dialog's tv_ok is clicked.
        first.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> list(sell).getAdapter().getItemCount() == 1);
        assertEquals("删除成功", Toasts.last());

        pager.setCurrentItem(1);
        // The getChildCount guard keeps getChildAt(1) from being read before the pager has added
        // the second page.
        Backend.await(() -> pager.getChildCount() > 1 && list(pager.getChildAt(1)).getAdapter().getItemCount() == 2);

        // 商业: a deleted listing leaves the list, and stays out when the page loads again.
        View business = businessPage(activity);
        Backend.await(() -> list(business).getAdapter().getItemCount() == 2);
        list(business).measure(0, 0);
        list(business).layout(0, 0, 1080, 1920);
        list(business).getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> list(business).getAdapter().getItemCount() == 1);
        // A newly opened MyHousesActivity loads from the backend again, so a single remaining row
        // shows the deletion was stored, not only dropped from the adapter.
        View reloaded = businessPage(MineSession.open(MyHousesActivity.class));
        Backend.await(() -> list(reloaded).getAdapter().getItemCount() == 1);
        assertEquals("湖里临街商铺", ((MyBusinessAdapter) list(reloaded).getAdapter()).getItem(0).getTitle());
    }

    /**
     * The business listings are the third page, index 2.
     */
    private static View businessPage(MyHousesActivity activity) {
        return tab(activity, 2).requireView();
    }

    /**
     * Calls setCurrentItem first so the pager has created the page before the adapter is asked for
     * the fragment at that index.
     */
    private static Fragment tab(MyHousesActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    @Test
    public void leaseTabPagesOnAfterFailedLoads() throws Exception {
        // Twelve rentals of user 7: a full first page of ten and a second page of two.
        byte[] kept = MineSession.fill("rental", 12);
        try {
            // A failed later page keeps the rows already shown.
            MyLeaseFragment lease = (MyLeaseFragment) tab(MineSession.open(MyHousesActivity.class), 1);
            Backend.await(() -> list(lease.requireView()).getAdapter().getItemCount() == 10);
            // Re-signing user 7 with a token the backend does not know makes the next page request
            // fail.
            MineSession.signIn("7", "t-unknown");
            MineSession.pullUp(lease.requireView());
            // The page number is still 1 after the failed request for page 2, so the ten rows stay
            // shown and the empty layout stays hidden.
            Backend.await(() -> lease.getMPageNum() == 1);
            assertEquals(View.VISIBLE, list(lease.requireView()).getVisibility());
            assertEquals(View.GONE, lease.requireView().findViewById(R.id.not_pub_data_layout).getVisibility());

            // After a failed first page a pull up loads page 1 and ends, so the next one loads page 2.
            View again = tab(MineSession.open(MyHousesActivity.class), 1).requireView();
            Backend.await(() -> again.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
            // Restores the known token before pulling up.
            MineSession.signIn();
            MineSession.pullUp(again);
            // The first pull up loads page 1 with ten rows, and the second loads page 2, giving 10
            // + 2 = 12.
            Backend.await(() -> list(again).getAdapter().getItemCount() == 10);
            MineSession.pullUp(again);
            Backend.await(() -> list(again).getAdapter().getItemCount() == 12);
        } finally {
            Files.write(Backend.server().dataDir().resolve("rental.json"), kept);
        }
    }

    @Test
    public void renewWithoutConnectionClosesTheLoadingDialog() {
        MyHousesActivity activity = MineSession.open(MyHousesActivity.class);
        // The current address is kept so that both the loop and the finally block can put it back.
        String url = System.getProperty("house.stub.url");
        try {
            // Each of the three pages is tried in turn, after waiting until it has at least one
            // row to renew.
            for (int index = 0; index < 3; index++) {
                View page = tab(activity, index).requireView();
                Backend.await(() -> list(page).getAdapter().getItemCount() > 0);
                // Nothing listens on port 9: the request ends in a connection error.
                System.setProperty("house.stub.url", "http://127.0.0.1:9/");
                // signIn is run again after each change of house.stub.url, so the token is set
                // again once the new address is in place.
                MineSession.signIn();
                list(page).measure(0, 0);
                list(page).layout(0, 0, 1080, 1920);
                list(page).getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_refresh).performClick();
                // The loading dialog must be showing right after the click and must close once the
                // request has failed.
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
                System.setProperty("house.stub.url", url);
                MineSession.signIn();
            }
        } finally {
            System.setProperty("house.stub.url", url);
            MineSession.signIn();
        }
    }

    @Test
    public void brokerCardNeedsTheRealName() {
        EditAgentInfoActivity activity = MineSession.open(EditAgentInfoActivity.class);
        EditText name = activity.findViewById(R.id.et_name);
        // The card first loads the saved name from the backend; an emptied name is then refused
        // with a toast before anything is sent.
        Backend.await(() -> "王经纪".equals(name.getText().toString()));
        name.setText("");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入真实姓名", Toasts.last());

        name.setText("王大明");
        activity.findViewById(R.id.tv_submit).performClick();
        // A valid name finishes the screen, and a reopened screen reads the new name back from the
        // backend.
        Backend.await(activity::isFinishing);
        assertEquals("成功", Toasts.last());
        EditText reopened = MineSession.open(EditAgentInfoActivity.class).findViewById(R.id.et_name);
        Backend.await(() -> "王大明".equals(reopened.getText().toString()));
    }

    @Test
    public void surveyPaymentAnswersUnpaid() {
        // The screen takes price, name and itemId from the intent extras, and shows the price 199
        // with a per-unit suffix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentHouseActivity.class)
                .putExtra("price", "199").putExtra("name", "实勘挂牌服务").putExtra("itemId", "31");
        AppointmentHouseActivity activity = MineSession.open(AppointmentHouseActivity.class, intent);
        assertEquals("199元/套", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

        // Submitting before the agreement checkbox is ticked is refused with a toast.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先阅读实勘挂牌用户服务协议", Toasts.last());

        activity.findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.ll_aliPay).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        // The backend answers the payment as unpaid; the screen shows that in a toast and stays
        // open.
        Backend.await(() -> "未支付：此环境不能付款".equals(Toasts.last()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void consultantRegistrationWithCodeAndPhotos() throws Exception {
        AddPropertyConsultantActivity activity = MineSession.open(AddPropertyConsultantActivity.class);
        // Each submit checks the fields in a fixed order and toasts the first one missing: name,
        // then et_weChat_code, estate, QR photo and business card photo.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入姓名", Toasts.last());

        ((EditText) activity.findViewById(R.id.et_name)).setText("李顾问");
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13800000007");
        // Requesting a code shows the countdown view; Backend.lastSmsCode then gives the code sent
        // to this number.
        activity.findViewById(R.id.verTV).performClick();
        Backend.await(() -> activity.findViewById(R.id.countTime).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.et_ver_code)).setText(Backend.lastSmsCode("13800000007"));
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入微信号", Toasts.last());

        ((EditText) activity.findViewById(R.id.et_weChat_code)).setText("li_guwen");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择楼盘", Toasts.last());

        ((EditText) activity.findViewById(R.id.et_house_new)).setText("海湾新城");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择微信二维码照片", Toasts.last());

        // Grants the storage and camera permissions so tapping a photo slot opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        pick(activity, R.id.ll_qr_code, "qr.png");
        // A photo counts as uploaded once the image view's tag holds an http URL; the wait is
        // raised to 20 seconds to allow for the upload.
        Backend.await(() -> activity.findViewById(R.id.iv_qr_code).getTag().toString().startsWith("http"), 20_000);
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择名片或工牌照片", Toasts.last());

        pick(activity, R.id.ll_business_card, "card.png");
        Backend.await(() -> activity.findViewById(R.id.iv_business_card).getTag().toString().startsWith("http"), 20_000);
        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(activity::isFinishing);
        assertEquals("提交成功", Toasts.last());
    }

    /** Taps the photo slot and returns one picture from the picker it opened. */
    private static void pick(AddPropertyConsultantActivity activity, int slot, String name) throws Exception {
        // The picker ignores a second opening within 0.8 s of the last one.
        Thread.sleep(900);
        // Thread.sleep waits in wall-clock time to clear that interval, so each call to pick costs
        // about 0.9 s.
        activity.findViewById(slot).performClick();
        // The picker was started for a result; its intent is answered with RESULT_OK and one
        // picture from MineSession.picture, packed with PictureSelector.putIntentResult as the
        // picker itself would return it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(MineSession.picture(name)))));
    }
}
