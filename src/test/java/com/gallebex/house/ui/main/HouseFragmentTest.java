/*
 * Opens the new-house tab of MainActivity under Robolectric and checks its building list against
 * the Backend test data. It also checks the filter results applied through onSuccess, the shortcut
 * rows that start other screens, and the share button's toast. Filter choices are fed to the
 * fragment directly as FilterResult objects, the same shape the filter panel hands back, so no
 * panel is opened.
 */
package com.gallebex.house.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.dialog.filter.FilterResult;
import com.gallebex.house.ui.home.DianpingActivity;
import com.gallebex.house.ui.home.HomeTestBase;
import com.gallebex.house.ui.home.HouseSearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new-house tab: the list, a filter, the shortcut panels, search and share. */
@RunWith(RobolectricTestRunner.class)
public class HouseFragmentTest extends HomeTestBase {

    private static HouseFragment houseTab(MainActivity activity) {
        // Tapping the bottom tab and then running the looper lets the fragment be attached before
        // it is looked up among the activity's fragments.
        activity.findViewById(R.id.cl_house).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseFragment) return (HouseFragment) f;
        }
        throw new AssertionError("no new-house tab");
    }

    @Test
    public void browseThenFilterByPrice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HouseFragment tab = houseTab(activity);
        View root = tab.requireView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        // Three buildings are less than a page: there is nothing more to load.
        assertFalse(((SmartRefreshLayout) root.findViewById(R.id.mRefreshLayout)).isEnableLoadMore());

        // What the filter panel hands back for "2万-3万": only 湖畔里 (25000) is in that range.
        FilterResult price = new FilterResult();
        // Type 2 marks a price choice; the position is the row picked in the panel, and min and
        // max are the bounds as strings.
        price.setType(2);
        price.setMinValue("20000");
        price.setMaxValue("30000");
        price.setName("2-3万");
        price.setPosition(2);
        tab.onSuccess(price);

        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        TextView priceLabel = root.findViewById(R.id.priceTV);
        assertEquals("2-3万", priceLabel.getText().toString());
        // A chosen price shows its name and turns the label to the highlight colour.
        assertEquals(ContextCompat.getColor(activity, R.color.color_527CEA), priceLabel.getCurrentTextColor());

        // Back to the default label: no price filter, all three again.
        price.setName(activity.getString(R.string.house_price));
        // Only the name changes, and min and max still hold 20000 and 30000. The list still
        // returns to three, so the default label name alone clears the price filter.
        tab.onSuccess(price);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);

        // An area choice of "不限" puts the default label back.
        FilterResult area = new FilterResult();
        area.setType(4);
        area.setResult(activity.getString(R.string.no_limit));
        area.setPosition(0);
        // Type 4 is the area filter, given as a result string rather than a range.
        tab.onSuccess(area);
        TextView areaLabel = root.findViewById(R.id.areaTV);
        assertEquals(activity.getString(R.string.house_area), areaLabel.getText().toString());
        // The label colour returns to the plain text colour.
        assertEquals(ContextCompat.getColor(activity, R.color.color_333333), areaLabel.getCurrentTextColor());
    }

    @Test
    public void shortcutSearchAndShare() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = houseTab(activity).requireView();

        root.findViewById(R.id.homeCommentTV).performClick();
        // Each shortcut is checked on the next started intent, so the order of clicks and reads
        // matters.
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(DianpingActivity.class.getName(), comments.getComponent().getClassName());

        root.findViewById(R.id.searchLin).performClick();
        assertEquals(HouseSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Sharing goes to WeChat, which the test device does not have.
        root.findViewById(R.id.shareRe).performClick();
        assertEquals(activity.getString(R.string.instaill_wechat), Toasts.last());
    }
}
