package com.gallebex.house.ui.act;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.testing.Backend.records;
import static com.gallebex.house.ui.community.CommunityTesting.login;
import static com.gallebex.house.ui.community.CommunityTesting.pullUp;
import static com.gallebex.house.ui.community.CommunityTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.act.adapters.ActCommentsAdapter;
import com.gallebex.house.ui.act.adapters.ActivityCenterAdapter;
import com.gallebex.house.ui.act.adapters.MyActAdapter;
import com.gallebex.house.ui.community.CommunityTestBase;
import com.gallebex.house.ui.dialog.ActSignUpDialog;
import com.gallebex.house.ui.dialog.ActSuccessDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The activity centre: the list and signing up (free, and paid which answers unpaid), the detail, my activities. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCentreTest extends CommunityTestBase {

    /**
     * Builds and resumes the list screen, and returns only once three activities have arrived, so
     * callers can index rows 0 to 2.
     */
    private ActivityCenterActivity openList() {
        ActivityCenterActivity activity = Robolectric.buildActivity(ActivityCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        return activity;
    }

    /**
     * Clicks the sign-up button on a row and takes the dialog shown last. The cast fails if that
     * click showed any other kind of dialog.
     */
    private ActSignUpDialog signUp(ActivityCenterActivity activity, int position) {
        row(activity.findViewById(R.id.recyclerView), position).findViewById(R.id.tv_sign_up).performClick();
        return (ActSignUpDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void freeSignUpNeedsANameAndJoins() {
        login("11", "邻居小王", 0);
        ActivityCenterActivity activity = openList();
        // Items are read from the adapter rather than from views, because isJoin is checked there
        // after the sign-up.
        ActivityCenterAdapter adapter = (ActivityCenterAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals("小区亲子运动会", adapter.getItem(0).getTitle());

        ActSignUpDialog dialog = signUp(activity, 0);
        // Submitting with an empty form is refused, and the dialog stays open.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_username)).setText("王小明");
        ((EditText) dialog.findViewById(R.id.et_content)).setText("13900000011");
        dialog.findViewById(R.id.tv_submit).performClick();
        Backend.await(() -> adapter.getItem(0).getIsJoin() == 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActSuccessDialog);
        assertEquals(3, record("activities", "id", "1").get("joinnum").getAsInt());
    }

    @Test
    public void paidSignUpAsksForAPaymentAndAnswersUnpaid() {
        login("11", "邻居小王", 0);
        ActivityCenterActivity activity = openList();
        ActivityCenterAdapter adapter = (ActivityCenterAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();

        ActSignUpDialog dialog = signUp(activity, 1);
        ((EditText) dialog.findViewById(R.id.et_username)).setText("王小明");
        // Row 1 is paid, so a name alone is not enough. The submit asks for a payment method
        // through a toast.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择支付方式", Toasts.last());
        dialog.findViewById(R.id.rl_alipay).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        Backend.await(() -> "未支付：此环境不能付款".equals(Toasts.last()));
        assertEquals(0, adapter.getItem(1).getIsJoin());
        // The first pay_orders record holds the chosen platform alipay and a num of 2.
        JsonElement order = records("pay_orders").get(0);
        assertEquals("alipay", order.getAsJsonObject().get("platform").getAsString());
        assertEquals("2", order.getAsJsonObject().get("num").getAsString());
    }

    @Test
    public void detailShowsAttendeesAndCommentsAndTakesAComment() {
        login("11", "邻居小王", 0);
        // The controller is kept so the screen can be destroyed at the end. The detail screen
        // takes the id as the String extra itemId.
        ActivityController<ActDetailsActivity> screen = Robolectric.buildActivity(ActDetailsActivity.class, new Intent().putExtra("itemId", "1")).setup();
        ActDetailsActivity activity = screen.get();
        TextView title = activity.findViewById(R.id.tv_title);
        Backend.await(() -> "小区亲子运动会".equals(title.getText().toString()));
        // Activity 1's cost label reads as free.
        assertEquals("免费", ((TextView) activity.findViewById(R.id.tv_cost)).getText().toString());
        View attendees = activity.findViewById(R.id.fl_sign_up_user);
        // Attendees and comments sit in separate parts of the screen with their own lists, so each
        // is awaited on its own: two attendees and two comments.
        Backend.await(() -> ((RecyclerView) attendees.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        View comments = activity.findViewById(R.id.fl_comment_list);
        TextView total = comments.findViewById(R.id.tv_total_comment);
        Backend.await(() -> "评论 2".equals(total.getText().toString()));

        // The comment badge only ever shows the new total, never the activity's id "1".
        List<String> badge = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.tv_reply_num)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { badge.add(s.toString()); }
        });
        activity.findViewById(R.id.cl_comment).performClick();
        ((EditText) activity.findViewById(R.id.leave_your_footprints_input)).setText("一定参加");
        activity.findViewById(R.id.release).performClick();
        Backend.await(() -> "评论 3".equals(total.getText().toString()));
        assertNotNull(record("activity_comments", "content", "一定参加"));
        assertEquals(Collections.singletonList("3"), badge);
        // Its comment list would otherwise go on taking the totals that later detail screens post.
        screen.destroy();
    }

    @Test
    public void pullingUpLoadsTheNextPageOfComments() throws Exception {
        // Eleven comments on activity 3: a full first page of ten and a second page of one.
        JsonArray comments = records("activity_comments");
        for (int id = 601; id <= 611; id++) {
            // Each new comment is a deepCopy of the first record, so it keeps all of that record's
            // fields while only id and aid change. The first record itself stays as it was.
            JsonObject comment = comments.get(0).getAsJsonObject().deepCopy();
            comment.addProperty("id", String.valueOf(id));
            comment.addProperty("aid", "3");
            comments.add(comment);
        }
        // The file is written before the screen opens, so the detail's comment requests are
        // answered from the eleven added comments.
        Files.write(Backend.server().dataDir().resolve("activity_comments.json"), comments.toString().getBytes(StandardCharsets.UTF_8));
        ActDetailsActivity activity = Robolectric.buildActivity(ActDetailsActivity.class, new Intent().putExtra("itemId", "3")).setup().get();
        View fragment = activity.findViewById(R.id.fl_comment_list);
        TextView total = fragment.findViewById(R.id.tv_total_comment);
        Backend.await(() -> "评论 11".equals(total.getText().toString()));
        RecyclerView list = fragment.findViewById(R.id.recyclerView);
        ActCommentsAdapter adapter = (ActCommentsAdapter) list.getAdapter();
        // Ten of the eleven counted comments are shown, so the first page is full.
        assertEquals(10, adapter.getData().size());

        // A pull up at the end of the list loads the second page.
        pullUp(fragment.findViewById(R.id.refreshLayout), list);
        // The second page appends the one comment left, id 611, at index 10.
        Backend.await(() -> adapter.getData().size() == 11);
        assertEquals("611", adapter.getData().get(10).getId());
    }

    @Test
    public void aFeeBelowOneYuanIsNotShownAsFree() throws Exception {
        JsonArray activities = records("activities");
        // The second activity's price becomes 0.5, a fee above zero but below one yuan. The cost
        // label must show it with its unit rather than as free.
        activities.get(1).getAsJsonObject().addProperty("price", 0.5);
        Files.write(Backend.server().dataDir().resolve("activities.json"), activities.toString().getBytes(StandardCharsets.UTF_8));
        ActivityController<ActDetailsActivity> screen = Robolectric.buildActivity(ActDetailsActivity.class, new Intent().putExtra("itemId", "2")).setup();
        TextView cost = screen.get().findViewById(R.id.tv_cost);
        // The test waits for the label to fill in at all, then checks its exact text.
        Backend.await(() -> !cost.getText().toString().isEmpty());
        assertEquals("0.5元", cost.getText().toString());
        // As in the detail test, the screen is destroyed when done.
        screen.destroy();
    }

    @Test
    public void myActivitiesListsTheJoinedOneAndCancelsIt() {
        login("11", "邻居小王", 0);
        MyActActivity activity = Robolectric.buildActivity(MyActActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The signed-in user's list holds one activity, and its item is read from the adapter.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        MyActAdapter adapter = (MyActAdapter) list.getAdapter();
        assertEquals("端午包粽子", adapter.getItem(0).getTitle());

        // On this list, the row's button cancels. It asks for a confirmation first, and tv_ok on
        // that dialog sends the cancel.
        row(list, 0).findViewById(R.id.tv_sign_up).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> adapter.getItem(0).getIsJoin() == 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActSuccessDialog);
        // After cancelling, the item is unjoined, a success dialog is shown last, and no toggles
        // record with target 3 remains.
        assertNull(record("toggles", "target", "3"));
    }
}
