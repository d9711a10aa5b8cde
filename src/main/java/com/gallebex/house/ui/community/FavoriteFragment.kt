/*
 * Shows a paged list of users, either the follow list or the fans list, chosen from the
 * "item_title" argument, with pull-to-refresh and load-more. initData reads the arguments, wires
 * the adapter and refresh listeners, then loads page 1. getData builds a FavoritePostBean from
 * mPageNum and type, and its callback either replaces the adapter data (page 1) or appends to it,
 * toggles load-more against the server's total, and switches between the list and the empty
 * layout. mPageNum is shared state: the listeners increment it or reset it before each getData,
 * and a failure decrements it. A follow tap goes to operationItem, which on success flips that
 * row's follow flag in place.
 */
package com.gallebex.house.ui.community

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.FavoriteInfoModel
import com.gallebex.house.model.FavoritePostBean
import com.gallebex.house.ui.community.adapters.FavoriteAllAdapter
import com.gallebex.house.ui.login.LoginUtils

class FavoriteFragment : BaseFragment() {
    /**
     * Current page, counted from 1. Load-more increments it before requesting, refresh resets it
     * to 1, and onFailed subtracts one.
     */
    var mPageNum: Int = 1
    var puid = ""
    var uid = ""
    var qid = ""
    var titleName = ""

    /**
     * initData always replaces this with the follow or the fans type, so getData's final branch
     * runs only if type is later set to some other value from outside.
     */
    var type = Constants.MEMBERTYPES.TYPE_DEFAULT

    var mAdapter: FavoriteAllAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_favorite_list
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        // The fragment must be created with an arguments bundle. Missing keys fall back to "", or
        // to "关注" for the title.
        qid = arguments!!.getString("item_qid", "")
        puid = arguments!!.getString("item_puid", "")
        uid = arguments!!.getString("item_uid", "")
        titleName = arguments!!.getString("item_title", "关注")

        // A title exactly equal to "关注" (also the default) selects the follow list, and any other
        // title selects the fans list.
        type = if (titleName.equals("关注"))
                    Constants.MEMBERTYPES.TYPE_USER_FOLLOW
                else Constants.MEMBERTYPES.TYPE_USER_FANS

        mAdapter = FavoriteAllAdapter()

        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    mPageNum += 1
                    getData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    getData()
                }

            })

        mAdapter?.setOnOperationListener(object : FavoriteAllAdapter.OnOperationListener{
            override fun onFollow(model: FavoriteInfoModel.ListBean?, position: Int) {
                if (!LoginUtils.checkLogin()) return

                // Sends the listed user's uid as the qid of the favorite request, together with
                // the row's current follow state so a success can invert it.
                operationItem(model!!.uid.toLong(), position, model!!.isFollow())
            }

            override fun onUserInfo(model: FavoriteInfoModel.ListBean?, position: Int) {
                var bundle = Bundle()
                bundle.putString("item_id", model?.uid)
                ActivityManager.JumpActivity(this@FavoriteFragment.activity, UserInfoActivity::class.java, bundle)
            }
        })

        mPageNum = 1
        getData()
    }

    private fun getData() {
        var bean = FavoritePostBean()
        var page = FavoritePostBean.Page()
        page.current = mPageNum.toString()
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.page = page
        // Fans requests send puid, uuid and typeid "5". Follow requests send uuid and typeid "5"
        // without puid. Any other type sends typeid "1" with qid.
        if (type == Constants.MEMBERTYPES.TYPE_USER_FANS) {
            bean.puid = puid
            bean.typeid = "5"
            bean.uuid = uid
        } else if (type == Constants.MEMBERTYPES.TYPE_USER_FOLLOW){
            bean.typeid = "5"
            bean.uuid = uid
        } else {
            bean.typeid = "1"
            bean.qid = qid
        }
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getFavoriteList(bean),
            object : BaseObserver<FavoriteInfoModel>() {

                override fun onSuccess(response: FavoriteInfoModel) {
                    // Null data is treated as no results: the empty layout is shown, both refresh
                    // indicators are stopped, and the adapter keeps whatever it already held.
                    if (response.data == null) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).visibility =
                            View.GONE

                        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        return
                    }

                    requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).visibility =
                        View.VISIBLE

                    var items = response.data.list
                    // Page 1 replaces the adapter contents, and later pages append to them.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(items)
                        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                    } else {
                        mAdapter!!.addData(items)
                    }
                    requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()

                    // The check uses the size after this page is merged. For example, with a total
                    // of 25 and 20 rows already shown, appending 5 brings the size to 25, so
                    // load-more is switched off.
                    if (mAdapter!!.data.size > 0) {
                        // everything loaded: no more pages to fetch
                        if (mAdapter!!.data.size >= response.data.pagination.total) {
                            requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(false)
                            mAdapter?.footerWithEmptyEnable = true
                        } else {
                            mAdapter?.footerWithEmptyEnable = false
                            requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(true)
                        }

                    } else {
                        mAdapter?.footerWithEmptyEnable = true
                        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(false)

                    }

                    // Visibility follows the adapter's whole contents, not just this page, so an
                    // empty later page keeps the earlier rows on screen.
                    if (mAdapter!!.data.isEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).visibility =
                            View.VISIBLE
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    // Only a page-1 request has a refresh animation to stop; finishLoadMore is
                    // called in every case.
                    if (mPageNum == 1) {
                        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                    }
                    requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()

                    // Undoes the increment made by onLoadMore so the next load-more asks for the
                    // same page again. This also runs after a failed refresh, and onRefresh sets
                    // the counter back to 1 before its next request.
                    mPageNum--
                    if (mAdapter?.data.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).visibility =
                            View.GONE
                    }
                }

                // A network error ends the request as a failure does.
                override fun onException(reason: BaseObserver.ExceptionReason?) {
                    super.onException(reason)
                    // onFailed does not read the state or the message, so these placeholder
                    // arguments only drive its indicator and page handling.
                    onFailed(-1, "")
                }
            })
    }

    /**
     * Posts a CommunityOperationPostBean with typeid "1", the given id as qid, and page fields
     * taken from the current mPageNum. On success it sets the row's isFollow to the opposite of
     * like, for example true becomes false, and redraws only that row. On failure it only closes
     * the loading dialog.
     */
    private fun operationItem(qid : Long, position: Int, like : Boolean) {
        showLoadingDialog("")
        var bean = CommunityOperationPostBean()
        var page = CommunityOperationPostBean.Page()
        page.current = mPageNum.toString()
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.page = page
        bean.typeid = "1"
        bean.qid = qid.toString()

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postFavorite(bean),
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()

                    // Uses the position captured when the row was tapped, and writes the inverse
                    // of the state passed in rather than re-reading the row.
                    mAdapter?.data?.get(position)?.isFollow = !like
                    mAdapter?.notifyItemChanged(position)
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
            })
    }

}
