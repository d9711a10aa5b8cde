/*
 * Robolectric tests for writing on the rent board. RTLReleaseActivity refuses an empty post, takes
 * a topic and a photo back as activity results, uploads, stores the post and finishes; unsent text
 * is saved as a draft that the next release screen loads. RTLTopicGroupActivity returns the chosen
 * topic as result extras, RTLEditActivity saves changed content, and RTLPayActivity prices a pin
 * and creates an order. Results that Robolectric captures stand for the picker screens:
 * getNextStartedActivityForResult gives the request, and receiveResult sends the answer back.
 */
package com.gallebex.house.ui.rentTimeLine;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.rentTimeLine.RentTesting.renter;
import static com.gallebex.house.ui.rentTimeLine.RentTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.mine.MineSession;
import com.leo.library.base.BaseSharePreference;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/** Writing on the rent board: a new post with a topic and a photo, its draft, the topic picker, editing, paying to pin. */
@RunWith(RobolectricTestRunner.class)
public class RentBoardPublishTest extends RentTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void publishesAPostWithATopicButNotAnEmptyOne() throws Exception {
        renter();
        // The draft is emptied first so a saved draft cannot fill et_content and defeat the
        // empty-post check.
        BaseSharePreference.getInstance().putString(Constants.KEY.RTL_DRAFT, "");
        RTLReleaseActivity activity = Robolectric.buildActivity(RTLReleaseActivity.class).setup().get();
        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting with nothing written only shows this toast; the activity stays open.
        assertEquals("说点什么吧~", Toasts.last());

        ((EditText) activity.findViewById(R.id.et_content)).setText("集美学府苑一房出租，月租一千八");
        activity.findViewById(R.id.ll_topic).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RTLTopicGroupActivity.class.getName(), picker.getComponent().getClassName());
        // Returns topicId 1 to the release activity as a RESULT_OK answer to the picker request.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("topicId", "1").putExtra("topicName", "找室友"));

        // A photo from the picker goes up with the post.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.ll_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        LocalMedia photo = MineSession.picture("room.png");
        // The real path is set to the file path because the upload reads the photo from there.
        photo.setRealPath(photo.getPath());
        // putIntentResult wraps the one-photo list in the result intent that the release activity
        // reads.
        shadow.receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));

        activity.findViewById(R.id.tv_submit).performClick();
        // A longer bound of 20_000 is passed because an upload and a submit must both finish
        // before the activity does.
        Backend.await(activity::isFinishing, 20_000);
        assertEquals("发布成功", Toasts.last());
        assertEquals("1", record("qz_themes", "content", "集美学府苑一房出租，月租一千八").get("topicId").getAsString());
        String url = record("qz_themes", "content", "集美学府苑一房出租，月租一千八").getAsJsonArray("fileInfo").get(0).getAsJsonObject().get("url").getAsString();
        // The uploaded url must start with the image domain constant and end with "_rtl.png"; the
        // url is the failure message.
        assertTrue(url, url.startsWith(Constants.QiNIU_IMGURL_DOMIN) && url.endsWith("_rtl.png"));
        assertEquals("101", record("qz_themes", "content", "集美学府苑一房出租，月租一千八").get("uid").getAsString());
    }

    @Test
    public void leavingKeepsADraftForNextTime() {
        renter();
        ActivityController<RTLReleaseActivity> first = Robolectric.buildActivity(RTLReleaseActivity.class).setup();
        ((EditText) first.get().findViewById(R.id.et_content)).setText("草稿：找一个室友");
        // Going back with text still in the field saves it as the draft; the lifecycle is then run
        // to destroy before a new activity reads it.
        first.get().onBackPressed();
        first.pause().stop().destroy();

        RTLReleaseActivity again = Robolectric.buildActivity(RTLReleaseActivity.class).setup().get();
        assertEquals("草稿：找一个室友", text(again, R.id.et_content));
    }

    @Test
    public void topicPickerReturnsTheChosenTopic() {
        Intent intent = new Intent().putExtra("topicId", "1").putExtra("topicName", "找室友");
        RTLTopicGroupActivity activity = Robolectric.buildActivity(RTLTopicGroupActivity.class, intent).setup().get();
        RecyclerView groups = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> activity.getMAdapter().getItemCount() == 2);
        // The extras preselect topic 1, so the first topic of group 0 starts selected.
        assertTrue(activity.getMAdapter().getItem(0).list.get(0).isSelect);

        RecyclerView topics = row(groups, 0).findViewById(R.id.rv_child);
        // Row 1 of group 0's topics is topic 2; toright_text confirms it and returns its id and
        // name with RESULT_OK.
        row(topics, 1).performClick();
        activity.findViewById(R.id.toright_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("topicId"));
        assertEquals("转租", shadowOf(activity).getResultIntent().getStringExtra("topicName"));
    }

    @Test
    public void authorEditsTheirPost() {
        renter();
        Intent intent = new Intent().putExtra("itemId", "202");
        RTLEditActivity activity = Robolectric.buildActivity(RTLEditActivity.class, intent).setup().get();
        // The edit screen loads the post's current content, so the field is polled until it
        // matches before it is changed.
        Backend.await(() -> text(activity, R.id.et_content).equals("求租湖里区一房，预算两千以内。"));

        ((EditText) activity.findViewById(R.id.et_content)).setText("求租湖里区一房，预算两千五以内。");
        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(activity::isFinishing);
        assertEquals("求租湖里区一房，预算两千五以内。", record("qz_themes", "id", "202").get("content").getAsString());
    }

    @Test
    public void payingToPinNeedsAnInstalledAppAndStaysUnpaid() {
        renter();
        Intent intent = new Intent().putExtra("itemId", "202");
        RTLPayActivity activity = Robolectric.buildActivity(RTLPayActivity.class, intent).setup().get();
        // The two pinning options load before anything is chosen.
        Backend.await(() -> activity.getList().size() == 2);

        activity.findViewById(R.id.tv_top_date).performClick();
        View decor = activity.getWindow().getDecorView();
        // Confirming the picker with no change keeps its default, 1 day, which is priced at 5.
        decor.findViewById(com.leo.library.R.id.mlvb_ok).performClick();
        assertEquals("置顶1天", text(activity, R.id.tv_top_date));
        assertEquals("5元", text(activity, R.id.tv_price));

        activity.findViewById(R.id.tv_submit).performClick();
        // The default payment method needs its app installed, and none is here, so only a toast
        // shows and no order is stored.
        assertEquals("请先安装微信", Toasts.last());
        assertNull(record("pay_orders", "num", "202"));

        // With ll_aliPay chosen, an order with num 202 and source placedTop is stored, payment
        // cannot complete, and the activity stays open.
        activity.findViewById(R.id.ll_aliPay).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(() -> record("pay_orders", "num", "202") != null);
        Backend.await(() -> "未支付：此环境不能付款".equals(Toasts.last()));
        assertEquals("placedTop", record("pay_orders", "num", "202").get("source").getAsString());
        assertFalse(activity.isFinishing());
    }
}
