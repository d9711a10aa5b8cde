/*
 * Lists other second-hand listings of the same estate in a horizontal strip. initView reads the
 * estate id from the arguments, builds the adapter first and then requests the first page, so the
 * adapter exists by the time the response arrives. A successful response appends its list and
 * shows the ll_about and line_about section only when the adapter holds any item. A failure or
 * exception hides that section. Tapping an item opens SecondHandHouseDetailsActivity with that
 * item's id.
 */
package com.gallebex.house.ui.secondhand.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.SecondHandListModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.secondhand.SecondHandHouseDetailsActivity
import com.gallebex.house.ui.secondhand.adapters.SecondhandCommunitiesAdapter
import kotlinx.android.synthetic.main.fragment_community_about.*

class CommunityMoreFragment: BaseFragment(){
    override fun getLayoutId(): Int {
        return R.layout.fragment_community_about
    }

    var mAdapter: SecondhandCommunitiesAdapter? = null
    var id = ""
    override fun initView(view: View) {
        super.initView(view)
        // A missing itemId fails the !! check and throws here.
        id = arguments?.getString("itemId")!!.toString()
        initRecycleView()
        getData(id)
    }

    private fun getData(estateId: String) {
        val param = SecondHandListPostBean()
        param.estateId = estateId
        val page = Page()
        // Only page 1 is ever requested; its size is Constants.PARAME.LIST_NUM converted to Int.
        page.current = 1
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        param.page = page
        val observer: BaseObserver<SecondHandListModel> = object : BaseObserver<SecondHandListModel>(){
            override fun onFailed(state: Int, message: String) {
                ll_about.visibility = View.GONE
                line_about.visibility = View.GONE
            }

            override fun onSuccess(response: SecondHandListModel) {
                // A null data field returns early, leaving recyclerView and the section as they
                // were.
                if (response.data == null){
                    return
                }
                recyclerView.visibility = View.VISIBLE
                val data = response.data
                // addData appends rather than replaces, so the emptiness check below counts
                // everything the adapter holds.
                data?.list?.let { mAdapter!!.addData(it) }
                if (mAdapter?.data!!.isEmpty()){
                    ll_about.visibility = View.GONE
                    line_about.visibility = View.GONE
                }else{
                    ll_about.visibility = View.VISIBLE
                    line_about.visibility = View.VISIBLE
                }
            }

            override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                ll_about.visibility = View.GONE
                line_about.visibility = View.GONE
            }
        }
        setDispose(observer)
        // The request is built from AppApi.getListHouse with the estate filter and passed with the
        // observer to RequestMethod.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getListHouse(param), observer)
    }

    private fun initRecycleView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        // The horizontal layout makes the related listings scroll sideways.
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        mAdapter = SecondhandCommunitiesAdapter()
        recyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The id is read through safe calls, so a missing item puts a null item_id in the
            // bundle.
            bundle.putString("item_id", mAdapter?.getItem(position)?.id)
            ActivityManager.JumpActivity(activity, SecondHandHouseDetailsActivity::class.java, bundle)
        }
    }
}
