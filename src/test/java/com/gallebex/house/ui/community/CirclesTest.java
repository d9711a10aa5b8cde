/*
 * Covers circles and committees against the community backend data: following a circle, a
 * committee's home page, and joining a committee. Each test signs in a user with login before
 * building screens, because requests carry that user's token. Results are checked both on screen
 * and in backend records through record. Screens that would open other activities are checked by
 * the intent they started, and picker results are fed back by hand through receiveResult. The last
 * test reopens the my-committees screen after joining, to see the list replace the join prompt.
 */
package com.gallebex.house.ui.community;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.community.CommunityTesting.login;
import static com.gallebex.house.ui.community.CommunityTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.model.AddResidentialModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.community.adapters.MoreCommunityAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Circles and committees: the circle list and joining, a committee home, my committees and joining one. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest extends CommunityTestBase {

    @Test
    public void circleListFollowsACircle() {
        // login stores the user in shared preferences and sets the HTTP token, so it must run
        // before the activity is built.
        login("11", "邻居小王", 0);
        MoreCircleActivity activity = Robolectric.buildActivity(MoreCircleActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waiting for both circles means the load has finished before the adapter's items are
        // read.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        MoreCommunityAdapter adapter = (MoreCommunityAdapter) list.getAdapter();
        assertEquals("海景花园小区圈", adapter.getItem(0).getTitle());

        // row measures and lays out the list first, because a RecyclerView that has not been laid
        // out has no view holders.
        TextView follow = row(list, 0).findViewById(R.id.tv_follow);
        follow.performClick();
        // The follow flag flips only after the backend answers. The circle record's user count
        // rises with it, and 36 depends on the count in the community data.
        Backend.await(() -> "1".equals(adapter.getItem(0).getIsJoin()));
        assertEquals(36, record("bbs_circles", "id", "101").get("users").getAsInt());
    }

    @Test
    public void committeeHomeShowsItsHeaderTabsAndVotes() {
        login("12", "业主老李", 0);
        // The same intent is reused for the reopened screen below, so both load committee 103.
        Intent intent = new Intent().putExtra("item_id", "103");
        CommitteeDetailsActivity activity = Robolectric.buildActivity(CommitteeDetailsActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        Backend.await(() -> "海景花园业委会".equals(title.getText().toString()));
        assertEquals("成员", ((TextView) activity.findViewById(R.id.tv_member_title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("公告", pager.getAdapter().getPageTitle(0).toString());
        RecyclerView votes = activity.findViewById(R.id.recyclerView);
        // The vote list loads apart from the header, so it gets its own wait before its
        // container's visibility is checked.
        Backend.await(() -> votes.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_vote_list).getVisibility());

        activity.findViewById(R.id.tv_enjoy).performClick();
        // Following raises the fan count to 9 and relabels the button; the wait covers the request
        // round trip.
        Backend.await(() -> "9".equals(((TextView) activity.findViewById(R.id.tv_fans_num)).getText().toString()));
        assertEquals("已关注", ((TextView) activity.findViewById(R.id.tv_enjoy)).getText().toString());
        // reopened, the header keeps the new count
        CommitteeDetailsActivity again = Robolectric.buildActivity(CommitteeDetailsActivity.class, intent).setup().get();
        Backend.await(() -> "已关注".equals(((TextView) again.findViewById(R.id.tv_enjoy)).getText().toString()));
        assertEquals("9", ((TextView) again.findViewById(R.id.tv_fans_num)).getText().toString());

        activity.findViewById(R.id.ll_fans).performClick();
        // getNextStartedActivity removes the intent it returns, so each check consumes exactly one
        // started screen.
        Intent fans = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteListActivity.class.getName(), fans.getComponent().getClassName());
    }

    @Test
    public void myCommitteesOffersToJoinOneThenListsIt() {
        login("11", "邻居小王", 0);
        MyIndustryCommitteeActivity mine = Robolectric.buildActivity(MyIndustryCommitteeActivity.class).setup().get();
        View join = mine.findViewById(R.id.ll_empty_to_enjoy);
        // This user has joined no committee, so once loading ends the empty prompt shows and the
        // list is hidden.
        Backend.await(() -> join.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.recyclerView).getVisibility());
        mine.findViewById(R.id.tv_enjoy).performClick();
        assertEquals(EnjoyCommitteeActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        EnjoyCommitteeActivity activity = Robolectric.buildActivity(EnjoyCommitteeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // The checks run in order: a submit with every field empty gives the name toast, then a
        // submit with a name gives the committee toast.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入姓名", Toasts.last());
        ((EditText) activity.findViewById(R.id.et_realname)).setText("王小明");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择业委会", Toasts.last());

        activity.findViewById(R.id.tv_committee).performClick();
        // The picker is never run. Its intent is captured, checked for item_type "2", and answered
        // with a committee model under the EXTRA_RESIDENTIAL key.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals("2", pick.getStringExtra("item_type"));
        AddResidentialModel.ListBean committee = new AddResidentialModel.ListBean();
        committee.setId("103");
        committee.setTitle("海景花园业委会");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_RESIDENTIAL", committee));
        ((EditText) activity.findViewById(R.id.et_room_number)).setText("602");
        activity.findViewById(R.id.tv_submit).performClick();
        // Finishing marks that the request was stored. The auth record is then found by real name,
        // and its qid is the picked committee id.
        Backend.await(activity::isFinishing);
        assertNotNull(record("bbs_auth", "realName", "王小明"));
        assertEquals("103", record("bbs_auth", "realName", "王小明").get("qid").getAsString());

        MyIndustryCommitteeActivity joined = Robolectric.buildActivity(MyIndustryCommitteeActivity.class).setup().get();
        TextView numbers = joined.findViewById(R.id.tv_numbers);
        // A fresh screen now counts one joined committee and shows the list in place of the
        // prompt.
        Backend.await(() -> "共加入1个业委会".equals(numbers.getText().toString()));
        assertEquals(View.VISIBLE, joined.findViewById(R.id.recyclerView).getVisibility());
    }
}
