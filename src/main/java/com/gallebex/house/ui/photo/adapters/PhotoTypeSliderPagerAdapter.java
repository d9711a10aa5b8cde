package com.gallebex.house.ui.photo.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.photo.fragments.PhotoItemFragment;

import java.util.List;

/**
 * Pager with one PhotoItemFragment per photo source. The page index is the source type sent to the
 * picture list: 0 for the official photos, 1 for the advisers' own shots.
 */
public class PhotoTypeSliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;
    private String itemId;

    public PhotoTypeSliderPagerAdapter(FragmentManager fm, int behavior, List<String> mTitles, String itemId) {
        super(fm, behavior);
        this.mTitles = mTitles;
        this.itemId = itemId;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("itemId", itemId);
        bundle.putInt("itemType", position);
        PhotoItemFragment fragment = new PhotoItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
