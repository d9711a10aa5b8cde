/*
 * Checks the three pickers that the post screens open for a result: topic, community and alias.
 * Each test waits for the list to fill from the backend, taps a row, and reads the result the
 * activity set through its Robolectric shadow. The community picker is first narrowed by a keyword
 * search.
 */
package com.gallebex.house.ui.community;

import static com.gallebex.house.ui.community.CommunityTesting.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.model.AddResidentialModel;
import com.gallebex.house.model.AddTopicModel;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pickers of the post screens: topic, community (searched by keyword) and alias. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest extends CommunityTestBase {

    /**
     * Clicks the item view at the given adapter position; callers wait for the item count first,
     * so the row exists.
     */
    private static void tap(RecyclerView list, int position) {
        CommunityTesting.row(list, position).performClick();
    }

    @Test
    public void topicPickerReturnsTheTappedTopic() {
        AddTopicActivity activity = Robolectric.buildActivity(AddTopicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The fixture holds two topics, and position 1 is the second, whose name is checked below.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        tap(list, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked topic comes back as a Serializable extra under EXTRA_TOPIC, so it is cast
        // back to the model type.
        AddTopicModel.ListBean topic = (AddTopicModel.ListBean) shadowOf(activity).getResultIntent().getSerializableExtra("EXTRA_TOPIC");
        assertEquals("装修经验", topic.getName());
    }

    @Test
    public void communityPickerSearchesByKeyword() {
        AddResidentialActivity activity = Robolectric.buildActivity(AddResidentialActivity.class,
                new Intent().putExtra("item_type", "1")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("湖畔");
        // onEditorAction with the search action stands for pressing the keyboard's search key;
        // setting the text alone does not run the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Of the three communities only one matches the keyword, so after the search position 0 is
        // that match, whose id is 102.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        tap(list, 0);
        AddResidentialModel.ListBean picked = (AddResidentialModel.ListBean) shadowOf(activity).getResultIntent().getSerializableExtra("EXTRA_RESIDENTIAL");
        assertEquals("102", picked.getId());
    }

    @Test
    public void aliasPickerReturnsTheUser() {
        // The alias list is the only picker here that is opened with a logged-in user.
        login("13", "社区管理员", 1);
        VestListActivity activity = Robolectric.buildActivity(VestListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        tap(list, 1);
        // The alias comes back as two string extras, its id and its name, not as a model object.
        assertEquals("12", shadowOf(activity).getResultIntent().getStringExtra("item_id"));
        assertEquals("业主老李", shadowOf(activity).getResultIntent().getStringExtra("item_name"));
    }
}
