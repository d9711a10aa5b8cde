/*
 * Supplies a ViewPager with one furnishing page per entry of a type list, chosen by position.
 * getItem checks the entry's id: -1 yields a recommended-case page, and any other id yields a
 * case-picture page for that id and title. getPageTitle reads the same entry's title, so the tabs
 * and pages stay in step.
 */
package com.gallebex.house.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gallebex.house.model.HomeFurnishTypeModel;
import com.gallebex.house.ui.home_furnishing.fragments.CasePictureFragment;
import com.gallebex.house.ui.home_furnishing.fragments.RecommendCaseFragment;

import java.util.List;

/**
 * Furnishing case pages, one per decoration type. The leading "热门" entry (id -1) shows the
 * recommended cases; every other type shows the case pictures of that type.
 */
public class HomeFurnishSlideAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, not copied; the caller's list decides the count, the order and the
     * titles.
     */
    private final List<HomeFurnishTypeModel.DataBean> mList;

    public HomeFurnishSlideAdapter(FragmentManager fm, List<HomeFurnishTypeModel.DataBean> mList) {
        // Pages that are not on screen stop at STARTED; only the selected one reaches RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mList = mList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        HomeFurnishTypeModel.DataBean bean = mList.get(position);
        if (bean.id == -1) {
            return RecommendCaseFragment.Companion.newInstance(position);
        }
        return CasePictureFragment.Companion.newInstance(position, bean.id, bean.title);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).title;
    }
}
