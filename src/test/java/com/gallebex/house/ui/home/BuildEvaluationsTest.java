/*
 * Checks the building-evaluation screens. The list activity sets its title, builds a three-page
 * area pager, shows two evaluations on the all-areas page and opens HouseEvaluationDetailActivity
 * with the tapped item's id. The detail test signs in and loads item 301, then checks its title,
 * phone line and which web views are shown. It then subscribes to discount news and reads the
 * signup the backend stored.
 */
package com.gallebex.house.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.model.AreaListModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.home.fragments.BuildEvaluationItemFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Building evaluations: the list by area, a detail, subscribing to a discount notice. */
@RunWith(RobolectricTestRunner.class)
public class BuildEvaluationsTest extends HomeTestBase {

    @Test
    public void evaluationsByArea() {
        BuildEvaluationActivity activity = Robolectric.buildActivity(BuildEvaluationActivity.class).setup().get();
        assertEquals("楼盘测评", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Backend.await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());

        // Pages are matched by the area name in each fragment's areaType argument; the all-areas
        // fragment must already have a view once the pager has loaded.
        BuildEvaluationItemFragment all = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuildEvaluationItemFragment && f.getView() != null
                    && "全部".equals(((AreaListModel.DataBean) f.requireArguments().getSerializable("areaType")).name)) {
                all = (BuildEvaluationItemFragment) f;
            }
        }
        assertNotNull(all);
        RecyclerView list = all.requireView().findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseEvaluationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is evaluation 301, which the detail test opens directly.
        assertEquals("301", detail.getStringExtra("itemId"));
    }

    @Test
    public void detailThenSubscribeToDiscounts() {
        // Signs in within this test only, because the subscription stores the signed-in user's
        // phone.
        HomeTesting.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseEvaluationDetailActivity.class)
                .putExtra("itemId", "301");
        HouseEvaluationDetailActivity activity =
                Robolectric.buildActivity(HouseEvaluationDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // The title fills in after the detail request returns, so the later checks wait for it
        // first.
        Backend.await(() -> "海湾花园".contentEquals(title.getText()));
        assertEquals("咨询电话：05920000001", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wv_general_comment).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wv_project_highlights).getVisibility());

        // tv_discount opens the subscription view, and subscribe sends the signup.
        activity.findViewById(R.id.tv_discount).performClick();
        activity.findViewById(R.id.subscribe).performClick();

        // The signup is stored asynchronously, so the test waits for a relateType 4 record before
        // reading it. Its tel is the mobile set by HomeTesting, and its loupanid is the building
        // of evaluation 301.
        Backend.await(() -> Backend.record("signups", "relateType", "4") != null);
        JsonObject signup = Backend.record("signups", "relateType", "4");
        assertEquals("13800000001", signup.get("tel").getAsString());
        assertEquals("101", signup.get("loupanid").getAsString());
        // A popup appears after the signup succeeds, and the test ends once its content view
        // exists.
        Backend.await(() -> activity.findViewById(R.id.popup_content) != null);
    }
}
