/*
 * Two fixed tabs over the rental-circle feeds. The titles come from mTitles and the pages from
 * getItem, in matching order. Only the visible page is resumed, and both destroyItem overloads are
 * emptied.
 */
package com.gallebex.house.ui.rentTimeLine.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.rentTimeLine.fragments.NearbyRentInfoFragment;
import com.gallebex.house.ui.rentTimeLine.fragments.NewestRentInfoFragment;

/**
 * 类描述：租房圈首页的tab适配器（最新、附近）
 */
public class TimeLineSliderPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Index 0 is the newest feed and index 1 the nearby feed, the same order getItem uses.
     */
    private final String[] mTitles = new String[]{"最新", "附近"};

    public TimeLineSliderPagerAdapter(FragmentManager fm) {
        // The page not on screen stays at STARTED; only the visible one reaches RESUMED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Left empty, so pages are never removed or their state saved when scrolled away.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    /**
     * The older View overload is emptied as well, so neither removal path runs.
     */
    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    /**
     * Page 0 is the newest feed, page 1 the feed around the user's location.
     */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 gives the newest feed.
        if (position == 1) {
            return new NearbyRentInfoFragment();
        }
        return new NewestRentInfoFragment();
    }
}
