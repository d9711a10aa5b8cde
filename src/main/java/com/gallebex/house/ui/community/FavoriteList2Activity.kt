/*
 * Shows a paged, pull-to-refresh list of entries fetched from the getQzAuth endpoint for the group
 * id passed in as item_qid, with a toolbar title chosen by the item_type extra. initData reads the
 * extras, wires the adapter and refresh listeners, then loads page 1. Both refresh listeners only
 * adjust mPageNum and call getData. The callbacks in getData read that same counter to decide
 * whether to replace or append rows. They then turn load-more on or off by comparing the loaded
 * row count with the server's pagination total. Tapping a user opens UserInfoActivity with that
 * row's uid.
 */
package com.gallebex.house.ui.community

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.CommunityMemberPostBean
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.FavoriteInfo2Model
import com.gallebex.house.ui.community.adapters.FavoriteAll2Adapter

class FavoriteList2Activity : AppActivity() {

    /**
     * One-based page index shared by the refresh listeners and the getData callbacks; 1 means the
     * response replaces the list, any higher value means it is appended.
     */
    var mPageNum: Int  = 1
    var puid = ""
    var uid = ""
    /**
     * Of these extras only qid is sent in getData; type only picks the toolbar title.
     */
    var qid = ""; var type = Constants.MEMBERTYPES.TYPE_DEFAULT


    /**
     * Created in initData before the first getData call, which matters because the success path
     * dereferences it with !!.
     */
    var mAdapter: FavoriteAll2Adapter? =  null
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_favorite_list)
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.toleft)
            .setOnClickListener {
                finish()
            }
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // A missing key falls back to the empty default, but an intent carrying no extras at all
        // makes getExtras() null and the !! throws.
        qid = getIntent().getExtras()?.getString("item_qid", "")!!
        puid =  getIntent().getExtras()?.getString("item_puid", "")!!
        uid =  getIntent().getExtras()?.getString("item_uid", "")!!
        // The default TYPE_DEFAULT matches none of the title branches below, so the title stays
        // whatever the layout defines.
        type =  getIntent().getIntExtra("item_type",  Constants.MEMBERTYPES.TYPE_DEFAULT)
        mAdapter = FavoriteAll2Adapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(
            object  : OnRefreshLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Advances before the request, e.g. with pages 1 and 2 shown this asks for
                    // page 3; onFailed steps it back.
                    mPageNum ++
                    getData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh always restarts from the first page, so onSuccess will replace
                    // rather than append.
                    mPageNum = 1
                    getData()
                }

            })
        mAdapter?.setOnOperationListener(object : FavoriteAll2Adapter.OnOperationListener {
            override fun onUserInfo(model: FavoriteInfo2Model.ListBean?, position: Int) {
                val bundle = Bundle()
                // A null model puts a null item_id into the bundle.
                bundle.putString("item_id", model?.uid)
                ActivityManager.JumpActivity(this@FavoriteList2Activity, UserInfoActivity::class.java, bundle)
            }

            override fun onFollow(model: FavoriteInfo2Model.ListBean?, position: Int) {

            }

        })
        mPageNum = 1
        getData()
        // TYPE_FANS and TYPE_USER_FANS share the same title text.
        if(type == Constants.MEMBERTYPES.TYPE_FANS)
        {
            findViewById<TextView>(R.id.bar_title).setText("所有粉丝")
        }else if(type == Constants.MEMBERTYPES.TYPE_OWNER){
            findViewById<TextView>(R.id.bar_title).setText("所有业主")
        }else if(type == Constants.MEMBERTYPES.TYPE_MEMBER){
            findViewById<TextView>(R.id.bar_title).setText("所有会员")
        }else if(type == Constants.MEMBERTYPES.TYPE_USER_FANS){
            findViewById<TextView>(R.id.bar_title).setText("所有粉丝")
        }else if(type == Constants.MEMBERTYPES.TYPE_USER_FOLLOW){
            findViewById<TextView>(R.id.bar_title).setText("所有成员")
        }
    }

    private fun getData(){
        val model = CommunityMemberPostBean()
        val page =  CommunityMemberPostBean.Page()
        // The page number travels as a string, e.g. 3 becomes "3".
        page.current = ("" + mPageNum)
        page.pageSize = Constants.PARAME.LIST_NUM
        model.qid = qid
        model.keyword = ""
        model.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getQzAuth(model), object : BaseObserver<FavoriteInfo2Model>() {
                override fun onFailed(state: Int, message: String?) {
                    // Only a page-1 request has a refresh animation to stop; finishLoadMore is
                    // called either way.
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again.
                    mPageNum --
                    if (mAdapter?.data.isNullOrEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }

                override fun onSuccess(response: FavoriteInfo2Model) {
                    // With no data the empty view is shown and both indicators stop, but the
                    // adapter contents and the load-more setting are left as they were.
                    if(response.data == null){
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    }
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    val list = response.data.list
                    // mPageNum still holds the page this response answers, because the listeners
                    // change it only before calling getData.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(list)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        mAdapter!!.addData(list)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                    // Paging stops once the adapter holds at least the server total, e.g. total 25
                    // with pages of 10 ends after page 3 with 25 rows.
                    if (mAdapter!!.data.size > 0) {
                        // everything loaded: stop paging and show the footer
                        if (mAdapter!!.data.size >= response.data.getPagination().getTotal()) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            mAdapter?.footerWithEmptyEnable = true
                        } else {
                            mAdapter?.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                    } else {
                        // A successful but empty first page also disables load-more.
                        mAdapter?.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }

                    // Visibility follows the adapter contents after merging, not the size of this
                    // single response.
                    if (mAdapter?.data?.isEmpty()!!) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }

            })
    }

    //点关注和取消关注
    private fun operationItem(qid: Long,position: Int,like: Boolean) {
        // Posts a request with typeid "1", the given qid and a page built from mPageNum with a
        // fixed size of 10; both outcomes only close the loading dialog.
        showLoadingDialog("")
        val operationPostBean = CommunityOperationPostBean()
        val page = CommunityOperationPostBean.Page()
        page.current = ("" + mPageNum)
        page.pageSize = (10.toString() + "")
        operationPostBean.page = page
        operationPostBean.typeid = "1"
        operationPostBean.qid = qid.toString()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postFavorite(
                operationPostBean
            ), object : BaseObserver<HouseBaseResponse>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                }
            })
    }

}
