/*
 * Gives each title a PolicyListFragment whose category is the base type plus the page position, so
 * the titles must be listed in the order of consecutive category codes.
 */
package com.gallebex.house.ui.business.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.business.fragment.PolicyListFragment;

import java.util.List;

/**
 * 优惠政策 tab 适配器：第 position 页取文章分类 type + position（全部、市级、区级、园区依次排开）
 */
public class PreferentialSliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;
    private int type;

    public PreferentialSliderPagerAdapter(FragmentManager fm, List<String> mTitles, int type) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mTitles = mTitles;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // For example, with a base type of 20 the third tab (position 2) asks for category 22.
        bundle.putInt("type", type + position);
        PolicyListFragment fragment = new PolicyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
