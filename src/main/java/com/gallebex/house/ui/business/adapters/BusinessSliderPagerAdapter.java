/*
 * Turns a list of titles into tabs of OfficeBuildingListFragment. Each tab is created for the type
 * code that typeOf maps from its title and is given the shared search keyword.
 */
package com.gallebex.house.ui.business.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.ui.business.fragment.OfficeBuildingListFragment;

import java.util.List;

/**
 * 商办分类 tab 适配器：每个标题一页 OfficeBuildingListFragment，按标题对应的房源类型取列表
 */
public class BusinessSliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;
    private String keyword;

    public BusinessSliderPagerAdapter(FragmentManager fm, List<String> mTitles, String keyword) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mTitles = mTitles;
        this.keyword = keyword;
    }

    /**
     * 标题对应的类型码，与 BusinessFragment 打开 BusinessActivity 时传的 "type" 相同
     */
    public static int typeOf(String title) {
        // The switch compares string contents. Any title not listed, including an empty one, falls
        // to 160, and a null title throws NullPointerException.
        switch (title) {
            case "商铺":
                return 161;
            case "SOHO":
                return 155;
            case "酒店":
                return 156;
            case "厂房":
                return 157;
            case "仓库":
                return 158;
            case "车位":
                return 159;
            default:
                return 160;
        }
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
        // requireArguments throws unless newInstance has set a Bundle. The keyword goes into that
        // same Bundle, and a null keyword is stored as null.
        OfficeBuildingListFragment fragment = OfficeBuildingListFragment.Companion.newInstance(typeOf(mTitles.get(position)));
        fragment.requireArguments().putString("keyword", keyword);
        return fragment;
    }
}
