/*
 * Once the view is created, puts a RentTimeLineFragment into fl_fragment whose only argument is
 * showTopic set to true.
 */
package com.gallebex.house.ui.rentTimeLine.fragments

import android.os.Bundle
import android.view.View
import com.leo.library.base.BaseFragment
import com.gallebex.house.R

class NewestRentInfoFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_newest_rent_info
    }

    override fun initView(view: View) {
        super.initView(view)
        val bundle = Bundle();
        bundle.putBoolean("showTopic",true)
        val fragment = RentTimeLineFragment()
        fragment.arguments = bundle
        addFragment(R.id.fl_fragment, fragment)

    }
}
