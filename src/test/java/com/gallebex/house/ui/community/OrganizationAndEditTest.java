/*
 * Drives three community screens under Robolectric against the test backend: the house news list
 * and its add button, a post made as a committee, and an owner's edit of an existing post. Each
 * case logs in first through CommunityTesting.login. It then waits with Backend.await for
 * asynchronous loads, or for the activity to finish, before reading records back from the
 * backend's stored data.
 */
package com.gallebex.house.ui.community;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.community.CommunityTesting.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.model.SectionInfoModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** House news and its post button, posting as a committee, editing one's own post. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationAndEditTest extends CommunityTestBase {

    @Test
    public void houseNewsListsPostsAndOpensTheOrganisationPost() {
        login("13", "社区管理员", 1);
        BuildNewsActivity activity = Robolectric.buildActivity(BuildNewsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.fl_content).findViewById(R.id.recyclerView);
        // The adapter may still be unset when the list is first found, so the wait checks it for
        // null before counting rows; at least five rows must load before the add button is
        // pressed.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        activity.findViewById(R.id.iv_add).performClick();
        // getNextStartedActivity returns the intent the click launched, so this checks that the
        // add button opens the organisation post screen.
        assertEquals(OrganizationReleaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void committeePostNeedsTextAndGoesToTheCommittee() {
        login("13", "社区管理员", 1);
        // The section passed as the "item" extra tells the screen which committee the post goes
        // to; its id 103 is what the stored post must carry as qid.
        SectionInfoModel.DataBean committee = new SectionInfoModel.DataBean();
        committee.id = "103";
        committee.title = "海景花园业委会";
        committee.isForum = 2;
        OrganizationReleaseActivity activity = Robolectric.buildActivity(OrganizationReleaseActivity.class,
                new Intent().putExtra("item", committee)).setup().get();

        // Submitting while the text is still empty is refused with the hint toast.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("想和大家分享点什么...", Toasts.last());
        ((EditText) activity.findViewById(R.id.et_content)).setText("周六业委会接待日");
        activity.findViewById(R.id.tv_submit).performClick();
        // The activity finishes only after a successful post, so the record is looked up by its
        // content after that.
        Backend.await(activity::isFinishing);
        JsonObject post = record("bbs_themes", "content", "周六业委会接待日");
        assertNotNull(post);
        assertEquals("103", post.get("qid").getAsString());
    }

    @Test
    public void ownerEditsTheirPost() {
        login("11", "邻居小王", 0);
        // item_id 2 selects the post to edit; its current text reaches the field asynchronously.
        EditCommunityActivity activity = Robolectric.buildActivity(EditCommunityActivity.class,
                new Intent().putExtra("item_id", "2")).setup().get();
        EditText content = activity.findViewById(R.id.et_content);
        // Waiting for the loaded text keeps a late load from overwriting the text set below.
        Backend.await(() -> "楼下的桂花开了，很香".equals(content.getText().toString()));

        // Emptied text is refused with the same toast as on a new post.
        content.setText("");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("说说小区新鲜事~", Toasts.last());
        content.setText("楼下的桂花开了，满院飘香");
        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(activity::isFinishing);
        // Record 2 now holds the new text, so the edit changed the existing post rather than
        // adding another.
        assertEquals("楼下的桂花开了，满院飘香", record("bbs_themes", "id", "2").get("content").getAsString());
    }
}
