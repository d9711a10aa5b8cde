/*
 * Builds the pages of a section home for a ViewPager. getCount and getPageTitle read the title
 * list, and getItem picks the fragment class by comparing the title at that position with "公告".
 * The titles and the section id are given once to the constructor and shared by every page; the
 * list is held by reference, so the caller's list sets the pages.
 */
package com.gallebex.house.ui.community.adapters;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.community.CommitteeDynamicFragment;
import com.gallebex.house.ui.community.CommitteeIndexFragment;

import java.util.List;

/**
 * Pager of a circle or committee home: "公告" lists its notices, any other title ("动态") its posts.
 * Each page gets the section id as "item_id".
 */
public class CommitteeSliderPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles in page order; the size of the list is the page count, and each title chooses its
     * page type.
     */
    private List<String> mTitles;
    private String itemId;

    public CommitteeSliderPagerAdapter(FragmentManager fm, int behavior, List<String> mTitles, String itemId) {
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
        bundle.putString("item_id", itemId);
        Fragment fragment;
        // Only an exact "公告" gives the notice page; any other string, an empty one included, gives
        // the posts page, and a null title throws here.
        if (mTitles.get(position).equals("公告")) {
            fragment = new CommitteeIndexFragment();
        } else {
            fragment = new CommitteeDynamicFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both destroyItem overloads have empty bodies, so the base adapter's removal of off-screen
     * pages does not run.
     */
    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
