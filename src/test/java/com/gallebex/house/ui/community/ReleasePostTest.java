/*
 * Covers the community post screen: the empty-text check, picking a topic and a community through
 * activities started for a result, a topic preset from the intent, and the photo grid. Picker
 * results are handed back with ShadowActivity.receiveResult, so the pickers themselves never run
 * here. The new post is looked up in the backend's bbs_themes records by its full content.
 */
package com.gallebex.house.ui.community;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.community.CommunityTesting.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.model.AddResidentialModel;
import com.gallebex.house.model.AddTopicModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.home.adapter.BuildCommentImagesAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Posting to the community: the empty text check, picking a topic and a community, the post stored. */
@RunWith(RobolectricTestRunner.class)
public class ReleasePostTest extends CommunityTestBase {

    @Test
    public void postsTheTextWithTheChosenTopicAndCommunity() {
        login("11", "邻居小王", 0);
        // Empty item_id and item_name give no preset topic, so the topic picker row stays
        // available.
        Intent intent = new Intent().putExtra("item_id", "").putExtra("item_name", "");
        ReleaseCommunityActivity activity = Robolectric.buildActivity(ReleaseCommunityActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // Submitting before anything is typed is refused with the hint toast.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("说说小区新鲜事~", Toasts.last());

        activity.findViewById(R.id.rll_add_topic).performClick();
        Intent toTopic = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddTopicActivity.class.getName(), toTopic.getComponent().getClassName());
        AddTopicModel.ListBean topic = new AddTopicModel.ListBean();
        topic.setId("202");
        topic.setName("装修经验");
        // receiveResult delivers the result as if AddTopicActivity had returned it, matched to the
        // request intent captured above.
        shadow.receiveResult(toTopic, Activity.RESULT_OK, new Intent().putExtra("EXTRA_TOPIC", topic));

        activity.findViewById(R.id.tv_residential).performClick();
        Intent toCommunity = shadow.getNextStartedActivityForResult().intent;
        AddResidentialModel.ListBean community = new AddResidentialModel.ListBean();
        community.setId("102");
        community.setTitle("湖畔家园小区圈");
        shadow.receiveResult(toCommunity, Activity.RESULT_OK, new Intent().putExtra("EXTRA_RESIDENTIAL", community));
        // The chosen community's title replaces the label text.
        assertEquals("湖畔家园小区圈", ((TextView) activity.findViewById(R.id.tv_residential)).getText().toString());

        EditText content = activity.findViewById(R.id.et_content);
        // The typed text is appended to what the field already holds, because picking the topic
        // put a #topic# prefix there; the stored content is therefore "#装修经验#" followed by the
        // typed words.
        content.setText(content.getText() + "瓷砖选哪种好？");
        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(activity::isFinishing);
        JsonObject post = record("bbs_themes", "content", "#装修经验#瓷砖选哪种好？");
        assertNotNull(post);
        // The stored post carries the topic id, the community id as qid and the logged-in user 11
        // as uid.
        assertEquals("202", post.get("topicId").getAsString());
        assertEquals("102", post.get("qid").getAsString());
        assertEquals("11", post.get("uid").getAsString());
    }

    @Test
    public void aPresetTopicHidesTheTopicPicker() {
        login("11", "邻居小王", 0);
        // A non-empty item_id and item_name preset the topic.
        Intent intent = new Intent().putExtra("item_id", "201").putExtra("item_name", "邻里活动");
        ReleaseCommunityActivity activity = Robolectric.buildActivity(ReleaseCommunityActivity.class, intent).setup().get();
        // isShown is false when the view or any of its parents is not visible.
        assertFalse(activity.findViewById(R.id.rll_add_topic).isShown());
        // The preset name is placed in the text wrapped in # signs, as the picked topic is.
        assertTrue(((EditText) activity.findViewById(R.id.et_content)).getText().toString().contains("#邻里活动#"));
    }

    @Test
    public void removingOneOfNinePhotosBringsBackTheAddTile() {
        login("11", "邻居小王", 0);
        Intent intent = new Intent().putExtra("item_id", "").putExtra("item_name", "");
        ReleaseCommunityActivity activity = Robolectric.buildActivity(ReleaseCommunityActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Both permissions are granted on the shadow application so that choosing a photo goes on
        // to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.ll_add).performClick();
        // ll_add opens a dialog whose tv_photo option starts the gallery for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> photos = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            LocalMedia photo = new LocalMedia();
            photo.setPath("/sdcard/DCIM/photo" + i + ".png");
            photos.add(photo);
        }
        // PictureSelector.putIntentResult packs the nine LocalMedia entries into the result intent
        // that the screen reads.
        shadow.receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(photos));
        RecyclerView grid = activity.findViewById(R.id.rv_images);
        BuildCommentImagesAdapter adapter = (BuildCommentImagesAdapter) grid.getAdapter();
        // Nine photos fill the grid, and no add tile is shown.
        assertEquals(9, adapter.getItemCount());

        CommunityTesting.row(grid, 0).findViewById(R.id.iv_delete).performClick();
        // After one of nine is removed, the count stays nine: eight photos and an add tile at the
        // end, the item whose path is null.
        assertEquals(9, adapter.getItemCount());
        assertNull(adapter.getItem(8).getPath());
    }
}
