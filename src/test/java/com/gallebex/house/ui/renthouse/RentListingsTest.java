/*
 * Drives the rental screens under Robolectric against the backend data set "rent", which
 * RentTestBase starts for the class, and checks which rental ids each list ends up showing. Each
 * test builds an activity, clicks views or replays the intents an activity started, then calls
 * shown, which waits until the list holds the expected row count before reading ids from its
 * adapter. Filter choices are made by laying out the chooser's list with RentTesting.row and
 * clicking a row. The detail and search tests also check screen texts, started intents and the
 * search history a later activity reads back.
 */
package com.gallebex.house.ui.renthouse;

import static com.gallebex.house.ui.rentTimeLine.RentTesting.renter;
import static com.gallebex.house.ui.rentTimeLine.RentTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.model.RentHouseModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.community.CommunityFeedbackActivity;
import com.gallebex.house.ui.rentTimeLine.RentTestBase;
import com.gallebex.house.ui.renthouse.adapters.DirectRentHouseAdapter;
import com.gallebex.house.ui.renthouse.adapters.RentHouseAdapter;
import com.leo.library.widget.search.ClearEditText;
import com.yang.flowlayoutlibrary.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rentals: browsing with filters, by type, owner-direct, a rental's detail, search with history. */
@RunWith(RobolectricTestRunner.class)
public class RentListingsTest extends RentTestBase {

    /**
     * Casts without a check, so an id that does not name a TextView throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The ids of the rentals the list under root shows, once the list is drawn with n rows. */
    private static List<String> shown(View root, int n) {
        // Waits for an exact count, not a minimum, so a list that settles on more or fewer rows
        // than n keeps the wait going. The null checks cover a list that is not yet inflated or
        // has no adapter yet.
        Backend.await(() -> {
            RecyclerView list = root.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == n;
        });
        // Looked up again because the list found inside the wait lambda is not visible here.
        RecyclerView list = root.findViewById(R.id.recyclerView);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Only two adapter types are handled: any adapter that is not a RentHouseAdapter is
            // cast to DirectRentHouseAdapter, and that cast throws ClassCastException for any
            // other type. Each item is then taken as a RentHouseModel.
            Object item = list.getAdapter() instanceof RentHouseAdapter
                    ? ((RentHouseAdapter) list.getAdapter()).getItem(i) : ((DirectRentHouseAdapter) list.getAdapter()).getItem(i);
            ids.add(((RentHouseModel) item).id);
        }
        return ids;
    }

    @Test
    public void browsesRentalsByWholeOrSharedAndByRent() {
        RentHouseActivity activity = Robolectric.buildActivity(RentHouseActivity.class).setup().get();
        View contents = activity.findViewById(R.id.contains);
        // With no filter, the three rentals of the data set appear in the order 11, 12, 13.
        assertEquals(List.of("11", "12", "13"), shown(contents, 3));

        // Choosing whole rent drops 12 and leaves 11 and 13.
        activity.findViewById(R.id.rb_whole_rent).performClick();
        assertEquals(List.of("11", "13"), shown(contents, 2));

        activity.findViewById(R.id.priceLL).performClick();
        // The price chooser is a DialogFragment, and its transaction runs on the main looper, so
        // without idling the "tags" lookup would return null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tags");
        RecyclerView prices = filter.requireView().findViewById(R.id.rv_house_years);
        // The fourth price row (position 3) combined with whole rent matches nothing, so the list
        // gives way to the empty-data layout.
        row(prices, 3).performClick();
        Backend.await(() -> contents.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);

        // Switching back to all types keeps the price choice: whole rent with that price matched
        // nothing, and all types with it match only 12.
        activity.findViewById(R.id.rb_all).performClick();
        assertEquals(List.of("12"), shown(contents, 1));
    }

    @Test
    public void personalListingsAndOwnerDirectRentals() {
        RentHouseActivity home = Robolectric.buildActivity(RentHouseActivity.class).setup().get();
        // The intent this click started is replayed to build the by-type screen, so the test
        // checks what the home screen actually sends, and that screen shows rental 11 alone.
        home.findViewById(R.id.iv_direct_rent).performClick();
        Intent byType = shadowOf(home).getNextStartedActivity();
        RentHouseTypeActivity personal = Robolectric.buildActivity(RentHouseTypeActivity.class, byType).setup().get();
        assertEquals(List.of("11"), shown(personal.findViewById(R.id.flContainer), 1));

        // Built directly with itemType 2, the by-type screen shows only 12.
        RentHouseTypeActivity shared = Robolectric.buildActivity(RentHouseTypeActivity.class,
                new Intent().putExtra("itemType", 2)).setup().get();
        assertEquals(List.of("12"), shown(shared.findViewById(R.id.flContainer), 1));

        home.findViewById(R.id.ll_look_deal).performClick();
        DirectRentHouseActivity direct = Robolectric.buildActivity(DirectRentHouseActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(List.of("11"), shown(direct.getWindow().getDecorView(), 1));
    }

    @Test
    public void ownerDirectRentalsReloadWhenARentIsChosen() {
        DirectRentHouseActivity direct = Robolectric.buildActivity(DirectRentHouseActivity.class).setup().get();
        View root = direct.getWindow().getDecorView();
        assertEquals(List.of("11"), shown(root, 1));

        direct.findViewById(R.id.priceLL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // On this screen the price chooser is a PopupWindow, not a dialog fragment, so it is taken
        // from the shadow application once the main looper has run.
        PopupWindow prices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row(prices.getContentView().findViewById(R.id.areaRecycler), 3).performClick();
        // Row 3 sets the price label to 1000-1500元 and leaves no owner-direct rental, so the
        // empty-data layout shows.
        Backend.await(() -> root.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("1000-1500元", text(root, R.id.tv_price));
    }

    @Test
    public void detailShowsTheRentalAndCallsOrReportsIt() {
        // Signing in comes before the activity is built, so the detail request carries the
        // renter's token.
        renter();
        RentHouseDetailsActivity activity = Robolectric.buildActivity(RentHouseDetailsActivity.class,
                new Intent().putExtra("item_id", "11")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The title is the sign that the detail has loaded, so the other fields are read only
        // after it matches.
        Backend.await(() -> text(root, R.id.tv_title).equals("思明区整租两房，近地铁"));
        assertEquals("3500", text(root, R.id.tv_price));
        assertEquals("2室1厅1卫", text(root, R.id.tv_specifications));
        assertEquals("78㎡", text(root, R.id.tv_building_area));
        assertEquals("2026-01-01 更新", text(root, R.id.tv_update_time));
        assertEquals("林先生", text(root, R.id.tv_contact));
        // Facilities show as selected views: the bed is listed for rental 11, and the sofa is not.
        assertTrue(root.findViewById(R.id.tv_bed).isSelected());
        assertTrue(!root.findViewById(R.id.tv_sofa).isSelected());

        // The call button opens the dialer with the contact's number and does not place the call.
        activity.findViewById(R.id.tv_call_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000103", call.getData().toString());

        // Reporting opens the community feedback screen with the rental's id under "itemId".
        activity.findViewById(R.id.tv_feedback).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityFeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("11", report.getStringExtra("itemId"));
    }

    @Test
    public void searchSuggestsListsAndRemembersTheWord() {
        RentHouseSearchActivity activity = Robolectric.buildActivity(RentHouseSearchActivity.class).setup().get();
        FlowLayout hot = activity.findViewById(R.id.flowLayout);
        // Two hot words come from the backend before anything is typed.
        Backend.await(() -> hot.getChildCount() == 2);

        ClearEditText search = activity.findViewById(R.id.searchHouse);
        search.setText("滨海");
        RecyclerView suggestions = activity.findViewById(R.id.rv_search);
        Backend.await(() -> suggestions.getAdapter().getItemCount() > 0);

        // Typing alone filled the suggestions, and the search action then lists the matching
        // rental 11 in fl_content.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("11"), shown(activity.findViewById(R.id.fl_content), 1));

        // A fresh search activity shows the keyword as its first history entry, so the word
        // outlived the first activity.
        RentHouseSearchActivity again = Robolectric.buildActivity(RentHouseSearchActivity.class).setup().get();
        FlowLayout history = again.findViewById(R.id.flowHistoryLayout);
        assertEquals("滨海", ((TextView) history.getChildAt(0)).getText().toString());
    }
}
