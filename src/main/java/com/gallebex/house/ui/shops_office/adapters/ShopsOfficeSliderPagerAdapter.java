/*
 * Picks each tab's list fragment by matching its title text rather than its index, and gives every
 * page the same search keyword. Because the match is on exact strings, the caller may order the
 * titles freely, but a title spelled differently from every case becomes an office-rent page. Both
 * destroyItem overloads are empty, so pages are not removed as the pager moves away.
 */
package com.gallebex.house.ui.shops_office.adapters;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.shops_office.fragment.OfficeBuyListFragment;
import com.gallebex.house.ui.shops_office.fragment.OfficeRentListFragment;
import com.gallebex.house.ui.shops_office.fragment.ShopsBuyListFragment;
import com.gallebex.house.ui.shops_office.fragment.ShopsRentListFragment;

import java.util.List;

/**
 * 商铺写字楼的 tab 适配器：租写字楼、买写字楼、租商铺、买商铺，每页收到同一个搜索关键字 "keyword"
 */
public class ShopsOfficeSliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;
    private String keyword;

    public ShopsOfficeSliderPagerAdapter(FragmentManager fm, int behavior, List<String> mTitles, String keyword) {
        super(fm, behavior);
        this.mTitles = mTitles;
        this.keyword = keyword;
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
        Fragment fragment;
        // A switch on a String compares with equals, so titles must match exactly, and a null
        // title throws NullPointerException here.
        switch (mTitles.get(position)) {
            case "买写字楼":
                fragment = new OfficeBuyListFragment();
                break;
            case "租商铺":
                fragment = new ShopsRentListFragment();
                break;
            case "买商铺":
                fragment = new ShopsBuyListFragment();
                break;
            // "租写字楼" lands here, as does any title not listed above.
            default:
                fragment = new OfficeRentListFragment();
                break;
        }
        // Each page gets its own bundle holding the keyword given to the constructor; a null
        // keyword is stored as null.
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
    }

    /**
     * Together with the View overload above, this leaves no removal path, so created pages stay
     * attached.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
