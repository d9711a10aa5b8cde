/*
 * Exercises the post detail screen, opened with a post id and a section id: its header, the
 * top-level replies and their nested child replies, likes and unlikes, the long-press delete menu,
 * paging after a failed load, and the reply count after posting. Most cases go through open(),
 * which waits until the post and its two replies are loaded, so rows 0 and 1 can be used directly.
 * Changes such as likes stay in the backend data from one case to the next, so counts are read or
 * computed rather than fixed where order matters. The paging case rewrites bbs_replies.json and
 * restores the saved bytes in a finally block.
 */
package com.gallebex.house.ui.community;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.business.BusinessTesting.popup;
import static com.gallebex.house.ui.community.CommunityTesting.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.community.adapters.CommunityCommentAdapter;
import com.gallebex.house.ui.dialog.AddCommentCommunityPopup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A post with its replies: likes on a reply, deleting a reply through the long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest extends CommunityTestBase {

    /**
     * Opens post 1 of section 101 and returns only once the post bean is set and the adapter holds
     * both top-level replies.
     */
    private CommunityDetailsActivity open() {
        Intent intent = new Intent().putExtra("communityItemId", "1").putExtra("communityItemQid", "101");
        CommunityDetailsActivity activity = Robolectric.buildActivity(CommunityDetailsActivity.class, intent).setup().get();
        Backend.await(() -> activity.getDataBean() != null && activity.getMAdapter().getItemCount() == 2);
        return activity;
    }

    private View row(CommunityDetailsActivity activity, int position) {
        // Looks the row up in the screen's reply list by adapter position.
        return CommunityTesting.row(activity.findViewById(R.id.recyclerView), position);
    }

    @Test
    public void showsThePostAndItsRepliesAndLikesAReply() {
        login("11", "邻居小王", 0);
        CommunityDetailsActivity activity = open();
        assertEquals("周末小区有跳蚤市场", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("海景花园小区圈", ((TextView) activity.findViewById(R.id.tv_house_title)).getText().toString());
        CommunityCommentAdapter adapter = activity.getMAdapter();
        assertEquals("我也去！", adapter.getItem(0).getContent());
        // The first reply has one child reply, which the child-reply delete case long-presses.
        assertEquals(1, adapter.getItem(0).getChildren().size());

        // The like request is asynchronous, so the wait is on isPraise turning to "1"; the new
        // count is then checked both in the adapter item and in stored reply 301.
        row(activity, 0).findViewById(R.id.iv_like).performClick();
        Backend.await(() -> "1".equals(adapter.getItem(0).getIsPraise()));
        assertEquals("2", adapter.getItem(0).getPraise());
        assertEquals("2", record("bbs_replies", "id", "301").get("praise").getAsString());
    }

    @Test
    public void tappingTheLikeCountOfALikedReplyUnlikesIt() {
        login("11", "邻居小王", 0);
        CommunityDetailsActivity activity = open();
        CommunityCommentAdapter adapter = activity.getMAdapter();
        // The reply is liked first, unless another case of this class already liked it.
        if (!"1".equals(adapter.getItem(0).getIsPraise())) {
            row(activity, 0).findViewById(R.id.iv_like).performClick();
            Backend.await(() -> "1".equals(adapter.getItem(0).getIsPraise()));
        }
        // The expected count after unliking is one less than the current one, e.g. a count of "2"
        // gives "1"; it is computed because the starting count depends on earlier cases.
        String unliked = String.valueOf(Integer.parseInt(adapter.getItem(0).getPraise()) - 1);

        // Here the unlike goes through the count label, not the like icon.
        row(activity, 0).findViewById(R.id.tv_like_num).performClick();
        Backend.await(() -> "0".equals(adapter.getItem(0).getIsPraise()));
        assertEquals(unliked, adapter.getItem(0).getPraise());
        assertEquals(unliked, record("bbs_replies", "id", "301").get("praise").getAsString());
    }

    /** Long-presses a row and answers whether a new delete dialog came up, which it then closes. */
    private boolean longPressAsksToDelete(View row) {
        // Comparing with the dialog that was latest before the press tells a new dialog apart from
        // one left over from an earlier press.
        Dialog before = ShadowDialog.getLatestDialog();
        row.performLongClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown == before || !shown.isShowing()) return false;
        // Closing it leaves no dialog open before the next press in the same case.
        shown.dismiss();
        return true;
    }

    @Test
    public void anAuthorGetsTheDeleteMenuOnTheirOwnReply() {
        login("11", "邻居小王", 0);
        CommunityDetailsActivity activity = open();
        // As user 11, only row 0 opens the menu; row 1 does not.
        assertTrue(longPressAsksToDelete(row(activity, 0)));
        assertFalse(longPressAsksToDelete(row(activity, 1)));
    }

    @Test
    public void anAuthorGetsTheDeleteMenuOnTheirOwnChildReply() {
        login("12", "业主老李", 0);
        CommunityDetailsActivity activity = open();
        // Child replies sit in a nested RecyclerView inside row 0; as user 12 its first row opens
        // the menu, while top-level row 1 does not.
        RecyclerView children = row(activity, 0).findViewById(R.id.rv_comment);
        assertTrue(longPressAsksToDelete(CommunityTesting.row(children, 0)));
        assertFalse(longPressAsksToDelete(row(activity, 1)));
    }

    @Test
    public void aLoadMoreAfterAFailedOneLoadsTheNextReplies() throws Exception {
        // Ten more replies to post 1: a full first page of ten, the rest on the second page.
        Path file = Backend.server().dataDir().resolve("bbs_replies.json");
        // The original bytes are kept so that the finally block can put the file back exactly.
        byte[] kept = Files.readAllBytes(file);
        JsonArray replies = JsonParser.parseString(new String(kept, StandardCharsets.UTF_8)).getAsJsonArray();
        for (int id = 390; id < 400; id++) {
            // Each copy is reply 301 under a new id from 390 to 399.
            JsonObject reply = record("bbs_replies", "id", "301").deepCopy();
            reply.addProperty("id", String.valueOf(id));
            replies.add(reply);
        }
        Files.write(file, replies.toString().getBytes(StandardCharsets.UTF_8));
        try {
            login("11", "邻居小王", 0);
            Intent intent = new Intent().putExtra("communityItemId", "1").putExtra("communityItemQid", "101");
            CommunityDetailsActivity activity = Robolectric.buildActivity(CommunityDetailsActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // Ten rows are the full first page, so the second page is still to come.
            Backend.await(() -> activity.getMAdapter().getItemCount() == 10);
            // The server fails the second page (HTTP 500); the next pull up asks for it again.
            Files.write(file, "{".getBytes(StandardCharsets.UTF_8));
            ((NestedScrollView) activity.findViewById(R.id.nestedScroll)).fullScroll(View.FOCUS_DOWN);
            // The outer scroll view is scrolled to its end before each pull up.
            CommunityTesting.pullUp(activity.findViewById(R.id.refreshLayout), list);
            // Waiting for the failure toast confirms that the failing page was requested before
            // the file is written back.
            Backend.await(() -> "连接失败".equals(Toasts.last()));
            Files.write(file, replies.toString().getBytes(StandardCharsets.UTF_8));
            ((NestedScrollView) activity.findViewById(R.id.nestedScroll)).fullScroll(View.FOCUS_DOWN);
            CommunityTesting.pullUp(activity.findViewById(R.id.refreshLayout), list);
            // More than ten rows means the retry loaded the page that had failed.
            Backend.await(() -> activity.getMAdapter().getItemCount() > 10);
        } finally {
            // Restoring the file keeps the added replies and the broken body out of later cases.
            Files.write(file, kept);
        }
    }

    @Test
    public void adminDeletesAReplyFromItsLongPressMenu() {
        login("13", "社区管理员", 1);
        CommunityDetailsActivity activity = open();

        // Row 1 is reply 303; confirming with tv_ok removes it from the list and from the stored
        // replies.
        row(activity, 1).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> activity.getMAdapter().getItemCount() == 1);
        assertNull(record("bbs_replies", "id", "303"));
    }

    @Test
    public void eachReplyRaisesTheReplyCount() {
        login("11", "邻居小王", 0);
        // Post 2 is used here; only the post bean is awaited, since its reply count is read from
        // the screen.
        Intent intent = new Intent().putExtra("communityItemId", "2").putExtra("communityItemQid", "101");
        CommunityDetailsActivity activity = Robolectric.buildActivity(CommunityDetailsActivity.class, intent).setup().get();
        Backend.await(() -> activity.getDataBean() != null);
        TextView count = activity.findViewById(R.id.tv_comment);
        // A one-element array lets the await lambda store the popup it found, since a captured
        // local must be effectively final.
        AddCommentCommunityPopup[] shown = {null};
        for (String[] reply : new String[][]{{"真香", "评论 1"}, {"我家楼下也开了", "评论 2"}}) {
            AddCommentCommunityPopup before = shown[0];
            activity.findViewById(R.id.tv_to_comment).performClick();
            // The popup found must differ from the previous pass's popup, so the second reply is
            // not typed into the first, already used popup.
            Backend.await(() -> (shown[0] = popup(activity, AddCommentCommunityPopup.class)) != null && shown[0] != before);
            ((EditText) shown[0].findViewById(R.id.leave_your_footprints_input)).setText(reply[0]);
            shown[0].findViewById(R.id.release).performClick();
            // Each pass waits for its own label text, "评论 1" then "评论 2", so every reply raises
            // the count by one.
            Backend.await(() -> reply[1].equals(count.getText().toString()));
        }
        TextView badge = activity.findViewById(R.id.tv_reply_num);
        // After two replies the badge shows 2 and is visible.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
