/*
 * Once the view is created, puts a RentTimeLineFragment into fl_fragment whose only argument is
 * isMyCollect set to "1".
 */
package com.gallebex.house.ui.rentTimeLine.fragments

import android.os.Bundle
import android.view.View
import com.leo.library.base.BaseFragment
import com.gallebex.house.R

class CollectRentInfoFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_rent_time_line_collect
    }

    override fun initView(view: View) {
        super.initView(view)
        val bundle = Bundle();
        bundle.putString("isMyCollect","1")
        val fragment = RentTimeLineFragment()
        fragment.arguments = bundle
        addFragment(R.id.fl_fragment,fragment)
    }

}
