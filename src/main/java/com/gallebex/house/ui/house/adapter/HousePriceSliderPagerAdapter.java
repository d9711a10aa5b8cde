/*
 * Feeds a ViewPager one house price page per building in the given list. getCount and getPageTitle
 * read the list directly, and getItem puts the building at a position into a fresh fragment's
 * arguments. The list is kept by reference, so the pager and the caller share it.
 */
package com.gallebex.house.ui.house.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.model.HousePriceBean;
import com.gallebex.house.ui.house.fragment.HousePriceFragment;

import java.util.List;

/**
 * Pager with one HousePriceFragment per building; the tab title is the building name.
 */
public class HousePriceSliderPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Buildings in tab order; page i shows element i.
     */
    private List<HousePriceBean> mList;

    public HousePriceSliderPagerAdapter(FragmentManager fm, int behavior, List<HousePriceBean> mList) {
        super(fm, behavior);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getLouDong();
    }

    @Override
    public Fragment getItem(int position) {
        // HousePriceFragment reads its building from the "item" argument.
        Bundle bundle = new Bundle();
        // Stored as a Serializable, so HousePriceBean must implement Serializable.
        bundle.putSerializable("item", mList.get(position));
        HousePriceFragment fragment = new HousePriceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
