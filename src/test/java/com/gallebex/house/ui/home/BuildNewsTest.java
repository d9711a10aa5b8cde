/*
 * Covers the building news screens on the home data with user u1 signed in. The feed lists two
 * items, and booking a visit from a dialog requires a phone number and stores a signup of
 * relateType 6. A feed row opens HouseTrendsDetailActivity for item 201. The item helper opens
 * item 201 directly and waits for its content, and the other tests use it to check likes, the
 * in-page booking form's phone-then-name validation and reporting the item through a bottom sheet.
 */
package com.gallebex.house.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Building news: the feed, booking a visit, a news item with comments, likes, booking and report. */
@RunWith(RobolectricTestRunner.class)
public class BuildNewsTest extends HomeTestBase {

    @Before
    public void signIn() {
        HomeTesting.login();
    }

    @Test
    public void feedThenBookAVisit() {
        DongtaiActivity activity = Robolectric.buildActivity(DongtaiActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.ll_to_appointment).performClick();
        // The booking button opens a dialog, which is read as Robolectric's latest dialog.
        Dialog booking = ShadowDialog.getLatestDialog();
        booking.findViewById(R.id.iv_edit_phone).performClick();
        // Tapping the edit-phone icon and then submitting is expected to give the empty-contact
        // toast before any number is typed.
        booking.findViewById(R.id.tv_to_appointment).performClick();
        assertEquals("请输入联系方式", Toasts.last());

        ((EditText) booking.findViewById(R.id.et_phone_number)).setText("13900000002");
        booking.findViewById(R.id.tv_to_appointment).performClick();
        // A successful booking shows ll_appointment. The record found by the typed phone carries
        // relateType 6, unlike the relateType 4 discount signup in the evaluation tests.
        Backend.await(() -> activity.findViewById(R.id.ll_appointment).getVisibility() == View.VISIBLE);
        JsonObject signup = Backend.record("signups", "tel", "13900000002");
        assertEquals("6", signup.get("relateType").getAsString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseTrendsDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("201", item.getStringExtra("itemId"));
    }

    /**
     * Opens item 201 in a new activity and returns only after its content text has loaded, so
     * callers can check the page straight away.
     */
    private static HouseTrendsDetailActivity item() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseTrendsDetailActivity.class)
                .putExtra("itemId", "201");
        HouseTrendsDetailActivity activity = Robolectric.buildActivity(HouseTrendsDetailActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        Backend.await(() -> content.getText().toString().startsWith("海湾花园三号楼"));
        return activity;
    }

    @Test
    public void newsItemCommentsLikeAndBooking() {
        HouseTrendsDetailActivity activity = item();
        assertEquals("海湾花园", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        TextView likes = activity.findViewById(R.id.tv_like);
        // Item 201 starts at 3 likes, but its comment count arrives separately, so that count is
        // awaited.
        assertEquals("3 赞", likes.getText().toString());
        Backend.await(() -> "评论 1".contentEquals(((TextView) activity.findViewById(R.id.tv_comment)).getText()));

        activity.findViewById(R.id.iv_like).performClick();
        // A like raises the shown count by one, from 3 to 4, once the backend answers.
        Backend.await(() -> "4 赞".contentEquals(likes.getText()));

        // Booking from the item: phone and name are both required.
        View submit = activity.findViewById(R.id.tv_submit);
        EditText name = activity.findViewById(R.id.et_name);
        EditText phone = activity.findViewById(R.id.et_phone_number);
        // Validation checks the phone before the name: the empty form reports the missing phone,
        // and once a phone is set it reports the missing name.
        submit.performClick();
        assertEquals("请输入手机号", Toasts.last());
        phone.setText("13700000003");
        submit.performClick();
        assertEquals("请输入姓名", Toasts.last());
        name.setText("陈先生");
        submit.performClick();
        Backend.await(() -> Backend.record("signups", "tel", "13700000003") != null);
        // The stored signup keeps the typed name under username.
        assertEquals("陈先生", Backend.record("signups", "tel", "13700000003").get("username").getAsString());
    }

    @Test
    public void reportANewsItem() {
        HouseTrendsDetailActivity activity = item();
        // The toright control opens the report sheet, and submitting it without a type gives a
        // toast.
        activity.findViewById(R.id.toright).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择投诉类型", Toasts.last());

        // The latest dialog is read again before a type is chosen, and its type list is laid out
        // so that row 1 has a view holder.
        sheet = ShadowDialog.getLatestDialog();
        RecyclerView types = sheet.findViewById(R.id.rv_report_info);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        sheet.findViewById(R.id.tv_submit).performClick();

        Backend.await(() -> Backend.record("reports", "relateId", "201") != null);
        JsonObject report = Backend.record("reports", "relateId", "201");
        // The stored report for item 201 holds reportType 2 and typesId 5 for the chosen row.
        assertEquals("2", report.get("reportType").getAsString());
        assertEquals("5", report.get("typesId").getAsString());
        // The success toast comes only after the backend answers, so it is awaited rather than
        // read at once.
        Backend.await(() -> "提交成功".equals(Toasts.last()));
        assertNotNull(report);
    }
}
