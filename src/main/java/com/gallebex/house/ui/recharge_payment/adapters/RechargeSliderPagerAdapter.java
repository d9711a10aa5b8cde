/*
 * Page count, tab titles and page arguments all index the one list held here, so tab n always
 * shows company n. Each page gets its name, info and sub-list through arguments built when the
 * page is created, not a reference to this adapter.
 */
package com.gallebex.house.ui.recharge_payment.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallebex.house.model.StatementModel;
import com.gallebex.house.ui.recharge_payment.fragments.RechargeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活缴费：每个缴费类型（话费、电费）一页 RechargeFragment，标题为类型名称；
 * 缴费说明 data 由页面自己显示；页面参数 itemTitle（类型名称）、itemInfo（用户须知）、item（运营商/缴费单位列表）。
 */
public class RechargeSliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<StatementModel.Company> mList;

    public RechargeSliderPagerAdapter(FragmentManager fm, int behavior, List<StatementModel.Company> mList,
                                      StatementModel.PayOrder data) {
        super(fm, behavior);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the company name, the same value passed as itemTitle.
        return mList.get(position).name;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        StatementModel.Company company = mList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("itemTitle", company.name);
        bundle.putString("itemInfo", company.info);
        bundle.putParcelableArrayList("item",
                company.list == null ? new ArrayList<>() : new ArrayList<>(company.list));
        RechargeFragment fragment = new RechargeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
