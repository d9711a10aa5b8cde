package com.gallebex.house.ui.home_furnishing.fragments

import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.HomeFurnishTypeModel
import com.gallebex.house.model.PostBean
import kotlinx.android.synthetic.main.fragment_case.*

/**
 * Decoration cases by type: a "热门" tab with the recommended cases, then one tab per decoration
 * type with that type's case pictures. The selected tab's page is shown below the tabs.
 */
class CaseFragment : BaseFragment() {
    companion object {
        /**
         * itemId names the company whose detail hosts this fragment; it is kept in the arguments.
         * The case pages take no company, so they list the cases of every company.
         */
        fun newInstance(itemId: String): CaseFragment {
            val bundle = Bundle()
            bundle.putString("itemId", itemId)
            val fragment = CaseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // The tab entries, "热门" (id -1) first, in tab order.
    var mTypes: MutableList<HomeFurnishTypeModel.DataBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_case
    }

    override fun initView(view: View) {
        super.initView(view)
        tab_case.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showPage(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun initData() {
        super.initData()
        getType()
    }

    private fun getType() {
        val observer = object : BaseObserver<HomeFurnishTypeModel>() {
            override fun onSuccess(response: HomeFurnishTypeModel) {
                setTypes(response.data ?: ArrayList())
            }

            // Without types only the "热门" tab is shown.
            override fun onFailed(state: Int, message: String?) {
                setTypes(ArrayList())
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).decorateTypeList(PostBean()), observer
        )
    }

    private fun setTypes(data: List<HomeFurnishTypeModel.DataBean>) {
        val hot = HomeFurnishTypeModel.DataBean()
        hot.id = -1
        hot.title = getString(R.string.fs_hot)
        mTypes = ArrayList()
        mTypes.add(hot)
        mTypes.addAll(data)
        tab_case.removeAllTabs()
        // Adding the first tab selects it, which shows its page.
        for (type in mTypes) {
            tab_case.addTab(tab_case.newTab().setText(type.title))
        }
    }

    private fun showPage(position: Int) {
        val type = mTypes[position]
        val page = if (type.id == -1) {
            RecommendCaseFragment.newInstance(position)
        } else {
            CasePictureFragment.newInstance(position, type.id, type.title ?: "")
        }
        addFragment(R.id.fl_case_page, page)
    }
}
