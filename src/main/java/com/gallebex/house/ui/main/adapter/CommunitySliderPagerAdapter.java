/*
 * Feeds a view pager one community page per title, and builds each page's arguments from its
 * title. The title list sets both the page count and the tab labels. Every lookup reads it by
 * position, so it must stay non-null and in step with the pager.
 */
package com.gallebex.house.ui.main.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.community.CommunityFragment;

import java.util.List;

public class CommunitySliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;

    public CommunitySliderPagerAdapter(FragmentManager fm, int behavior, List<String> mTitles) {
        super(fm, behavior);
        this.mTitles = mTitles;
    }


    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return  mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Three known titles map to a type code; for example, "附近" gives communityType "fj". Any
        // other title gets no type code, only its title.
        if (mTitles.get(position).equals("推荐")){
            bundle.putString("communityType", "comm");
        } else if(mTitles.get(position).equals("附近")) {
            bundle.putString("communityType", "fj");
        } else if(mTitles.get(position).equals("最新")){
            bundle.putString("communityType", "zx");
        }
        bundle.putString("communityTitle", mTitles.get(position));
        if (mTitles.size() > 0){
            CommunityFragment communityFragment = new CommunityFragment();
            communityFragment.setArguments(bundle);
            return communityFragment;
        }
        return null;
    }

    /**
     * Both destroyItem overloads do nothing, so the base class's removal of a page's fragment is
     * skipped when a page leaves the window.
     */
    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }


    /**
     * 调用notifyDataSetChanged方法，就会调用该方法，重写该方法，返回POSITION_NONE，使得Fragment数据变化有效
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
