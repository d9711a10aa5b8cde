/*
 * Supplies the community search result pages to a ViewPager. The title at each position labels the
 * tab and, through the switch in getItem, also picks the result fragment. Every page shares the
 * one keyword passed to the constructor, and no setter changes it, so a new keyword needs a new
 * adapter. Each fragment gets its own new Bundle holding its title and that keyword.
 */
package com.gallebex.house.ui.community.adapters;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.community.AllSearchCommunityFragment;
import com.gallebex.house.ui.community.SearchCommunityFragment;
import com.gallebex.house.ui.community.SearchNeighbourFragment;
import com.gallebex.house.ui.community.SearchTopicFragment;
import com.gallebex.house.ui.community.SearchUserFragment;

import java.util.List;

/**
 * Pager of the community search results, one page per title: "全部", "小区", "话题", "帖子", "用户".
 * Each page gets its own title and the keyword as "title" and "keyword".
 */
public class SearchCommunitySliderPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles in tab order; the number of titles is the page count.
     */
    private List<String> mTitles;
    private String keyword;

    public SearchCommunitySliderPagerAdapter(FragmentManager fm, int behavior, List<String> mTitles, String keyword) {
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

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The title goes into the arguments too, so each page receives the tab it was created for.
        bundle.putString("title", mTitles.get(position));
        bundle.putString("keyword", keyword);
        Fragment fragment;
        // A switch on a String calls hashCode, so a null title throws; any title not listed here,
        // such as "全部", takes the default branch.
        switch (mTitles.get(position)) {
            case "小区":
                fragment = new SearchNeighbourFragment();
                break;
            case "话题":
                fragment = new SearchTopicFragment();
                break;
            case "帖子":
                fragment = new SearchCommunityFragment();
                break;
            case "用户":
                fragment = new SearchUserFragment();
                break;
            default:
                fragment = new AllSearchCommunityFragment();
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empty overrides for both overloads, so the base adapter's page removal is skipped.
     */
    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
