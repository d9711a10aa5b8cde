/*
 * Shows a paged list of house videos with pull-to-refresh and load-more, and opens
 * VideoHousePlayActivity for a tapped item, passing that item as a serializable extra. initData
 * builds the adapter, wires the refresh listeners and fetches the first page. The shared counter
 * current holds the page number: refresh sets it to 1, load-more increments it and a failed
 * request decrements it. getVideoList sends current with the page size Constants.PARAME.LIST_PAGE.
 * Its callback replaces the list on page 1 or appends on later pages, then decides whether another
 * page may be loaded.
 */
package com.gallebex.house.ui.video

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.HouseVideoModel
import com.gallebex.house.ui.video.adapter.VideoHouseAdapter
import java.io.Serializable

/**
 * 视频看房
 */
class VideoHouseActivity : AppActivity() {
    /**
     * Null until initData creates it; the click listener and response callbacks all go through
     * this one instance.
     */
    private var videoHouseAdapter: VideoHouseAdapter? = null
    /**
     * One-based page number shared by the refresh listeners and both response callbacks, so it
     * must be set before getVideoList runs.
     */
    var current = 1

    fun getVideoHouseAdapter(): VideoHouseAdapter? {
        return videoHouseAdapter
    }

    fun setVideoHouseAdapter(videoHouseAdapter: VideoHouseAdapter?) {
        this.videoHouseAdapter = videoHouseAdapter
    }

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_video_house)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        (findViewById<View>(R.id.bar_title) as TextView).text =
            StringUtils.getString(R.string.video_viewing)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // The adapter has to exist before it is attached to the RecyclerView and before the click
        // listener is registered on it.
        videoHouseAdapter = VideoHouseAdapter(this)
        (findViewById(R.id.recyclerView) as RecyclerView)!!.layoutManager =
            LinearLayoutManager(applicationContext)
        (findViewById(R.id.recyclerView) as RecyclerView)!!.setAdapter(videoHouseAdapter)
        videoHouseAdapter!!.setOnItemClickListener { adapter, holder, position ->
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // position indexes adapter.data, so the item sent is the one shown at the tapped row;
            // the cast throws ClassCastException if the item type is not Serializable.
            intent.putExtra("responseBean", videoHouseAdapter!!.data[position] as Serializable)
            ActivityManager.JumpActivity(this, VideoHousePlayActivity::class.java, intent)
        }
        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so the next page is asked for; onFailed takes it
                // back.
                current++
                getVideoList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSuccess replace the list instead of appending to it.
                current = 1
                getVideoList()
            }
        })
        // The dialog is closed in both onSuccess and onFailed, so it cannot stay open after this
        // first request.
        showLoadingDialog("")
        getVideoList()
    }

    private fun getVideoList() {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getVideoList(
                current.toString(),
                Constants.PARAME.LIST_PAGE.toString()
            ),
            object : BaseObserver<HouseVideoModel>() {
                public override fun onSuccess(response: HouseVideoModel) {
                    closeLoadingDialog()
                    val data = response.response
                    // A first page decides between the list and the empty placeholder; data!!
                    // throws if the response carries no list on page 1.
                    if (current == 1) {
                        if (data!!.size > 0) {
                            (findViewById(R.id.recyclerView) as RecyclerView)!!.setVisibility(View.VISIBLE)
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        } else {
                            (findViewById(R.id.recyclerView) as RecyclerView)!!.setVisibility(View.GONE)
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        }
                        videoHouseAdapter?.setList(data)
                        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).finishRefresh()
                    } else {
                        // Later pages are appended after the items already shown.
                        videoHouseAdapter?.addData(data)
                    }
                    (findViewById(R.id.refreshLayout) as SmartRefreshLayout).finishLoadMore()
                    // Load-more is switched off only when a non-empty page is shorter than
                    // LIST_PAGE; if LIST_PAGE were 10, a page of 7 items ends paging and shows the
                    // footer, while 10 items keep it on.
                    if (data != null && data.size > 0) {
                        if (data.size < Constants.PARAME.LIST_PAGE) {
                            (findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableLoadMore(
                                false
                            )
                            videoHouseAdapter?.footerWithEmptyEnable = true
                        } else {
                            videoHouseAdapter?.footerWithEmptyEnable = false
                            (findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableLoadMore(
                                true
                            )
                        }
                    } else {
                        // An empty or missing page leaves load-more enabled and hides the footer,
                        // so the user can still pull for more.
                        videoHouseAdapter?.footerWithEmptyEnable = false
                        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableLoadMore(
                            true
                        )
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                    // Page 1 may also be the load-more after a failed page 1, so both indicators
                    // are closed there.
                    if (current == 1) {
                        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).finishRefresh()
                    }
                    (findViewById(R.id.refreshLayout) as SmartRefreshLayout).finishLoadMore()
                    // Undoes the increment from onLoadMore so a retry asks for the same page;
                    // after a failed refresh current drops from 1 to 0, and the next load-more
                    // asks for page 1 again.
                    current--
                }
            }
        )
    }
}
