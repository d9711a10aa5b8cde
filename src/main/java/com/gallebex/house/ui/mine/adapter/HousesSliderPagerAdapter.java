/*
 * Titles and page count come from the caller's list, while the page type is fixed by position
 * alone. The tabs match their pages only if the caller orders the titles the way the switch does.
 * A list longer than three makes each extra position another MySellFragment.
 */
package com.gallebex.house.ui.mine.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.mine.fragment.MyBusinessFragment;
import com.gallebex.house.ui.mine.fragment.MyLeaseFragment;
import com.gallebex.house.ui.mine.fragment.MySellFragment;

import java.util.List;

/**
 * 我的房源：出售、出租、商业三页，按标题顺序依次为 MySellFragment、MyLeaseFragment、MyBusinessFragment。
 */
public class HousesSliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;

    public HousesSliderPagerAdapter(FragmentManager fm, int behavior, List<String> mTitles) {
        super(fm, behavior);
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        // An empty title list gives no pages.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new MyLeaseFragment();
            case 2:
                return new MyBusinessFragment();
            // Position 0 and any index above 2 land here.
            default:
                return new MySellFragment();
        }
    }
}
