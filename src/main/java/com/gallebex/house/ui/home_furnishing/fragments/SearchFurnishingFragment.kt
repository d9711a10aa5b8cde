package com.gallebex.house.ui.home_furnishing.fragments

import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import kotlinx.android.synthetic.main.fragment_search_furnishing.*

/**
 * Results of a furnishing search for the "keyword" argument, in two tabs: decoration cases and
 * material stores. Each tab shows its own result list for the same keyword.
 */
class SearchFurnishingFragment : BaseFragment() {
    var keyword = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_furnishing
    }

    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            keyword = it.getString("keyword", "")
        }
        tab_search.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showPage(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Adding the first tab selects it, so the cases show first.
        tab_search.addTab(tab_search.newTab().setText(R.string.fs_tab_case))
        tab_search.addTab(tab_search.newTab().setText(R.string.fs_tab_material))
    }

    private fun showPage(position: Int) {
        val page = if (position == 0) SearchCaseFragment() else SearchMaterialsFragment()
        val bundle = Bundle()
        bundle.putString("keyword", keyword)
        page.arguments = bundle
        addFragment(R.id.fl_search_page, page)
    }
}
