/*
 * Visits the forum's read-only pages against the community data: the forum home with its bottom
 * tabs, a topic page, a user page and a notice. firstList waits on the first recyclerView under a
 * given view until its adapter holds an expected count, so assertions run only after the page's
 * request returns. Fragments brought in by the bottom tabs are found by their class name as tag
 * once the main looper is idled.
 */
package com.gallebex.house.ui.community;

import static com.gallebex.house.ui.community.CommunityTesting.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.community.adapters.TopicListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The forum home with its three tabs and my info, a topic page, a user page and a notice. */
@RunWith(RobolectricTestRunner.class)
public class ForumPagesTest extends CommunityTestBase {

    private static RecyclerView firstList(View page, int count) {
        // findViewById returns the first match in the view tree, so under a ViewPager this may be
        // any inflated page's list, not only the visible page's.
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The null check comes first because the adapter is set only once the page has set itself
        // up.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void forumHomeSwitchesToCommitteesAndMyInfo() {
        login("12", "业主老李", 0);
        CommunityHomeActivity activity = Robolectric.buildActivity(CommunityHomeActivity.class).setup().get();
        ViewPager feeds = activity.findViewById(R.id.view_pager);
        assertEquals("附近", feeds.getAdapter().getPageTitle(1).toString());

        activity.findViewById(R.id.rb_committee).performClick();
        // Idling the main looper runs the pending fragment change; without it findFragmentByTag
        // finds nothing and requireView would throw.
        shadowOf(Looper.getMainLooper()).idle();
        View committees = activity.getSupportFragmentManager().findFragmentByTag(CommitteeListFragment.class.getName()).requireView();
        firstList(committees, 1);

        activity.findViewById(R.id.rb_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = activity.getSupportFragmentManager().findFragmentByTag(MyInfoFragment.class.getName()).requireView();
        assertEquals("业主老李", ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
        ViewPager myPages = mine.findViewById(R.id.view_pager);
        // My info holds four pages; the first list found there is this user's posts, with the one
        // post checked below.
        assertEquals(4, myPages.getAdapter().getCount());
        RecyclerView myPosts = firstList(myPages, 1);
        assertEquals("周末小区有跳蚤市场", ((TopicListAdapter) myPosts.getAdapter()).getItem(0).getTitle());
    }

    @Test
    public void topicPageListsItsPostsAndPresetsItForANewPost() {
        login("11", "邻居小王", 0);
        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, new Intent().putExtra("item_id", "201")).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        Backend.await(() -> "#邻里活动#".equals(title.getText().toString()));
        // The header joins the topic's post count and participant count into one line.
        assertEquals("8帖子  30人参与", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        firstList(activity.findViewById(R.id.view_pager), 1);

        activity.findViewById(R.id.iv_add).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseCommunityActivity.class.getName(), post.getComponent().getClassName());
        // The new-post intent carries the topic id and the topic name without the hash signs shown
        // in the title.
        assertEquals("201", post.getStringExtra("item_id"));
        assertEquals("邻里活动", post.getStringExtra("item_name"));
    }

    @Test
    public void userPageShowsTheUserAndTheirPosts() {
        // No user is signed in here; the user page and the notice page load without login.
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("item_id", "13")).setup().get();
        TextView name = activity.findViewById(R.id.tv_nickname);
        Backend.await(() -> "社区管理员".equals(name.getText().toString()));
        ViewPager pages = activity.findViewById(R.id.view_pager);
        assertEquals("粉丝", pages.getAdapter().getPageTitle(3).toString());
        // The first list found in the pager holds three rows; page 3's title is checked apart from
        // it.
        firstList(pages, 3);
    }

    @Test
    public void noticeDetailShowsTheNotice() {
        NoticeDetailsActivity activity = Robolectric.buildActivity(NoticeDetailsActivity.class, new Intent().putExtra("item_id", "4")).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        Backend.await(() -> "业委会换届公告".equals(title.getText().toString()));
        assertEquals("海景花园业委会", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }
}
