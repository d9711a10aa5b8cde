/*
 * Shows a paged list of people belonging to a community or to a user, fetched with
 * getFavoriteList. The intent extras fill qid, puid, uid and type, and type decides both the bar
 * title and which fields the request carries. Pull-to-refresh resets mPageNum to 1 and load-more
 * bumps it. getData then sends that page, and its callbacks either replace or append the adapter
 * rows, switch load-more on or off against the server's total, and swap between the list and the
 * empty-data view. A failed request moves mPageNum back one step, so the next load-more asks for
 * the same page again.
 */
package com.gallebex.house.ui.community

import com.gallebex.house.base.Constants
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants.MEMBERTYPES
import com.gallebex.house.base.Constants.MEMBERTYPES.TYPE_DEFAULT
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.FavoriteInfoModel
import com.gallebex.house.model.FavoriteInfoModel.ListBean
import com.gallebex.house.model.FavoritePostBean
import com.gallebex.house.ui.community.adapters.FavoriteAllAdapter
import kotlinx.android.synthetic.main.activity_favorite_list.*

/**
 * 收藏人员列表
 */
class FavoriteListActivity : AppActivity() {


    // Built in initData before the first getData call; the success callback dereferences it with
    // !!, so no request may be issued before initData runs.
    var mAdapter: FavoriteAllAdapter? = null
    // One-based page number sent as page.current. For example, with page 2 loaded, load-more sets
    // it to 3, and if that request fails onFailed returns it to 2.
    var mPageNum = 1

    // Sent as bean.puid, but only for TYPE_USER_FANS.
    var puid: String = ""//列表id
    // Sent as bean.uuid for both TYPE_USER_FANS and TYPE_USER_FOLLOW.
    var uid: String = ""//列表所有者

    // Sent as bean.qid for every type other than the two user types, TYPE_DEFAULT included.
    var qid: String = ""
    // Read from the "item_type" extra, falling back to TYPE_DEFAULT when the extra is missing.
    var type = TYPE_DEFAULT//MEMBERTYPES类型

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_favorite_list)
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        //qid
        qid = intent.extras?.getString("item_qid", "")!!
        // Each getString falls back to an empty string when its key is absent from the extras.
        puid = intent.extras?.getString("item_puid", "")!!
        uid = intent.extras?.getString("item_uid", "")!!
        type = intent.getIntExtra("item_type",TYPE_DEFAULT)

        mAdapter = FavoriteAllAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData()
            }
        })
        mAdapter?.setOnOperationListener(object : FavoriteAllAdapter.OnOperationListener {
            override fun onFollow(model: ListBean?, position: Int) {
                //关注+取消
            }

            // Opens the tapped person's profile, passing their uid under "item_id".
            override fun onUserInfo(model: ListBean?, position: Int) {
                //点击Item
                val bundle = Bundle()
                bundle.putString("item_id", model?.getUid())
                ActivityManager.JumpActivity(this@FavoriteListActivity, UserInfoActivity::class.java, bundle)
            }
        })
        // The first load runs directly as page 1 rather than through the refresh header.
        mPageNum = 1
        getData()
        // The two fan types share one title; TYPE_DEFAULT and any unmatched type keep whatever
        // title the layout already holds.
        if (type == MEMBERTYPES.TYPE_FANS){
            findViewById<TextView>(R.id.bar_title).text="所有粉丝"
        }else if (type == MEMBERTYPES.TYPE_OWNER){
            findViewById<TextView>(R.id.bar_title).text="所有业主"
        }else if (type == MEMBERTYPES.TYPE_MEMBER) {
            findViewById<TextView>(R.id.bar_title).text = "所有会员"
        }else if (type == MEMBERTYPES.TYPE_USER_FANS){
            findViewById<TextView>(R.id.bar_title).text="所有粉丝"
        }else if (type == MEMBERTYPES.TYPE_USER_FOLLOW){
            findViewById<TextView>(R.id.bar_title).text="所有成员"
        }
    }

    private fun getData() {
        val bean = FavoritePostBean()
        val page = FavoritePostBean.Page()
        page.current = "" + mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.page = page

        // Both user types query with typeid "5" keyed by uuid, and only the fans list adds puid.
        // Every other type queries with typeid "1" keyed by qid.
        if (type == MEMBERTYPES.TYPE_USER_FANS){
            bean.puid = puid
            bean.typeid = "5"
            bean.uuid = uid
        }else if (type == MEMBERTYPES.TYPE_USER_FOLLOW){
            bean.typeid = "5"
            bean.uuid = uid
        }else {
            bean.typeid = "1"
            bean.qid = qid
        }

        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .getFavoriteList(bean), object : BaseObserver<FavoriteInfoModel>() {

            override fun onSuccess(response: FavoriteInfoModel) {
                // With no data block, the empty view is shown and both indicators are stopped. The
                // method returns early, so the existing rows, mPageNum and the load-more setting
                // all stay as they were.
                if (response.data == null) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE

                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }
                recyclerView.visibility = View.VISIBLE

                val pageItems = response.data!!.list
                // Page 1 replaces every row, while later pages are appended to the current ones.
                if (mPageNum == 1) {
                    mAdapter!!.setNewInstance(pageItems)
                    refreshLayout.finishRefresh()
                } else {
                    mAdapter!!.addData(pageItems)
                }
                refreshLayout.finishLoadMore()

                // Load-more stays on only while fewer rows are held than pagination.total. For
                // example, 20 rows of a total of 45 keeps it on, while 45 of 45 turns it off and
                // enables the footer.
                if (mAdapter!!.data.size > 0) {
                    if (mAdapter!!.data.size < response.data!!.pagination.total) {
                        refreshLayout.setEnableLoadMore(true)
                        mAdapter?.footerWithEmptyEnable = false
                    } else {
                        mAdapter?.footerWithEmptyEnable = true
                        refreshLayout.setEnableLoadMore(false)
                    }
                } else {
                    mAdapter?.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }

                // The empty view depends on the adapter's merged rows, not on this page alone, so
                // an empty later page still leaves the list visible.
                if (mAdapter?.data?.isEmpty()!!) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            // The refresh header is only stopped for page 1; the load-more footer is always
            // stopped.
            override fun onFailed(state: Int, message: String?) {
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                mPageNum--

                if (mAdapter?.data.isNullOrEmpty()) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            // A network error ends the request as a failure does.
            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
                onFailed(-1, "")
            }

        })
    }

    private fun operationItem(qid: Long, position: Int, like: Boolean) {
        showLoadingDialog("")

        val bean = CommunityOperationPostBean()
        val page = CommunityOperationPostBean.Page()
        page.current = "" + mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.page = page
        bean.typeid = "1"
        bean.qid = qid.toString()
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .postFavorite(bean), object : BaseObserver<HouseBaseResponse>() {

            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                //isFollow
                mAdapter?.data?.get(position)?.setFollow(!like)
                mAdapter?.notifyItemChanged(position)
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

        })
    }

}
