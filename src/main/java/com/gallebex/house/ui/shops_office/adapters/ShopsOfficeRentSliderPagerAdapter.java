/*
 * Titles and page count come from the caller's list. Every page is a new ShopsRentFragment without
 * arguments, so nothing tells a page which title it sits under.
 */
package com.gallebex.house.ui.shops_office.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.shops_office.fragment.ShopsRentFragment;

import java.util.List;

/**
 * 商铺写字楼出租发布页的 tab 适配器。发布表单只有商铺一种（ShopsRentFragment），每个标题都用它。
 */
public class ShopsOfficeRentSliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;

    public ShopsOfficeRentSliderPagerAdapter(FragmentManager fm, int behavior, List<String> mTitles) {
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
        // The position is ignored, and each call builds a fresh fragment.
        return new ShopsRentFragment();
    }
}
