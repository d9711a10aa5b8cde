/*
 * Lists properties matching one theme tag from the intent, with a header styled for that tag,
 * pull-to-refresh and load-more. initData reads the tag and wires the adapter, the item click and
 * the refresh listeners. It then picks the header text, colour and banner, and starts the first
 * fetch. The item click opens HouseDetailActivity with the row's louPanId. getTagsList requests
 * page `current` for the tag, and its observer replaces the list on page 1 and appends on later
 * pages. The mutable `current` field is shared by the listeners and the observer, so it has to be
 * set before each call to getTagsList.
 */
package com.gallebex.house.ui.house.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.HouseTypeListModel
import com.gallebex.house.ui.house.adapter.HouseTypeListAdapter

class HouseTypeListActivity:AppActivity() {

    /**
     * Created in initData and null until then, hence the safe calls.
     */
    var houseTypeListAdapter:HouseTypeListAdapter? = null
    /**
     * Theme tag from the intent. It serves as the request filter and as the key that selects the
     * header in initData.
     */
    var tags: String? = null
    /**
     * 1-based page of the latest request. A value of 1 replaces the list on success, and higher
     * values append.
     */
    var current: Int = 1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_house_type_list)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bar_title).setText(StringUtils.getString(R.string.theme_looking_for_house))
    }
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        // The "" default applies only when the key is missing. With no extras at all, tags stays
        // null and none of the header branches match.
        tags = intent.extras?.getString("tags","")

        houseTypeListAdapter = HouseTypeListAdapter(this);

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = houseTypeListAdapter

        houseTypeListAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // Looks the row up in the adapter's data by position. That row must have a louPanId,
            // or the !! throws.
            bundle.putInt("loupanId",houseTypeListAdapter?.data?.get(position)?.louPanId!!)
            ActivityManager.JumpActivity(this@HouseTypeListActivity,HouseDetailActivity::class.java,bundle)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves to the next page before requesting it. onFailed steps back if that page
                // fails.
                current++
                getTagsList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Back to page 1, so the next successful reply replaces the whole list.
                current = 1
                getTagsList()
            }
        })

        // The tag is compared with string resources, so it must equal one of these texts in the
        // current locale. For example, a tag equal to the along_the_subway text selects the subway
        // title, the blue description colour and the subway banner. A tag that matches nothing
        // leaves the layout's default header in place.
        if(StringUtils.getString(R.string.direct_election_demand) == tags){
            findViewById<TextView>(R.id.house_type_title).setText(StringUtils.getString(R.string.down_payment))
            findViewById<RTextView>(R.id.house_type_dis).setText(StringUtils.getString(R.string.cost_effective_real_estate))
            findViewById<RTextView>(R.id.house_type_dis).setTextColor(ColorUtils.getColor(R.color.color_8D7BE9))
            findViewById<ImageView>(R.id.house_type_top).setBackground(applicationContext.resources.getDrawable(R.drawable.low_payment_banner_bg))
        }else if(StringUtils.getString(R.string.decoration_delivery) == tags){
            findViewById<TextView>(R.id.house_type_title).setText(StringUtils.getString(R.string.decoration_room))
            // Joins two strings with a comma, while the subway branch below joins its two strings
            // with no separator.
            findViewById<RTextView>(R.id.house_type_dis).setText(StringUtils.getString(R.string.see_and_get)+","+StringUtils.getString(R.string.wait_soon))
            findViewById<RTextView>(R.id.house_type_dis).setTextColor(ColorUtils.getColor(R.color.color_73CEC8))
            findViewById<ImageView>(R.id.house_type_top).setBackground(applicationContext.resources.getDrawable(R.drawable.decoration_room_banner_bg))

        }else if(StringUtils.getString(R.string.along_the_subway) == tags){
            findViewById<TextView>(R.id.house_type_title).setText(StringUtils.getString(R.string.good_house_near_subway))
            findViewById<RTextView>(R.id.house_type_dis).setText(StringUtils.getString(R.string.near_subway)+StringUtils.getString(R.string.travel_more_convenient))
            findViewById<RTextView>(R.id.house_type_dis).setTextColor(ColorUtils.getColor(R.color.color_4FB3EA))
            findViewById<ImageView>(R.id.house_type_top).setBackground(applicationContext.resources.getDrawable(R.drawable.near_subway_banner_bg))
        }

        // The dialog is closed in both onSuccess and onFailed, so the first request dismisses it
        // whether it succeeds or fails.
        showLoadingDialog("")
        getTagsList()
    }


    /**
     * Sends LIST_PAGE as the page size. onSuccess uses the same constant to decide whether more
     * pages exist.
     */
    private fun getTagsList(){

        RequestMethod.getInstance().addSubscribe(
            HttpService
                .createService(
                    AppApi::class.java
                )
                .getTagsList(
                    current.toString(),
                    Constants.PARAME.LIST_PAGE.toString(),
                    tags
                ),
            object: BaseObserver<HouseTypeListModel>() {
                override fun onSuccess(response: HouseTypeListModel) {
                    closeLoadingDialog()
                    val houseTypeList = response.response
                    // Branches on `current` as it is when the reply arrives: page 1 replaces the
                    // list and stops the refresh indicator, and later pages append and stop the
                    // load-more indicator.
                    if(current == 1){
                        houseTypeListAdapter?.setList(houseTypeList)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }else{
                        // Reached only for pages after the first, and the list must be non-null
                        // here for the !! to pass.
                        houseTypeListAdapter?.addData(houseTypeList!!)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                    // If LIST_PAGE were 10, a reply of 10 rows would keep load-more on, so the
                    // next pull asks for page current+1. A reply of 7 rows, or an empty or null
                    // list, would end paging and let the adapter's footer/empty view show.
                    if(houseTypeList != null && houseTypeList.size>0){
                        if(houseTypeList.size<Constants.PARAME.LIST_PAGE){
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            houseTypeListAdapter?.footerWithEmptyEnable = true
                        }else{
                            houseTypeListAdapter?.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                    }else{
                        houseTypeListAdapter?.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                }

                // Dismisses the dialog and stops whichever indicator this request started, leaving
                // the list as it was.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    if(current == 1){
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }else{
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        // undo the page step taken by onLoadMore
                        current--
                    }
                }
            }
        )
    }

}
