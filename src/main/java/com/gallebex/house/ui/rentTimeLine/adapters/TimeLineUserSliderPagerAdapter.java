/*
 * Supplies the tabs of a user's timeline page: a posts tab built from the given uid, plus a
 * favourites tab when the page is the viewer's own. The tab count and titles come from a fixed
 * title array chosen in the constructor, and each page fragment is created new whenever it is
 * requested.
 */
package com.gallebex.house.ui.rentTimeLine.adapters;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.leo.library.base.BaseFragment;
import com.gallebex.house.ui.rentTimeLine.fragments.CollectRentInfoFragment;
import com.gallebex.house.ui.rentTimeLine.fragments.RentTimeLineFragment;

/**
 * 类描述：兼租更新的tab适配器
 */
public class TimeLineUserSliderPagerAdapter extends FragmentStatePagerAdapter {

    private String[] mTitles;
    /**
     * Passed to the posts tab as its itemUId argument.
     */
    private String itemUId = "";

    /**
     * Other users' profiles get only the posts tab; the own profile adds the favourites tab,
     * which lists the viewer's own favourites.
     */
    public TimeLineUserSliderPagerAdapter(FragmentManager fm, String uid, boolean isOther) {
        // Only the visible fragment is moved to the resumed state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.itemUId = uid;
        if (isOther) {
            this.mTitles = new String[]{"动态"};
        } else {
            this.mTitles = new String[]{"动态", "收藏"};
        }
    }

    /**
     * Left empty, so the base class does not remove pages leaving the window or save their state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public int getItemPosition(Object object) {

        // Reports every page as changed, so notifyDataSetChanged makes the pager request all pages
        // again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 keep this default fragment with an empty bundle.
        BaseFragment fragment = new RentTimeLineFragment();
        Bundle bundle = new Bundle();

        switch (position) {
            case 0:
                fragment = new RentTimeLineFragment();
                // Marks the posts list as a single person's feed for the given uid.
                bundle.putString("isPerson", "1");
                bundle.putString("itemUId", itemUId);
                break;
            case 1:
                // Gets an empty argument bundle, so it does not receive the uid.
                fragment = new CollectRentInfoFragment();
                break;
        }

        fragment.setArguments(bundle);
        return fragment;
    }

}
