/*
 * Opens HouseCommentDetailActivity for comments 1 and 2 of the home data with user u1 signed in.
 * Comment 1 shows its text, two likes and an empty reply list. A like raises its count to 3 and
 * selects the icon, and a released reply becomes the list's only row and is stored with replyId 1.
 * Comment 2 starts with a bare 0 as its like text and shows 1 赞 after a like.
 */
package com.gallebex.house.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.model.AreaListModel;
import com.gallebex.house.model.NewHouseModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.home.fragments.DianpingFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A building comment: its detail, a like, a reply. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest extends HomeTestBase {

    @Before
    public void signIn() {
        HomeTesting.login();
    }

    @Test
    public void commentDetailLikeAndReply() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseCommentDetailActivity.class)
                .putExtra("itemId", "1");
        HouseCommentDetailActivity activity = Robolectric.buildActivity(HouseCommentDetailActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        Backend.await(() -> content.getText().toString().startsWith("海景很好"));
        TextView likes = activity.findViewById(R.id.tv_like);
        assertEquals("2 赞", likes.getText().toString());
        // With no replies, the empty layout shows in place of the list.
        Backend.await(() -> activity.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂无评论", ((TextView) activity.findViewById(R.id.tv_empty)).getText().toString());

        activity.findViewById(R.id.iv_like).performClick();
        Backend.await(() -> "3 赞".contentEquals(likes.getText()));
        assertTrue(activity.findViewById(R.id.iv_like).isSelected());

        // tv_to_comment reveals the reply input, and release sends the typed reply.
        activity.findViewById(R.id.tv_to_comment).performClick();
        EditText reply = activity.findViewById(R.id.leave_your_footprints_input);
        reply.setText("周末一起去看看");
        activity.findViewById(R.id.release).performClick();
        RecyclerView replies = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> replies.getAdapter().getItemCount() == 1);
        // The reply is stored with a replyId equal to the opened comment's itemId, 1.
        assertEquals("1", Backend.record("comments", "commentContent", "周末一起去看看").get("replyId").getAsString());
    }

    @Test
    public void likeAHeaderWithNoCountYet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseCommentDetailActivity.class)
                .putExtra("itemId", "2");
        HouseCommentDetailActivity activity = Robolectric.buildActivity(HouseCommentDetailActivity.class, intent).setup().get();
        TextView likes = activity.findViewById(R.id.tv_like);
        // A comment with no likes shows a bare number without the suffix; a like still produces 1
        // with the suffix.
        Backend.await(() -> "0".contentEquals(likes.getText()));

        activity.findViewById(R.id.iv_like).performClick();
        Backend.await(() -> "1 赞".contentEquals(likes.getText()));
    }
}
