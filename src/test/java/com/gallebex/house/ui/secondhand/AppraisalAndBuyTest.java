/*
 * Checks the home appraisal form and the buy request form against the backend data that
 * SecondHandTestBase provides. Both forms are driven by clicking submit with one more field filled
 * each time and reading the toast, which pins the order of their checks. The appraisal then
 * replays the started intent to build the result screen and checks the estimate taken from the
 * community's deals. The buy request sends an SMS code, reads it back from the backend and checks
 * the posted signup.
 */
package com.gallebex.house.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.renthouse.WhichOneRentActivity;
import com.gallebex.house.view.dialog.SubmitSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home appraisal (its checks and the estimate from the community's deals) and the buy request with SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AppraisalAndBuyTest extends SecondHandTestBase {

    /**
     * Casts without a check, so the id must name a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The toast is read right after the click, so the check the click starts must finish at once;
     * checks that depend on the backend use Backend.await instead.
     */
    private static void submitExpecting(Activity a, String toast) {
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appraisalChecksItsInputAndShowsTheEstimate() {
        HouseAppraisalActivity a = Robolectric.buildActivity(HouseAppraisalActivity.class).setup().get();
        // The checks run in this order: area, then community, then decoration type.
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入面积", Toasts.last());
        ((EditText) a.findViewById(R.id.et_area)).setText("89");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择小区", Toasts.last());

        a.findViewById(R.id.tv_find_community).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(FindCommunities3Activity.class.getName(), picker.getComponent().getClassName());
        // Only the community name comes back, and the result intent is expected to carry it under
        // "community".
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("item_name", "海湾花园"));
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择装修类型", Toasts.last());

        a.findViewById(R.id.tv_renovation).performClick();
        // Confirming the decoration dialog keeps its default, and whatever label that gives is
        // read back and expected in the intent as "decorate".
        a.getWindow().getDecorView().findViewById(R.id.mlvb_ok).performClick();
        String decoration = text(a, R.id.tv_renovation);
        a.findViewById(R.id.tv_submit).performClick();
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseAppraisalResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("海湾花园", result.getStringExtra("community"));
        assertEquals(decoration, result.getStringExtra("decorate"));

        // The started intent is given an explicit class on the application context and replayed,
        // so the result screen receives the form's extras.
        HouseAppraisalResultActivity r = Robolectric.buildActivity(HouseAppraisalResultActivity.class,
                result.setClass(RuntimeEnvironment.getApplication(), HouseAppraisalResultActivity.class)).setup().get();
        // Waits for any price text before its exact value is checked.
        Backend.await(() -> !text(r, R.id.tv_price).isEmpty());
        // One deal in the community at 33708 yuan/m²: 89 m² come to 300 ten-thousands.
        assertEquals("300.00", text(r, R.id.tv_price));
        assertEquals("房屋均价   33708元/㎡", text(r, R.id.tv_average_price));
        // The single deal is listed, and the "more" link still shows.
        assertEquals(1, ((RecyclerView) r.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_more).getVisibility());
        // The lease link opens the screen for choosing how to let.
        r.findViewById(R.id.tv_lease).performClick();
        assertEquals(WhichOneRentActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyRequestNeedsEveryFieldAndTheSmsCode() throws Exception {
        BuySecondHouseActivity a = Robolectric.buildActivity(BuySecondHouseActivity.class).setup().get();
        submitExpecting(a, "请输入姓名");
        ((EditText) a.findViewById(R.id.et_username)).setText("李四");
        submitExpecting(a, "请输入手机号");
        EditText phone = a.findViewById(R.id.et_phone);
        // A seven-digit number is rejected only when the code is requested, not at submit.
        phone.setText("1380000");
        a.findViewById(R.id.tv_ver_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000009");
        a.findViewById(R.id.tv_ver_code).performClick();
        // Sending the code to a valid number raises a success toast and shows the countdown.
        Backend.await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.countTime).getVisibility());
        submitExpecting(a, "请输入验证码");
        ((EditText) a.findViewById(R.id.et_ver_code)).setText(Backend.lastSmsCode("13800000009"));
        // Once the code is filled in, a consultation type must still be chosen.
        submitExpecting(a, "请选择咨询类型");

        // The second option is the one posted as YuSuan "过户服务咨询".
        a.findViewById(R.id.rcb_two).performClick();
        a.findViewById(R.id.tv_submit).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof SubmitSuccessDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        // Confirming the success dialog finishes the activity.
        done.findViewById(R.id.tv_commit).performClick();
        assertTrue(a.isFinishing());
        // The first signup the backend recorded holds the name, the phone and the chosen type.
        JsonObject posted = Backend.records("signups").get(0).getAsJsonObject();
        assertEquals("李四", posted.get("username").getAsString());
        assertEquals("13800000009", posted.get("tel").getAsString());
        assertEquals("过户服务咨询", posted.get("YuSuan").getAsString());
    }
}
