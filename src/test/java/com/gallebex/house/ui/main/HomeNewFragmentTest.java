/*
 * Builds MainActivity under Robolectric and works the home tab's views against the Backend test
 * data. It covers the channel pager's titles and city label, the banner and the new-house list,
 * and the screens each banner type opens. It also covers the rent channel's kind filter, opening a
 * live room, and choosing a city through EventBus. Helpers find the home fragment in the activity
 * and a made channel page among the home fragment's child fragments. Another helper clicks one
 * banner item by moving the banner's ViewPager and clicking the page that sits at its scroll
 * offset. Lists fill asynchronously, so counts are checked through Backend.await conditions.
 */
package com.gallebex.house.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.CityTypeEB;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.home.HomeTestBase;
import com.gallebex.house.ui.home.HomeTesting;
import com.gallebex.house.ui.home.fragments.LivesFragment;
import com.gallebex.house.ui.home.fragments.NewHouseFragment;
import com.gallebex.house.ui.home.fragments.RentHouseFragment;
import com.gallebex.house.ui.house.activity.HouseDetailActivity;
import com.gallebex.house.ui.live.LiveAudienceActivity;
import com.gallebex.house.ui.rentTimeLine.RTLHomeActivity;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.widget.banner.widget.BannerLayout;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home tab: banner, channel pager, city bar; what each banner type opens; the rent and live channels. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest extends HomeTestBase {

    /** The home banners of the test data. */
    private static final int ADS = 3;

    /**
     * Fails with an AssertionError when no HomeNewFragment is attached, so a missing tab shows up
     * as a plain test failure.
     */
    private static HomeNewFragment home(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeNewFragment) return (HomeNewFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The channel page of the given kind that the channel pager has made. */
    private static <T extends Fragment> T channel(HomeNewFragment home, Class<T> kind) {
        // Only pages the channel pager has already made are child fragments here. A page must be
        // made, by selecting it or a neighbour, before this is called.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return kind.cast(f);
        }
        throw new AssertionError(kind.getSimpleName() + " not made");
    }

    /** Clicks the banner page showing item {@code index}. */
    private static void clickBanner(BannerLayout banner, int index) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        int current = pager.getCurrentItem();
        // Moves to the given item within the current cycle of ADS positions. For example, from
        // item 301, 301 - 301 % 3 + 2 = 302 shows item index 2 without leaving the cycle. No
        // smooth scroll is used, so the page is in place once the looper has run.
        pager.setCurrentItem(current - current % ADS + index, false);
        // Runs queued main-looper work so the pager lays out and scrolls to the new item before
        // its pages are inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The shown page is the child whose left edge sits at the pager's scroll offset; the
            // other children are neighbouring pages kept off screen.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("banner page not shown");
    }

    @Test
    public void feedShowsBannerChannelsAndBuildings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeNewFragment home = home(activity);
        View root = home.requireView();

        ViewPager channels = root.findViewById(R.id.view_pager);
        // Checks eight channels and their first and last titles; the city label starts at the
        // default city of the test data.
        assertEquals(8, channels.getAdapter().getCount());
        assertEquals("新房", channels.getAdapter().getPageTitle(0));
        assertEquals("家装", channels.getAdapter().getPageTitle(7));
        assertEquals("厦门", ((TextView) root.findViewById(R.id.addressTV)).getText().toString());

        BannerLayout banner = root.findViewById(R.id.homeBanner);
        Backend.await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null
                && ((ViewPager) banner.getChildAt(0)).getChildCount() > 0);

        NewHouseFragment newHouses = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof NewHouseFragment) newHouses = (NewHouseFragment) f;
        }
        assertNotNull(newHouses);
        RecyclerView list = newHouses.requireView().findViewById(R.id.recyclerView);
        // The new-house channel shows the three buildings of the test data.
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void bannerTypesOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BannerLayout banner = home(activity).requireView().findViewById(R.id.homeBanner);
        Backend.await(() -> ((ViewPager) banner.getChildAt(0)).getChildCount() > 0);

        clickBanner(banner, 0);   // type 9: the building
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("loupanId", 0));

        clickBanner(banner, 1);   // type 23: the rent board, through the "to_rtl" event
        // The rent-board start comes through an event, so the looper is run once more before the
        // started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(RTLHomeActivity.class.getName(), board.getComponent().getClassName());

        clickBanner(banner, 2);   // type 20 without an activity id
        // A type-20 banner without an activity id starts nothing and shows the data-error toast
        // instead.
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rentChannelAllListsBothKindsAfterShared() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeNewFragment home = home(activity);
        ((ViewPager) home.requireView().findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // Page 2, selected just above, is the rent channel, and selecting it made its fragment.
        RentHouseFragment rent = channel(home, RentHouseFragment.class);
        // The all filter lists both rentals and the joint-rent filter lists one; switching back to
        // all restores two.
        Backend.await(() -> rent.getMAdapter().getData().size() == 2);
        rent.requireView().findViewById(R.id.rb_joint_rent).performClick();
        Backend.await(() -> rent.getMAdapter().getData().size() == 1);
        rent.requireView().findViewById(R.id.rb_all).performClick();
        Backend.await(() -> rent.getMAdapter().getData().size() == 2);
    }

    @Test
    public void liveChannelRoomOpensWhenComingFromVideos() {
        HomeTesting.login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeNewFragment home = home(activity);
        ViewPager channels = home.requireView().findViewById(R.id.view_pager);
        // On 视频 the 直播 page beside it is made, with its rows, before it is shown.
        channels.setCurrentItem(4, false);
        RecyclerView rooms = channel(home, LivesFragment.class).requireView().findViewById(R.id.recyclerView);
        Backend.await(() -> rooms.getChildCount() == 1);
        // The room row is awaited before this switch. Page 5 is then selected and the looper run,
        // so the live page is the shown one when its row is clicked.
        channels.setCurrentItem(5, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rooms.getChildAt(0).performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertNotNull(watch);
        assertEquals(LiveAudienceActivity.class.getName(), watch.getComponent().getClassName());
    }

    @Test
    public void aChosenCityIsShownAndKept() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home(activity).requireView();
        CityTypeEB zhangzhou = new CityTypeEB();
        zhangzhou.setName("漳州");
        zhangzhou.setCode(Constants.CityType.TYPE_ZZ);
        // The label and the stored city are checked straight after post, so the fragment's
        // handling has to run within the post call.
        EventBus.getDefault().post(zhangzhou);

        assertEquals("漳州", ((TextView) root.findViewById(R.id.addressTV)).getText().toString());
        CityTypeEB kept = BaseSharePreference.getInstance().getBean(Constants.KEY.CITY_INFO);
        // The chosen city is kept in shared preferences under CITY_INFO, so it outlives this
        // screen.
        assertEquals(Constants.CityType.TYPE_ZZ, kept.getCode());
    }
}
