/*
 * Eight fixed home channels: TITLES alone sets the page count and the tab text, while the switch
 * in getItem builds the page for each index. The two share index order, so adding or reordering a
 * channel means changing the array and the switch together. Nothing is passed to the pages as
 * arguments.
 */
package com.gallebex.house.ui.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gallebex.house.ui.home.fragments.CommunityHomeFragment;
import com.gallebex.house.ui.home.fragments.HotNewFragment;
import com.gallebex.house.ui.home.fragments.LivesFragment;
import com.gallebex.house.ui.home.fragments.NewHomeFurnishFragment;
import com.gallebex.house.ui.home.fragments.NewHouseFragment;
import com.gallebex.house.ui.home.fragments.RentHouseFragment;
import com.gallebex.house.ui.home.fragments.SecondHouseFragment;
import com.gallebex.house.ui.home.fragments.VideosFragment;

/**
 * The home tab's channel pages under the banner. Only the page on screen is resumed, so each
 * channel loads when it is first shown.
 */
public class HomeSlideAdapter extends FragmentPagerAdapter {

    /**
     * Index order matches the switch in getItem: 0 is the new-house page, 1 second-hand, and so on
     * up to 7, the home-furnishing page.
     */
    private static final String[] TITLES = {"新房", "二手房", "租房", "热点", "视频", "直播", "社区", "家装"};

    public HomeSlideAdapter(FragmentManager fm) {
        // With this behavior the pages the pager keeps beside the visible one stop at STARTED, and
        // only the page on screen reaches RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new SecondHouseFragment();
            case 2:
                return new RentHouseFragment();
            case 3:
                return new HotNewFragment();
            case 4:
                return new VideosFragment();
            case 5:
                return new LivesFragment();
            case 6:
                return new CommunityHomeFragment();
            case 7:
                return new NewHomeFurnishFragment();
            // Position 0 lands here, as would any index outside 1 to 7.
            default:
                return new NewHouseFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
