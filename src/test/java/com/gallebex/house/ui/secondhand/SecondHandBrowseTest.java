/*
 * Tests the second-hand listing board: its rows, the quick-filter radio buttons that switch on and
 * off, the room-layout popup filter, the header shortcuts, and the sell button, whose target
 * depends on the signed-in user's type. Each filter change reloads from the backend, so every step
 * awaits the new adapter count or visibility before the next click. The direct-sale screen is also
 * covered, with a keyboard search that matches nothing.
 */
package com.gallebex.house.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The second-hand list: rows, quick filters, opening a listing, and "sell" checking the user type. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandBrowseTest extends SecondHandTestBase {

    private static RecyclerView list(SecondHandHouseActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listQuickFilterAndOpenAListing() {
        // Signs in as the owner through SecondHandSession, which stores the user in shared
        // preferences and sets the request token.
        SecondHandSession.signIn(SecondHandSession.OWNER);
        SecondHandHouseActivity a = Robolectric.buildActivity(SecondHandHouseActivity.class).setup().get();
        // Three listings come from the backend; the count is awaited because loading is
        // asynchronous.
        Backend.await(() -> list(a).getAdapter().getItemCount() == 3);
        // Lays the list out so row 0 has a view to read.
        list(a).measure(0, 0);
        list(a).layout(0, 0, 1080, 1920);
        View first = list(a).getLayoutManager().findViewByPosition(0);
        assertEquals("海景三房 南北通透", text(first, R.id.tv_house_name));
        assertEquals("3室2厅1卫", text(first, R.id.tv_room));
        assertEquals("320万", text(first, R.id.tv_total_price));
        // The first row shows its top label for this listing.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_top).getVisibility());

        // Owners' listings only (userType 1), then tapping it again clears the filter.
        a.findViewById(R.id.rb_one).performClick();
        // The filter is applied by the backend and one listing matches.
        Backend.await(() -> list(a).getAdapter().getItemCount() == 1);
        // A second tap on the same button unchecks it and reloads the full list.
        a.findViewById(R.id.rb_one).performClick();
        Backend.await(() -> list(a).getAdapter().getItemCount() == 3);
        // A tag only one listing has, then a tag none has: the empty page shows.
        a.findViewById(R.id.rb_three).performClick();
        Backend.await(() -> list(a).getAdapter().getItemCount() == 1);
        // No listing has this tag, so the list is hidden and the empty page is shown in place of
        // an empty list.
        a.findViewById(R.id.rb_four).performClick();
        Backend.await(() -> a.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(a).getVisibility());

        // Unchecking brings back both the list view and all three rows; both are awaited because
        // visibility and data update separately.
        a.findViewById(R.id.rb_four).performClick();
        Backend.await(() -> list(a).getVisibility() == View.VISIBLE && list(a).getAdapter().getItemCount() == 3);

        // Layout filter: the panel's second entry is two rooms.
        a.findViewById(R.id.houseLL).performClick();
        // Advances the main looper by 500 ms so the popup is shown and its view exists before
        // getPop is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rooms = a.getPop().requireView().findViewById(R.id.recyclerView);
        // Selects the panel's second entry; okTV then applies the filter and reloads.
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick();
        a.getPop().requireView().findViewById(R.id.okTV).performClick();
        Backend.await(() -> list(a).getAdapter().getItemCount() == 1);
        // The header label shows the chosen entry, read from the panel adapter's data so the test
        // does not repeat the string.
        assertEquals(((BaseQuickAdapter<?, ?>) rooms.getAdapter()).getData().get(1),
                ((TextView) a.findViewById(R.id.tv_type)).getText().toString());

        list(a).measure(0, 0);
        list(a).layout(0, 0, 1080, 1920);
        // The one remaining row is listing 102, and tapping it starts the detail screen with that
        // id.
        list(a).getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SecondHandHouseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("item_id"));
    }

    @Test
    public void headerShortcutsOpenTheirScreens() {
        SecondHandHouseActivity a = Robolectric.buildActivity(SecondHandHouseActivity.class).setup().get();
        // The views and screens arrays run in parallel: the shortcut at index i must start
        // screens[i].
        int[] views = {R.id.tv_find, R.id.tv_buy, R.id.tv_release_sale, R.id.tv_deal, R.id.tv_appraisal, R.id.iv_sale_house, R.id.tv_search};
        Class<?>[] screens = {FindCommunitiesActivity.class, BuySecondHouseActivity.class, WhichOneUserActivity.class,
                DealHouseActivity.class, HouseAppraisalActivity.class, DirectSaleHouseActivity.class, SecondHandSearchActivity.class};
        for (int i = 0; i < views.length; i++) {
            a.findViewById(views[i]).performClick();
            // getNextStartedActivity consumes the intent, so each loop step sees only the screen
            // its own click started.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void sellChecksTheUserType() {
        SecondHandSession.signIn(SecondHandSession.OWNER);
        SecondHandHouseActivity owner = Robolectric.buildActivity(SecondHandHouseActivity.class).setup().get();
        owner.findViewById(R.id.iv_sell_house).performClick();
        // The sell tap checks the user type with the backend before navigating, so the start is
        // awaited; peek leaves the intent in place for the next read.
        Backend.await(() -> shadowOf(owner).peekNextStartedActivity() != null);
        assertEquals(HomeownerActivity.class.getName(), shadowOf(owner).getNextStartedActivity().getComponent().getClassName());

        SecondHandSession.signIn(SecondHandSession.AGENT);
        SecondHandHouseActivity agent = Robolectric.buildActivity(SecondHandHouseActivity.class).setup().get();
        agent.findViewById(R.id.iv_sell_house).performClick();
        // An agent gets a toast instead of the owner form.
        Backend.await(() -> "您已经是经纪人了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownerDirectListingsWithSearch() {
        DirectSaleHouseActivity a = Robolectric.buildActivity(DirectSaleHouseActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // One direct listing is expected.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The address text starts with the district and a space, which is stripped so only the
        // community name is compared.
        assertEquals("海湾花园", text(list.getLayoutManager().findViewByPosition(0), R.id.tv_address).replace("思明区 ", ""));

        EditText search = a.findViewById(R.id.ret_search);
        search.setText("没有这套");
        // The search runs on the keyboard search action, not on a text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> a.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
    }
}
