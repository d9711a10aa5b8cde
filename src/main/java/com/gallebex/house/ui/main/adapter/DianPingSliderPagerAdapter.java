/*
 * Position n serves the nth area both as tab title and as page, because the page count, the titles
 * and the pages all index the one list held here.
 */
package com.gallebex.house.ui.main.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gallebex.house.model.AreaListModel;
import com.gallebex.house.ui.home.fragments.DianpingFragment;

import java.util.List;

/**
 * Comment pages by area: one DianpingFragment per area, titled with the area name. The page reads
 * its area from the "areaType" argument.
 */
public class DianPingSliderPagerAdapter extends FragmentPagerAdapter {

    private final List<AreaListModel.DataBean> mList;

    public DianPingSliderPagerAdapter(FragmentManager fm, int behavior, List<AreaListModel.DataBean> mList) {
        super(fm, behavior);
        this.mList = mList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The area object itself goes into the bundle, so AreaListModel.DataBean has to stay
        // Serializable or the arguments cannot be saved with the fragment.
        bundle.putSerializable("areaType", mList.get(position));
        DianpingFragment fragment = new DianpingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, so getItem and getPageTitle are never asked for a
        // position.
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).name;
    }
}
