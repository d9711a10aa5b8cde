/*
 * Shows a paged, filterable list of houses fetched through AppApi.getListHouse, under a collapsing
 * header with a keyword search box and four filter tabs that share one FilterDialog. Tapping a tab
 * collapses the header and then opens the dialog, or switches it if it is already showing. The
 * dialog reports back through onSuccess, onDismiss and onChange, which store the chosen codes and
 * positions in fields and restyle the tab labels and arrows. Every filter change and every search
 * calls autoRefresh on the SmartRefreshLayout, whose refresh listener resets mPageNum to 1 and
 * calls getData. getData packs the search text and the filter fields into a
 * SecondHandListPostBean, then replaces or appends adapter rows depending on mPageNum.
 */
package com.gallebex.house.ui.secondhand

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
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
import com.gallebex.house.model.NewHousePriceEB
import com.gallebex.house.model.NewHouseTypeEB
import com.gallebex.house.model.Page
import com.gallebex.house.model.SecondHandAreaEB
import com.gallebex.house.model.SecondHandListModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.secondhand.adapters.DirectSaleHouseAdapter
import com.gallebex.house.witger.AppBarStateChangeListener1
import com.gallebex.house.witger.FilterDialog
import kotlin.math.abs

/**
 * 房东直售
 */
class DirectSaleHouseActivity : AppActivity(),FilterCallBackInterface {


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_direct_sale_house)
    }

    /**
     * Turns off system-window fitting so the header image can draw under the status bar, and asks
     * for dark status bar icons so they show on light backgrounds.
     */
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    /**
     * Sizes both header images before the offset listener is registered, then builds the list, and
     * the list starts the first request.
     */
    override fun initView() {
        super.initView()
        calculationView(findViewById(R.id.iv_bg), R.drawable.landlordsale_house_header_bg, 0) //顶部图设置高度
        calculationView(findViewById(R.id.iv_height), R.drawable.landlordsale_house_header_bg, SizeUtils.dp2px(27f)) //顶部图设置高度
        // Two listeners share this object: onStateChanged sets the background of linearLin from
        // the collapse state, and onOffsetChanged picks the title style from how far the bar has
        // scrolled.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarStateChangeListener1() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    State.COLLAPSED -> {
                        findViewById<LinearLayout>(R.id.linearLin).setBackgroundColor(Color.WHITE)
                    }
                    // The filter dialog is cancelled in every state except COLLAPSED, so scrolling
                    // the header back open closes any open filter.
                    State.EXPANDED -> {
                        findViewById<LinearLayout>(R.id.linearLin).setBackgroundResource(R.drawable.shape_build_evaluation)
                        if (pop!=null){
                            pop?.cancel()
                        }
                    }
                    else -> {
                        findViewById<LinearLayout>(R.id.linearLin).setBackgroundResource(R.drawable.shape_build_evaluation)
                        if (pop!=null){
                            pop?.cancel()
                        }
                    }
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
                super.onOffsetChanged(appBarLayout, offset)
                val totalScrollRange = appBarLayout?.totalScrollRange;
                val abs = abs(offset);
                // Skips offsets beyond the scroll range. Any ratio computed past this point
                // therefore lies between 0 and 1.
                if (abs > totalScrollRange!!) {
                    return;
                }
                // Example: with totalScrollRange 300, an offset of -300 gives 1.0 and the white
                // scroll title, while -150 gives 0.5 and the default title. When the range and the
                // offset are both 0, the ratio is NaN, NaN >= 1f is false, and the default title
                // stays.
                val proportion: Float = abs.toFloat() / totalScrollRange.toFloat();
                if (proportion >= 1f) {
                    showDefaultScrollTitle();
                } else {
                    showDefaultTitle();
                }
            }
        })
        initRecycleView()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ClearEditText>(R.id.ret_search).imeOptions = EditorInfo.IME_ACTION_SEARCH
        // A search, done, or Enter key-down starts a refresh, and through the refresh listener
        // that reloads page 1. getData reads the keyword from this field on every call, so the
        // typed text is picked up there.
        findViewById<ClearEditText>(R.id.ret_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null
                && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            // Returning false leaves the editor action unconsumed, so the field's default handling
            // still runs.
            false
        }
        // Focusing the search box closes an open filter dialog so that it does not cover the
        // keyboard input.
        findViewById<ClearEditText>(R.id.ret_search).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus){
                if (pop != null) {
                    pop?.cancel()
                }
            }
        }
        // Each tab collapses the header without animation before opening the dialog. The state
        // handler above cancels pop in every state except COLLAPSED.
        findViewById<RelativeLayout>(R.id.regionLL).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
            showHouseRegion()
        }
        findViewById<RelativeLayout>(R.id.priceLL).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
            showHousePrice()
        }
        findViewById<RelativeLayout>(R.id.houseLL).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
            showHouseType()
        }
        findViewById<RelativeLayout>(R.id.moreLL).setOnClickListener {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
            showHouseMore()
        }
    }

    /**
     * 显示默认的title
     */
    private fun showDefaultTitle() {
        // Used while the header is not fully collapsed, so the top bar stays see-through over the
        // header image.
        findViewById<LinearLayout>(R.id.activity_title_top)!!.setBackgroundColor(resources.getColor(R.color.tran))
        findViewById<ImageView>(R.id.toleft)!!.setImageResource(R.drawable.toleft_white)
        findViewById<RLinearLayout>(R.id.ll_search).helper.setBackgroundColorNormal(ColorUtils.getColor(R.color.white))
    }

    /**
     * 显示滚动的title
     */
    private fun showDefaultScrollTitle() {
        // Used once the header is fully collapsed, when the top bar sits over list content and
        // needs a solid background.
        findViewById<LinearLayout>(R.id.activity_title_top)!!.setBackgroundColor(resources.getColor(R.color.white))
        findViewById<ImageView>(R.id.toleft)!!.setImageResource(R.drawable.toleft_black)
        findViewById<RLinearLayout>(R.id.ll_search).helper!!.setBackgroundColorNormal(ColorUtils.getColor(R.color.color_F1F2F5))
    }
    /**
     * Decodes the drawable only to read its size, then sets the view to full screen width and to
     * the height that keeps the image's ratio, minus scale pixels. Example: a 750x400 image on a
     * 1080-pixel-wide screen gives 400/750*1080 = 576, so the height is 576 - scale. The bitmap is
     * recycled right after, since only its dimensions are used.
     */
    private fun calculationView(view: View, res: Int, scale: Int) {
        val bitmap = BitmapFactory.decodeResource(resources, res)
        val layoutParams = view.layoutParams
        val d = ScreenUtils.getScreenWidth()
        val e = bitmap.height.toFloat() / bitmap.width.toFloat() * d //压缩后图片的高度
        layoutParams.width = d
        layoutParams.height = e.toInt() - scale
        view.layoutParams = layoutParams
        bitmap.recycle()
    }
    /**
     * One dialog instance is shared by all four tabs. It is created lazily in the show methods and
     * cancelled from the header, search box and state handlers.
     */
    var pop: FilterDialog? = null
    /**
     * houseUpCity, housePrice, houseType and houseArea keep the label text of the last selection
     * for each tab. They start at the tab's default string resource.
     */
    private var houseUpCity: String = StringUtils.getString(R.string.second_hand_area)
    /**
     * districtCode and regionCode come from the region filter. Only regionCode goes into the
     * request, as its city field.
     */
    private var districtCode: String?=null
    private var regionCode: String?=null
    /**
     * leftPosition and rightPosition are the two list selections of the region filter, handed back
     * to the dialog so it reopens on the same choice.
     */
    private var leftPosition: Int=0
    private var rightPosition: Int=0
    /**
     * The price bounds are kept as two pairs. getData sends only the non-empty strings, so an
     * empty string means no bound.
     */
    private var priceBig: String = ""
    private var priceSmall: String = ""
    private var averagePriceBig: String = ""
    private var averagePriceSmall: String = ""
    private var pricePosition: Int = 0
    private var housePrice: String = StringUtils.getString(R.string.second_hand_price)
    /**
     * Chooses which price pair a selection fills. The value 2 maps to priceSmall/priceBig, and any
     * other value maps to the averagePrice pair. It is also handed to the dialog on open.
     */
    private var priceUnit: Int = 2
    private var houseMainTypeId: String?=null
    /**
     * Positions that start at -1 have no selection yet, as opposed to 0, the first entry.
     */
    private var typePosition: Int=-1
    private var houseType:String= StringUtils.getString(R.string.second_hand_type)
    private var areaBig: String?=null
    private var areaSmall: String?=null
    private var characteristicId: String?=null
    private var areaPosition:Int=-1
    private var characteristicSelectPosition:Int=-1
    private var houseArea:String= StringUtils.getString(R.string.second_hand_more)
    /**
     * The empty tags value is left out of the request, while type "1" is always sent as userType.
     */
    private var tags= ""
    private var type= "1"
    /**
     * The adapter is attached before the first getData call at the end, because the success
     * handler dereferences mAdapter with !!.
     */
    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter = DirectSaleHouseAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter?.let {
            // Opens the detail screen with the tapped row's id under the key "item_id". A null id
            // is passed through as is.
            it.setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                bundle.putString("item_id", mAdapter?.getItem(position)?.id)
                ActivityManager.JumpActivity(this, SecondHandHouseDetailsActivity::class.java, bundle)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts at page 1, and getData then replaces the adapter
                // contents rather than appending.
                mPageNum = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request. The failure handlers lower it
                // again so the same page is requested on retry.
                mPageNum++
                getData()
            }
        })
        mPageNum = 1
        getData()
    }

    /**
     * Applies a region choice delivered as a NewHouseCityEB, and only when its type is 0. It
     * stores the codes and positions, sets the label, highlights it unless it equals the default
     * region text, then refreshes.
     */
    private fun upCity(houseEB: NewHouseCityEB) {
        if (houseEB.type != 0) {
            return
        }
        districtCode = houseEB.eventStringB
        regionCode = houseEB.eventString
        leftPosition = houseEB.leftPosition
        rightPosition = houseEB.rightPosition
        findViewById<TextView>(R.id.tv_area).text = houseEB.name
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), houseEB.name)) {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        houseUpCity = houseEB.name
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Applies a price choice when type is 0. The priceUint string is parsed with toInt, so
     * non-numeric text throws here. Only the pair that matches the unit is written, and the other
     * pair keeps what it held before.
     */
    private fun upHousePrice(houseEB: NewHousePriceEB) {
        if (houseEB.type != 0) {
            return
        }
        val priceUint = houseEB.priceUint
        priceUnit = priceUint.toInt()
        if (priceUnit == 2) {
            priceSmall = houseEB.eventString
            priceBig = houseEB.eventStringB
        } else {
            averagePriceBig = houseEB.eventStringB
            averagePriceSmall = houseEB.eventString
        }
        pricePosition = houseEB.selectPosition
        findViewById<TextView>(R.id.tv_price).text = houseEB.name
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), houseEB.name)) {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        housePrice = houseEB.name
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Applies a house-type choice when type is 0. It stores the type id and position, then
     * relabels and refreshes the same way as the region handler.
     */
    fun upHouseType(houseEB: NewHouseTypeEB) {
        if (houseEB.type != 0) {
            return
        }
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

    /**
     * Applies the area and characteristic choice when type is 0. A no_limit name puts back the
     * default label in grey instead of showing the name.
     */
    fun upHouseMore(houseEB: SecondHandAreaEB) {
        if (houseEB.type != 0) {
            return
        }
        areaSmall = houseEB.eventString
        areaBig = houseEB.eventStringB
        characteristicId=houseEB.characteristicId
        areaPosition = houseEB.areaSelectPosition
        characteristicSelectPosition= houseEB.characteristicSelectPosition
        if (TextUtils.equals(StringUtils.getString(R.string.no_limit), houseEB.name)) {
            findViewById<TextView>(R.id.tv_more).text = StringUtils.getString(R.string.second_hand_more)
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_more).text = houseEB.name
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        houseArea = houseEB.name
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }




    /**
     * Builds a fresh request on every call from the current field values. Filters are applied only
     * because each filter handler writes its fields before it triggers a refresh.
     */
    private fun getData() {
        val postBean = SecondHandListPostBean()
        // Read from the view on each request, so a keyword typed without pressing search still
        // applies to the next refresh or load-more.
        postBean.keyword=findViewById<ClearEditText>(R.id.ret_search).text.toString()
        postBean.city=regionCode
        postBean.areaSmall=areaSmall
        postBean.areaBig=areaBig
        postBean.room=houseMainTypeId
        // Empty strings are skipped so that an unset price bound is left off the request entirely.
        if (priceSmall.isNotEmpty()){
            postBean.priceSmall=priceSmall
        }
        if (priceBig.isNotEmpty()){
            postBean.priceBig=priceBig
        }
        if (averagePriceSmall.isNotEmpty()){
            postBean.averagePriceSmall=averagePriceSmall
        }
        if (averagePriceBig.isNotEmpty()){
            postBean.averagePriceBig=averagePriceBig
        }
        postBean.renovation=characteristicId
        if (type.isNotEmpty()){
            postBean.userType=type
        }
        if (tags.isNotEmpty()){
            postBean.tags=tags
        }
        // The page size is parsed from the LIST_NUM constant and read again below to tell whether
        // more pages exist.
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_NUM.toInt()
        postBean.page = page
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getListHouse(postBean),
            object : BaseObserver<SecondHandListModel>() {
                override fun onSuccess(mData: SecondHandListModel) {

                    // A response without a data object shows the empty layout and stops both
                    // animations. Load-more stays in its current enabled state in this case.
                    if(mData!=null &&mData.data==null){
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        return
                    }
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    // listInfo can be null here. For page 1 it is passed straight to
                    // setNewInstance, and for later pages a null list appends nothing.
                    val listInfo = mData.data?.list
                    // Page 1 replaces the adapter contents and ends both animations, since a
                    // load-more after a failed first page also asks for page 1. Later pages append
                    // to the list and end the load-more animation.
                    if (mPageNum == 1) {
                        mAdapter!!.setNewInstance(listInfo)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        if (listInfo != null) {
                            mAdapter!!.addData(listInfo)
                        }
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Example: with pageSize 10, a page of 7 rows disables load-more and enables
                    // the footer, while a full page of 10 keeps load-more on. A following page of
                    // 0 rows then falls into the else branch and turns it off.
                    if (listInfo != null && listInfo.size > 0) {
                        if (listInfo.size<page.pageSize) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            mAdapter?.footerWithEmptyEnable = true
                        } else {
                            mAdapter?.footerWithEmptyEnable = false
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        }
                    } else {
                        mAdapter?.footerWithEmptyEnable = true
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                    // The empty view depends on all rows in the adapter, not just this page, so an
                    // empty later page still keeps earlier rows visible.
                    if (mAdapter?.data?.isEmpty() == true) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }

                // Stops the animations and steps mPageNum back by one. Example: if page 3 fails,
                // mPageNum returns to 2 and the next load-more asks for page 3 again.
                override fun onFailed(st: Int, error: String) {
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum--
                    if (mPageNum < 1) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }
                // Handles request exceptions the same way as onFailed, after the base handling
                // runs.
                override fun onException(e: ExceptionReason) {
                    super.onException(e)
                    if (mPageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    mPageNum--;
                    if (mPageNum < 1) {
                        findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Created in initRecycleView. The response handlers use it with !!, so it must be set before
     * the first getData.
     */
    var mAdapter: DirectSaleHouseAdapter?=null
    /**
     * The page that the next or current request asks for. It starts at 1, is reset to 1 by
     * refresh, raised by load-more and lowered on failure.
     */
    var mPageNum = 1

    /**
     * Highlights the region tab, then either switches the visible dialog to type 8 or shows it.
     * Both paths end by passing the saved positions, type 8 and this activity as the listener.
     */
    private fun showHouseRegion() {
        findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up);
        // The dialog is built once with the 126dp value and reused by every tab after that.
        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(126f));
        }
        // When the dialog is already on screen, switchType changes its content in place instead of
        // showing it a second time.
        if (pop != null && pop!!.isVisible) {
            pop?.setSelectPosition(leftPosition)
            pop?.setPosition(rightPosition)
            pop?.switchType(8)
        } else {
            pop?.show(supportFragmentManager, "tags");
        }
        // Set again on every call, including right after show, so the dialog always carries the
        // current positions, type and callback.
        pop?.setSelectPosition(leftPosition)
        pop?.setPosition(rightPosition)
        pop?.setType(8);
        pop?.setOnClickListener(this)
    }

    /**
     * Same open-or-switch flow with type 2. It also passes priceUnit, so the dialog knows which
     * price pair the saved position refers to.
     */
    private fun showHousePrice() {
        findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up);
        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(126f));
        }
        if (pop != null && pop!!.isVisible) {
            pop?.setSelectPosition(pricePosition)
            pop?.switchType(2);
        } else {
            pop!!.show(supportFragmentManager, "tags");
        }
        pop!!.setSelectPosition(pricePosition)
        pop!!.setType(2);
        pop!!.setPriceUnit(priceUnit)
        pop!!.setOnClickListener(this)
    }

    /**
     * Same open-or-switch flow with type 3, restoring typePosition.
     */
    private fun showHouseType() {
        findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up);
        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(126f));
        }
        if (pop != null && pop!!.isVisible) {
            pop?.setSelectPosition(typePosition)
            pop?.switchType(3);
        } else {
            pop!!.show(supportFragmentManager, "tags");
        }
        pop!!.setSelectPosition(typePosition)
        pop!!.setType(3);
        pop!!.setOnClickListener(this)
    }

    /**
     * Same open-or-switch flow with type 9. characteristicSelectPosition goes in as the select
     * position and areaPosition as the position, mirroring how case 9 of onSuccess stores them.
     */
    private fun showHouseMore() {
        findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up);
        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(126f));
        }
        if (pop != null && pop!!.isVisible) {
            pop?.setSelectPosition(characteristicSelectPosition)
            pop?.setPosition(areaPosition)
            pop?.switchType(9);
        } else {
            pop!!.show(supportFragmentManager, "tags");
        }
        pop!!.setSelectPosition(characteristicSelectPosition)
        pop!!.setPosition(areaPosition)
        pop!!.setType(9);
        pop!!.setOnClickListener(this)
    }

    /**
     * Receives a confirmed choice, with result.type matching the type each show method set. Each
     * branch stores the values that getData sends and the positions that the next open restores,
     * then relabels the tab and starts a refresh that reloads page 1.
     */
    override fun onSuccess(result: FilterResult) {
        when (result.type) {
            8 -> {
                districtCode=result.value
                regionCode=result.typeValue
                leftPosition=result.typePosition
                rightPosition=result.position
                findViewById<TextView>(R.id.tv_area).text = result.name
                // A name equal to the tab's default text means no filter, so the tab goes grey
                // with a down arrow. Any other name keeps it highlighted with an up arrow.
                if (TextUtils.equals(StringUtils.getString(R.string.house_region), result.name)) {
                    findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_down);
                } else {
                    findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up);
                }
                houseUpCity=result.name
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            2 -> {
                priceUnit = result.priceUnit
                // A price unit of 2 fills the priceSmall/priceBig pair. Any other unit fills the
                // averagePrice pair. The other pair is cleared here.
                if (priceUnit == 2) {
                    priceSmall = result.minValue
                    priceBig = result.maxValue
                    averagePriceBig = ""
                    averagePriceSmall = ""
                } else {
                    averagePriceBig = result.maxValue
                    averagePriceSmall = result.minValue
                    priceSmall = ""
                    priceBig = ""
                }
                pricePosition = result.position
                findViewById<TextView>(R.id.tv_price).text = result.name
                if (TextUtils.equals(StringUtils.getString(R.string.house_price), result.name)) {
                    findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_down);
                } else {
                    findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up);
                }
                housePrice = result.name
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            3 -> {
                houseMainTypeId = result.value
                typePosition = result.position
                findViewById<TextView>(R.id.tv_type).text = result.name
                if (TextUtils.equals(StringUtils.getString(R.string.house_type), result.name)) {
                    findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_down);
                } else {
                    findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up);
                }
                houseType = result.name
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            // minValue and maxValue become the area bounds and value becomes the characteristic
            // id. The two positions are stored crosswise so they match the order showHouseMore
            // passes them back in.
            9 -> {
                areaSmall=result.minValue
                areaBig=result.maxValue
                characteristicId=result.value
                areaPosition=result.position
                characteristicSelectPosition=result.typePosition
                // A no_limit name resets the label to the default "more" text, which is the text
                // onDismiss and onChange compare against.
                if (TextUtils.equals(StringUtils.getString(R.string.no_limit),result.name)){
                    findViewById<TextView>(R.id.tv_more).text=StringUtils.getString(R.string.second_hand_more)
                    findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_down)
                }else{
                    findViewById<TextView>(R.id.tv_more).text=result.name
                    findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up)
                }
                houseArea=result.name
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }
    }

    /**
     * When the dialog closes, each tab's color and arrow are recomputed from its current label.
     * Labels change only when a choice is applied, so a tab whose label differs from its default
     * stays highlighted.
     */
    override fun onDismiss() {
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), findViewById<TextView>(R.id.tv_area).text.toString())) {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_down);
        } else {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up);
        }
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), findViewById<TextView>(R.id.tv_price).text)) {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_down);
        } else {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up);
        }
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), findViewById<TextView>(R.id.tv_type).text.toString())) {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_down);
        } else {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up);
        }
        // The "more" tab is compared with second_hand_more, not a house_ string, because that is
        // the text its label is reset to on no_limit.
        if (TextUtils.equals(StringUtils.getString(R.string.second_hand_more), findViewById<TextView>(R.id.tv_more).text.toString())) {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_down);
        } else {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up);
        }
    }

    /**
     * Called when the dialog switches content. It first restyles every tab from its label, as
     * onDismiss does, then highlights the tab for the new type. Example: switching from region to
     * price with no region chosen leaves the area tab grey and turns the price tab blue with an up
     * arrow.
     */
    override fun onChange(type: Int) {
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), findViewById<TextView>(R.id.tv_area).text.toString())) {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_down);
        } else {
            findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up);
        }
        if (TextUtils.equals(StringUtils.getString(R.string.house_price), findViewById<TextView>(R.id.tv_price).text)) {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_down);
        } else {
            findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up);
        }
        if (TextUtils.equals(StringUtils.getString(R.string.house_type), findViewById<TextView>(R.id.tv_type).text.toString())) {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_down);
        } else {
            findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up);
        }
        if (TextUtils.equals(StringUtils.getString(R.string.second_hand_more), findViewById<TextView>(R.id.tv_more).text.toString())) {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_down);
        } else {
            findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up);
        }
        // Types without a case here leave every tab as styled from its label.
        when (type) {
            2 -> {
                findViewById<TextView>(R.id.tv_price).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_price).setImageResource(R.drawable.to_up);
            }
            3 -> {
                findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.to_up);
            }
            8 -> {
                findViewById<TextView>(R.id.tv_area).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_area).setImageResource(R.drawable.to_up);
            }
            9 -> {
                findViewById<TextView>(R.id.tv_more).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.to_up);
            }
        }
    }
}
