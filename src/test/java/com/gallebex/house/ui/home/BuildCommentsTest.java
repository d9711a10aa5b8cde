/*
 * Opens the comments screen on the home data and checks that a three-page pager of areas appears
 * once the area list loads. Each page is a DianpingFragment whose list shows that area's comments,
 * and the write button starts BuildCommentActivity. The list helper finds a page's fragment by
 * matching the pager title against the area stored in the fragment's areaType argument.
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

/** Building comments by area: the tabs, each area's list, the way to write one. */
@RunWith(RobolectricTestRunner.class)
public class BuildCommentsTest extends HomeTestBase {

    @Before
    public void signIn() {
        HomeTesting.login();
    }

    @Test
    public void commentsByArea() {
        DianpingActivity activity = Robolectric.buildActivity(DianpingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The adapter is set only after the areas arrive, so the count and titles are read after
        // this wait.
        Backend.await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        assertEquals("思明", pager.getAdapter().getPageTitle(1));

        RecyclerView all = list(activity, 0);
        // The first page, covering all areas, lists two comments.
        Backend.await(() -> all.getAdapter().getItemCount() == 2);

        // Switching without animation and then idling the main looper lets the pager create the
        // third page's fragment and view before the helper searches for it.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView huli = list(activity, 2);
        Backend.await(() -> huli.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.ll_comment).performClick();
        assertEquals(BuildCommentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The comment list of the area page titled like page {@code page} of the pager. */
    private static RecyclerView list(DianpingActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        String title = pager.getAdapter().getPageTitle(page).toString();
        // Fragments with a null view are pages the pager has not created or has already destroyed,
        // so they are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DianpingFragment && f.getView() != null
                    && title.equals(((AreaListModel.DataBean) f.requireArguments().getSerializable("areaType")).name)) {
                return f.requireView().findViewById(R.id.recyclerView);
            }
        }
        // Reached when no created page matches the title, for example when the pager has not built
        // that page yet.
        throw new AssertionError("page " + title + " not shown");
    }
}
