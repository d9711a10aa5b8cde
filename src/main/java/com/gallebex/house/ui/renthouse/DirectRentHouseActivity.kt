/*
 * Shows a paged list of rental houses under a collapsing header, filtered by region, rent, room
 * type, floor area and a search keyword. Each filter popup stores its choice in this activity's
 * fields, recolours its tab label and calls autoRefresh; the refresh listener then sets mPageNum
 * to 1 and calls getData. getData sends only the filters that are set, and its observer either
 * replaces the adapter rows (page 1) or appends them. It also decides whether load-more stays on
 * and whether the list or the empty layout is shown. mPageNum is shared state: onRefresh resets
 * it, onLoadMore raises it before the request, and the failure handlers lower it again.
 */
package com.gallebex.house.ui.renthouse

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.search.ClearEditText
import com.ruffian.library.widget.RLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.NewHouseCityEB
import com.gallebex.house.model.NewHouseTypeEB
import com.gallebex.house.model.Page
import com.gallebex.house.model.RentHouseListModel
import com.gallebex.house.model.RentHouseModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.dialog.HouseRegionPop
import com.gallebex.house.ui.dialog.RentAreaPop
import com.gallebex.house.ui.dialog.RentPricePop
import com.gallebex.house.ui.dialog.SecondHouseTypePop
import com.gallebex.house.ui.renthouse.adapters.DirectRentHouseAdapter
import com.gallebex.house.witger.AppBarStateChangeListener1

class DirectRentHouseActivity: AppActivity() {

    /**
     * Both codes come from the region popup, but getData sends only regionCode, as the city
     * filter.
     */
    private var districtCode: String? = null//区域
    private var regionCode: String? = null//板块

    /**
     * Holds the label of the last region picked; it starts from a string resource.
     */
    private var houseUpCity = StringUtils.getString(R.string.second_hand_area)//城市

    /**
     * Row index last picked in RentPricePop, handed back so the popup reopens on it; 0 means the
     * default label and colour.
     */
    private var rentPricePos:Int=0
    /**
     * Empty strings mean no bound, and getData leaves empty price fields out of the request.
     */
    private var priceSmall=""
    private var priceBig=""

    /**
     * Row index last picked in RentAreaPop, used the same way as rentPricePos.
     */
    private var rentAreaPos:Int=0

    /**
     * Null or empty values are left out of the request.
     */
    private var areaSmall:String?=null
    private var areaBig:String?=null

    /**
     * Selected row passed to SecondHouseTypePop; -1 before any type is chosen.
     */
    private var typePosition = -1//户型
    private var houseType = StringUtils.getString(R.string.second_hand_type)//用途
    private var houseMainTypeId: String? = null//用途id
    /**
     * showHouseType copies the chosen type id into both houseMainTypeId and room, and getData
     * sends only room. Starting at "" means no room filter is sent until a type is picked.
     */
    private var room: String? = ""//用途id

    /**
     * Indices of the two columns last selected in the region popup, passed back so it reopens on
     * them.
     */
    private var leftPosition = 0
    private var rightPosition = 0
    /**
     * Created in initRecycleView; onSuccess dereferences it with !!, so responses must arrive
     * after that call.
     */
    var mAdapter: DirectRentHouseAdapter?=null
    /**
     * One-based page number used by getData.
     */
    var mPageNum=1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_direct_rent_house)
    }

    override fun initData() {
        super.initData()
        // Draws content under the status bar (fitsSystemWindows false) and uses dark status bar
        // icons over the header image.
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).navigationBarColor(R.color.white).init()
    }
    override fun initView() {
        super.initView()
        // Sizes both header image views to the full screen width at the drawable's aspect ratio;
        // the second is 27dp shorter.
        calculationView(findViewById(R.id.iv_bg),R.drawable.landlordrent_house_header_bg,0)
        calculationView(findViewById(R.id.iv_height),R.drawable.landlordrent_house_header_bg, SizeUtils.dp2px(27F))
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        // State changes restyle the filter bar (linearLin), and offset changes restyle the title
        // bar.
        appBarLayout.addOnOffsetChangedListener(object: AppBarStateChangeListener1() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                when (state) {
                    State.EXPANDED -> findViewById<LinearLayout>(R.id.linearLin).setBackgroundResource(R.drawable.shape_build_evaluation)
                    State.COLLAPSED -> findViewById<LinearLayout>(R.id.linearLin).setBackgroundColor(Color.WHITE)
                    else -> findViewById<LinearLayout>(R.id.linearLin).setBackgroundResource(R.drawable.shape_build_evaluation)
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                // offset is the collapsed fraction. With totalScrollRange 300, an offset of -300
                // gives 1.0 and the white title; -150 gives 0.5 and the transparent title. With a
                // zero range, 0/0 is NaN, which fails the >= 1 test, so the transparent title
                // stays.
                val totalScrollRange = appBarLayout.totalScrollRange
                val currentScroll = Math.abs(verticalOffset)
                if (currentScroll <= totalScrollRange) {
                    val offset = (("" + currentScroll).toFloat() / ("" + totalScrollRange).toFloat())
                    if (offset >= 1) {
                        //完全隐藏,并不是消失
                        showDefaultScrollTitle()
                    }else{
                        showDefaultTitle()
                    }
                }
            }
        })

        initRecycleView()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ClearEditText>(R.id.ret_search).imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The IME search or done action, or an Enter key-down, starts autoRefresh. This goes
        // through onRefresh, so a search restarts at page 1, and getData reads the current text.
        // Returning false leaves the event unconsumed.
        findViewById<ClearEditText>(R.id.ret_search).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            false
        })
        findViewById<RelativeLayout>(R.id.regionLL).setOnClickListener {
            // Collapses the app bar at once, without animation, so linearLin, which anchors the
            // popup, is in its collapsed position when the popup opens; the other three tabs do
            // the same.
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false,false)
            showHouseRegion()
        }
        findViewById<RelativeLayout>(R.id.priceLL).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false,false)
            showRentPrice()
        }
        findViewById<RelativeLayout>(R.id.houseLL).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false,false)
            showHouseType()
        }
        findViewById<RelativeLayout>(R.id.areaLL).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false,false)
            showHouseArea()
        }
    }

    /**
     * Used while the header is not fully collapsed: transparent bar, white back arrow and white
     * search box.
     */
    private fun showDefaultTitle() {
        findViewById<LinearLayout>(R.id.activity_title_top).setBackgroundColor(resources.getColor(R.color.tran))
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
        findViewById<RLinearLayout>(R.id.ll_search).helper.setBackgroundColorNormal(ColorUtils.getColor(R.color.white))
    }

    /**
     * Used once the header is fully collapsed: white bar, black arrow and grey search box.
     */
    private fun showDefaultScrollTitle() {
        findViewById<LinearLayout>(R.id.activity_title_top).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
        findViewById<RLinearLayout>(R.id.ll_search).helper.setBackgroundColorNormal(ColorUtils.getColor(R.color.color_F1F2F5))
    }

    /**
     * The drawable is decoded only to read its size, so it is recycled at the end. height =
     * imageHeight / imageWidth * screenWidth − decNum. For example, a 750×400 image on a 1080px
     * screen gives 576px, minus decNum.
     */
    private fun calculationView(view:View,imgId: Int,decNum:Int) {
        val imageInfo = BitmapFactory.decodeResource(resources,imgId)
        val params = view.layoutParams
        val width = ScreenUtils.getScreenWidth().toFloat()
        val height = imageInfo.height.toFloat() / imageInfo.width * width
        params.width = width.toInt()
        params.height = height.toInt()-decNum
        view.layoutParams = params
        imageInfo.recycle()
    }

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter= DirectRentHouseAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter=mAdapter
        // Opens the detail screen with the clicked row's id under "item_id".
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("item_id", mAdapter?.getItem(position)?.id)
            ActivityManager.JumpActivity(
                this@DirectRentHouseActivity,
                RentHouseDetailsActivity::class.java,
                bundle
            )
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request; the failure handlers lower it again if
                // the request fails.
                mPageNum++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum=1
                getData()
            }
        })

        // The first page is loaded by a direct call rather than autoRefresh, so no refresh
        // animation runs.
        mPageNum = 1
        getData()
    }

    private fun upCity(houseEB: NewHouseCityEB) {
        // Only events of type 0 are applied. An empty region code keeps the default colour; any
        // other code gets the highlight colour. The new filter is then loaded through autoRefresh.
        if (houseEB.type != 0) return
        districtCode = houseEB.eventStringB
        regionCode = houseEB.eventString
        leftPosition = houseEB.leftPosition
        rightPosition = houseEB.rightPosition
        if (StringUtils.isEmpty(regionCode!!)) {
            findViewById<TextView>(R.id.tv_region).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_region).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        houseUpCity = houseEB.name
        findViewById<TextView>(R.id.tv_region).text = houseEB.name
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Applies a type event of type 0 and sets houseMainTypeId, but not room, so the room filter
     * that getData sends stays as it was. The label keeps the default colour only when the name
     * equals the house_type string.
     */
    fun upHouseType(houseEB: NewHouseTypeEB) {
        if (houseEB.type != 0) return
        houseMainTypeId = houseEB.eventString
        typePosition = houseEB.selectPosition
        findViewById<TextView>(R.id.tv_type).text = houseEB.name
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), houseEB.name)) {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        houseType = houseEB.name
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun getData(){
        // userType and realSee are always "1". Every other filter is set only when its field is
        // non-empty, so unset filters are absent from the request.
        var secondHandListPostBean = SecondHandListPostBean()
        var page = Page()
        page.current=mPageNum
        // page stays reachable from the observer below, which compares the returned row count
        // against its pageSize.
        page.pageSize=Constants.PARAME.LIST_PAGE
        secondHandListPostBean.page=page

        if(findViewById<ClearEditText>(R.id.ret_search).text.toString().isNotEmpty()){
            secondHandListPostBean.keyword=findViewById<ClearEditText>(R.id.ret_search).text.toString()
        }
        secondHandListPostBean.userType="1"
        secondHandListPostBean.realSee="1"
        if(!TextUtils.isEmpty(room)){
            secondHandListPostBean.room=room
        }
        if(!regionCode.isNullOrEmpty()){
            secondHandListPostBean.city=regionCode
        }

        if(!areaSmall.isNullOrEmpty()){
            secondHandListPostBean.areaSmall=areaSmall
        }
        if(!areaBig.isNullOrEmpty()){
            secondHandListPostBean.areaBig=areaBig
        }
        if (priceSmall.isNotEmpty()) {
            secondHandListPostBean.priceSmall=priceSmall
        }
        if (priceBig.isNotEmpty()) {
            secondHandListPostBean.priceBig=priceBig
        }
        var itemObserver=object: BaseObserver<RentHouseListModel>(){
            override fun onFailed(state: Int, message: String) {
                // Page 1 is a refresh, or the load-more after a failed page 1, so both indicators
                // are ended; otherwise the load-more indicator is ended.
                if (mPageNum == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Undoing the increment made by onLoadMore means the next load-more asks for the
                // same page again.
                mPageNum--
                // Rows already loaded stay on screen; the empty layout shows only with no rows.
                if (mAdapter?.data.isNullOrEmpty()) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility=View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
                }
            }
            override fun onSuccess(response: RentHouseListModel) {
                // A null data block counts as no results; rows already loaded stay visible. Both
                // indicators are ended because either a refresh or a load-more may be running.
                if(response.data==null){
                    if (mAdapter?.data.isNullOrEmpty()) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility=View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                }
                findViewById<RecyclerView>(R.id.recyclerView).visibility=View.VISIBLE
                // On page 1 the rows are replaced even when list is null. On later pages a null
                // list adds nothing.
                val list: MutableList<RentHouseModel?>? = response.data?.list
                if (mPageNum == 1) { //第一页
                    mAdapter!!.setNewInstance(list)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    list?.let {
                        mAdapter!!.addData(it)
                    }
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // End-of-data check, with pageSize 10: 10 rows keep load-more on; 7 rows mark the
                // last page, turn load-more off and enable the footer; 0 rows do the same.
                val integer = list?.size ?: 0
                //刷新列表
                if(integer!! >0){
                    if (list!!.size < page.pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter?.footerWithEmptyEnable = true
                    } else {
                        mAdapter?.footerWithEmptyEnable = false
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                }else{
                    mAdapter?.footerWithEmptyEnable = true
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
                // The choice between list and empty layout depends on all rows in the adapter, not
                // just this page, so an empty later page keeps earlier rows visible.
                if(mAdapter?.data?.isEmpty()!!){
                    findViewById<View>(R.id.not_pub_data_layout).visibility=View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
                }else{
                    findViewById<View>(R.id.not_pub_data_layout).visibility=View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility=View.VISIBLE
                }
            }

            // Mirrors onFailed: both indicators are ended, the page is stepped back, and the empty
            // layout shows only when no rows are loaded.
            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
                if (mPageNum == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    findViewById<View>(R.id.not_pub_data_layout).visibility=View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        }
        setDispose(itemObserver)
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).getRentHouseList(secondHandListPostBean), itemObserver)
    }

    private fun showHouseRegion() {
        // Reopens the region popup on the column indices chosen last time; the result goes through
        // upCity.
        HouseRegionPop(this, leftPosition, rightPosition, 0) { houseEB ->
            upCity(houseEB)
        }.show(findViewById(R.id.linearLin))
    }


    private fun showRentPrice(){
        // The callback stores the chosen row and its bounds, so the next getData sends them. The
        // label colour marks whether any row other than 0 is active.
        RentPricePop(this,rentPricePos){name: String, small: String, big: String, rentPricePos:Int ->
            this.rentPricePos=rentPricePos
            this.priceSmall=small
            this.priceBig=big
            if (rentPricePos ==0) {
                findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
            } else {
                findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            }
            // Row 0 ("不限") puts back the default label, as the other filters do on reset.
            findViewById<TextView>(R.id.tv_price).text =
                if (rentPricePos == 0) StringUtils.getString(R.string.rent_house_price) else name
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }.show(findViewById(R.id.linearLin))
    }

    private fun showHouseType(){
        // Null events and events whose type is not 0 are ignored. An empty eventString means no
        // type, so the label keeps the default colour. The same id goes into room, which is the
        // value getData sends.
        SecondHouseTypePop(this,typePosition,0) {
            houseEB ->
            if (houseEB != null && houseEB.type==0) {
                houseMainTypeId = houseEB.eventString
                typePosition = houseEB.selectPosition
                if (houseEB.eventString.isNotEmpty() ) {
                    findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                } else {
                    findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
                }
                houseType = houseEB.name
                room = houseMainTypeId
                findViewById<TextView>(R.id.tv_type).text = houseEB.name
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }.show(findViewById(R.id.linearLin))
    }

    private fun showHouseArea(){
        // The callback stores the bounds and row index and recolours the label as the price filter
        // does. The tv_area text itself is not changed.
        RentAreaPop(this,rentAreaPos,){name: String?, small: String?, big: String?, rentAreaPos:Int ->
            this.rentAreaPos=rentAreaPos
            this.areaSmall=small
            this.areaBig=big
            if (rentAreaPos ==0) {
                findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
            } else {
                findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }.show(findViewById(R.id.linearLin))
    }
}
