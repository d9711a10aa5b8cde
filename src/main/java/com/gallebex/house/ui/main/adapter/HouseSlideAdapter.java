/*
 * Three fixed panels: the count and tab text come from TITLES, and the fragment for each index
 * comes from the switch in getItem, both in the same order. Adding a panel means extending the
 * array and the switch together.
 */
package com.gallebex.house.ui.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gallebex.house.ui.main.HouseFirstItemFragment;
import com.gallebex.house.ui.main.HouseSecondItemFragment;
import com.gallebex.house.ui.main.HouseThirdItemFragment;

/**
 * The new-house tab's shortcut panels: new-house channels, forum and loan, listing types.
 */
public class HouseSlideAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"找房", "工具", "频道"};

    public HouseSlideAdapter(FragmentManager fm, int behavior) {
        // The caller picks the behavior, and so decides whether pages beside the visible one are
        // resumed.
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new HouseSecondItemFragment();
            case 2:
                return new HouseThirdItemFragment();
            // Position 0 lands here.
            default:
                return new HouseFirstItemFragment();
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
