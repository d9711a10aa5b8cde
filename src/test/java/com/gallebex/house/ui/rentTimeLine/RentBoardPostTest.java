/*
 * Robolectric tests for the post detail activity: showing a post with its replies, replying,
 * liking and deleting a reply, reporting, and admin pinning and removing. open() builds the
 * activity from an itemId and waits until getData() returns the loaded post, so later steps can
 * read it. Replies are read through the activity's adapter, and position() turns a reply id into
 * its adapter index so tests do not depend on reply order. Inputs and menus open in a popup or a
 * dialog, and each test checks the screen text, the models and the stored rows that Backend.record
 * returns.
 */
package com.gallebex.house.ui.rentTimeLine;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.rentTimeLine.RentTesting.admin;
import static com.gallebex.house.ui.rentTimeLine.RentTesting.renter;
import static com.gallebex.house.ui.rentTimeLine.RentTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A rent-board post opened from the feed: replies, likes, deleting a reply, reporting, pinning, removing. */
@RunWith(RobolectricTestRunner.class)
public class RentBoardPostTest extends RentTestBase {

    /**
     * Returns only after the post has loaded, so getData() is non-null for every caller.
     */
    private RentTimeLineDetailActivity open(String itemId) {
        Intent intent = new Intent().putExtra("itemId", itemId).putExtra("itemIsPraise", "0");
        RentTimeLineDetailActivity activity = Robolectric.buildActivity(RentTimeLineDetailActivity.class, intent).setup().get();
        Backend.await(() -> activity.getData() != null);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePostWithItsRepliesAndTakesANewReply() {
        renter();
        RentTimeLineDetailActivity activity = open("201");
        // Post 201 has two top-level replies; the first one carries a child reply whose content is
        // checked.
        Backend.await(() -> activity.getMAdapter().getItemCount() == 2);
        assertEquals("滨海花园两房出租，近地铁，拎包入住，欢迎来看。", text(activity.getWindow().getDecorView(), R.id.tv_content));
        assertEquals("林房东", text(activity.getWindow().getDecorView(), R.id.tv_nickname));
        assertEquals("房源核验码 XM2026001", text(activity.getWindow().getDecorView(), R.id.tv_ver_code));
        assertEquals("在的，欢迎看房。", activity.getMAdapter().getItem(0).getChildren().get(0).getContent());

        activity.findViewById(R.id.tv_to_comment).performClick();
        // The reply input is in the base popup, not in the activity's layout, so its views are
        // found through getBasePopupView().
        View popup = activity.getBasePopupView();
        ((EditText) popup.findViewById(R.id.leave_your_footprints_input)).setText("周末可以看房吗？");
        popup.findViewById(R.id.release).performClick();
        // Releasing a reply takes the list from 2 items to 3 and the header to "评论 3", and the
        // stored reply carries uid 101.
        Backend.await(() -> activity.getMAdapter().getItemCount() == 3);
        assertEquals("评论 3", text(activity.getWindow().getDecorView(), R.id.tv_comment));
        assertEquals("101", record("qz_replies", "content", "周末可以看房吗？").get("uid").getAsString());
    }

    @Test
    public void likesAReplyAndDeletesOwnReply() {
        renter();
        RentTimeLineDetailActivity activity = open("203");
        Backend.await(() -> activity.getMAdapter().getItemCount() == 2);
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        row(list, 0).findViewById(R.id.ll_like).performClick();
        // Liking the reply at position 0, id 304, raises its praise to 2, and the stored row shows
        // the same number.
        Backend.await(() -> "1".equals(activity.getMAdapter().getItem(0).getIsPraise()));
        assertEquals(2, activity.getMAdapter().getItem(0).getPraise());
        assertEquals(2, record("qz_replies", "id", "304").get("praise").getAsInt());

        row(list, 1).performLongClick();
        // Row 1 opens no dialog on a long press, while row 0, the reader's own reply, does;
        // confirming with tv_ok removes it from the list and from the store.
        assertNull(ShadowDialog.getLatestDialog());
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> activity.getMAdapter().getItemCount() == 1);
        assertNull(record("qz_replies", "id", "304"));
    }

    /**
     * Linear search of the adapter; a missing id throws AssertionError naming the id, which fails
     * the test.
     */
    private static int position(RentTimeLineDetailActivity activity, String replyId) {
        for (int i = 0; i < activity.getMAdapter().getItemCount(); i++) {
            if (replyId.equals(activity.getMAdapter().getItem(i).getId())) return i;
        }
        throw new AssertionError("no reply " + replyId);
    }

    @Test
    public void twoRepliesInARowAreBothCounted() {
        renter();
        RentTimeLineDetailActivity activity = open("203");
        Backend.await(() -> activity.getMAdapter().getItemCount() > 0);
        // Baseline taken from the post's replys string; for example 2 must read "评论 3" after the
        // first reply and "评论 4" after the second.
        int replys = Integer.parseInt(activity.getData().replys);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int n = 1; n <= 2; n++) {
            // The position is looked up again on each pass because a new reply can move reply 305
            // to another index.
            row(list, position(activity, "305")).findViewById(R.id.iv_comment).performClick();
            View popup = activity.getBasePopupView();
            ((EditText) popup.findViewById(R.id.leave_your_footprints_input)).setText("还在出租吗？" + n);
            popup.findViewById(R.id.release).performClick();
            // A new local each pass, so the lambda captures this pass's expected text.
            String expected = "评论 " + (replys + n);
            Backend.await(() -> expected.equals(text(activity.getWindow().getDecorView(), R.id.tv_comment)));
        }
    }

    @Test
    public void likingAReplyLeavesThePostLikesAlone() {
        renter();
        RentTimeLineDetailActivity activity = open("201");
        Backend.await(() -> activity.getMAdapter().getItemCount() == 2);
        // Both the shown like text and the model's zans are saved, so the checks prove that a
        // reply like changes neither.
        String likes = text(activity.getWindow().getDecorView(), R.id.tv_like);
        String zans = activity.getData().zans;
        int at = position(activity, "303");

        row(activity.findViewById(R.id.recyclerView), at).findViewById(R.id.ll_like).performClick();
        Backend.await(() -> "1".equals(activity.getMAdapter().getItem(at).getIsPraise()));
        assertEquals(zans, activity.getData().zans);
        assertEquals(likes, text(activity.getWindow().getDecorView(), R.id.tv_like));
    }

    @Test
    public void reportNeedsAComplaintType() {
        renter();
        RentTimeLineDetailActivity activity = open("203");
        activity.findViewById(R.id.toright).performClick();
        // Report is chosen from the more-menu dialog and opens a second dialog, taken as the
        // latest dialog once the click is done.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Submitting before a complaint type is chosen only shows a toast.
        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择投诉类型", Toasts.last());

        RecyclerView types = report.findViewById(R.id.rv_report_info);
        // After row 1 of the type list is chosen, submit succeeds and stores a report whose
        // relateId is 203.
        row(types, 1).performClick();
        report.findViewById(R.id.tv_submit).performClick();
        Backend.await(() -> "提交成功".equals(Toasts.last()));
        assertEquals("203", record("reports", "relateId", "203").get("relateId").getAsString());
    }

    @Test
    public void adminPinsAndRemovesAPost() {
        admin();
        RentTimeLineDetailActivity activity = open("202");
        activity.findViewById(R.id.toright).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top).performClick();
        // Pinning sets isTop to 1, shows the pin icon and stores isTop as "1".
        Backend.await(() -> activity.getData().isTop == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_top).getVisibility());
        assertEquals("1", record("qz_themes", "id", "202").get("isTop").getAsString());

        activity.findViewById(R.id.toright).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Deleting finishes the activity; post 202's row is gone while post 201's row stays.
        Backend.await(activity::isFinishing);
        assertNull(record("qz_themes", "id", "202"));
        assertNotNull(record("qz_themes", "id", "201"));
        assertTrue(activity.isFinishing());
    }
}
