/*
 * Walks the building-comment form through its checks in order. A submit with no building picked is
 * refused, and the building comes back as a result from the followed-buildings list. Text under
 * five characters is refused, with a counter showing how many are missing. A valid submit finishes
 * the screen and stores a record, which is looked up by its text to confirm the building id and
 * type id sent with it.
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
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.home.fragments.DianpingFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Write a building comment: the building is picked from the followed list, the text has at least 5 characters. */
@RunWith(RobolectricTestRunner.class)
public class WriteBuildCommentTest extends HomeTestBase {

    @Before
    public void signIn() {
        HomeTesting.login();
    }

    @Test
    public void writeACommentAboutABuilding() {
        BuildCommentActivity activity = Robolectric.buildActivity(BuildCommentActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.et_content);
        View submit = activity.findViewById(R.id.tv_submit);

        text.setText("环境不错，值得一看");
        // The text is long enough here, so the toast comes from the first check, the missing
        // building.
        submit.performClick();
        assertEquals("请选择需要点评的楼盘", Toasts.last());

        // The building comes back from the followed-buildings list.
        activity.findViewById(R.id.tv_build_name).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuildListActivity.class.getName(), pick.getComponent().getClassName());
        NewHouseModel.ListBean building = new NewHouseModel.ListBean();
        building.louPanId = 103;
        building.louPanName = "湖畔里";
        // receiveResult feeds the picked building back as if the list screen had returned it; the
        // EXTRA_BUILD key must match what the screen reads.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_BUILD", building));
        assertEquals("湖畔里", ((TextView) activity.findViewById(R.id.tv_build_name)).getText().toString());

        text.setText("还行");
        // Two characters are typed and five are needed, so 5 - 2 = 3 is shown as the shortfall
        // before any submit.
        assertEquals("还差3个字可以发布哦", ((TextView) activity.findViewById(R.id.tv_txt_length)).getText().toString());
        submit.performClick();
        assertEquals("请输入至少5个字", Toasts.last());

        text.setText("环境不错，值得一看");
        submit.performClick();
        // The screen finishes only after the post succeeds, so waiting for isFinishing also waits
        // for the save.
        Backend.await(activity::isFinishing);
        JsonObject stored = Backend.record("comments", "commentContent", "环境不错，值得一看");
        assertNotNull(stored);
        assertEquals("103", stored.get("louPanId").getAsString());
        // The type id 3 comes from this screen, not from the picked building, which supplies only
        // louPanId 103.
        assertEquals("3", stored.get("typeId").getAsString());
    }
}
