/*
 * Builds one BusinessSearchFragment per title and passes it the type code that
 * BusinessSliderPagerAdapter.typeOf gives that title, so both tab bars use the same codes.
 */
package com.gallebex.house.ui.business.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.business.fragment.BusinessSearchFragment;

import java.util.List;

/**
 * 商办搜索 tab 适配器：每个分类一页 BusinessSearchFragment，参数 "type" 为分类的类型码
 */
public class BusinessSearchSliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;

    public BusinessSearchSliderPagerAdapter(FragmentManager fm, List<String> mTitles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mTitles = mTitles;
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
        // A new fragment is built on each call; the state adapter saves and restores the pages the
        // pager drops.
        Bundle bundle = new Bundle();
        // Titles outside typeOf's list fall to its default branch and get 160.
        bundle.putInt("type", BusinessSliderPagerAdapter.typeOf(mTitles.get(position)));
        BusinessSearchFragment fragment = new BusinessSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
