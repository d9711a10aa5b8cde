/*
 * Runs an office listing screen that shows either a rent list or a sale list fragment, chosen by
 * the "itemType" extra, under a filter bar for region, price, area, more and sort. Each filter tap
 * highlights its label, then either shows the one shared FilterDialog or switches it in place. The
 * dialog gets a numeric type code: 8 region, 24 rent price, 16 unit price, 4 area, 25 more, 23
 * sort. The activity is registered as the dialog's callback. onSuccess stores the chosen positions
 * and values, rewrites the label, and posts a PostOfficeEB with status 1 on the default EventBus
 * for the listing to pick up. onChange and onDismiss repaint every label through resetState, which
 * highlights a label only when its text differs from that label's placeholder. The stored
 * positions are handed back to the dialog on the next open, so the previous choice shows as
 * selected.
 */
package com.gallebex.house.ui.shops_office

import android.text.TextUtils

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.NewHouseAreaEB
import com.gallebex.house.model.PostOfficeEB
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.shops_office.fragment.OfficeBuyListFragment
import com.gallebex.house.ui.shops_office.fragment.OfficeRentListFragment
import com.gallebex.house.witger.FilterDialog
import kotlinx.android.synthetic.main.activity_rent_office.*

import org.greenrobot.eventbus.EventBus

/**
 * 写字楼
 */
class OfficeActivity : AppActivity(), FilterCallBackInterface {

    var priceUint : String? = "2"
    var orderby : String = "0"
    var type : Int  = 0
    var pop : FilterDialog? = null
    var typePosition :Int = -1
    var areaPosition :Int = -1
    var areaSmall : String ?= null
    var areaBig : String ?= null
    var priceAvgSmall : String ?= null
    var priceAvgBig : String ?= null
    var current : Int = 1
    var houseMainTypeId : String ?= null
    /**
     * Starts as the region placeholder; initView compares it with that same string to decide gray
     * versus blue.
     */
    var houseUpCity : String?  = StringUtils.getString(R.string.house_region)
    /**
     * Overwritten in initView with 租金 or 单价 according to rentBuyType, so this value only matters
     * before initView runs.
     */
    var housePrice : String?  = "租金"
    var houseArea : String?  = StringUtils.getString(R.string.house_area)
    var more : String? = StringUtils.getString(R.string.second_hand_more)
    /**
     * Rent is the default when the intent carries no "itemType" extra.
     */
    var rentBuyType : Int = Constants.RentSaleType.TYPE_RENT
    /**
     * The "more" dialog's two selection positions. They start at -1 and are passed to the dialog
     * as-is until the first choice arrives with code 25.
     */
    private var shopsTypeSelectPosition: Int = -1
    private var shopsSpecialSelectPosition: Int = -1

    /**
     * Region dialog positions, fed back through setSelectPosition and setPosition so a reopened
     * dialog shows the last pick.
     */
    var leftPosition: Int = 0
    var rightPosition: Int = 0
    /**
     * Zero is treated as the default sort, which leaves the sort icon unlit in onSuccess and
     * resetState.
     */
    var sortPosition: Int = 0
    var pricePosition: Int = 0
    /**
     * Last price bounds from codes 16 or 24, posted as priceSmall and priceBig.
     */
    var mPriceMin: String = ""
    var mPriceMax: String = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_office)
    }

    override fun initView() {
        super.initView()
        if (intent != null) {
            // Reads the mode once. The fragment added below is fixed for the activity's life, and
            // later filter changes reach it only through posted events.
            rentBuyType = intent.getIntExtra("itemType", Constants.RentSaleType.TYPE_RENT)
        }
        if (rentBuyType == Constants.RentSaleType.TYPE_RENT) {
            housePrice = "租金"
            //出租界面
            addFragment(R.id.fragmentLin, OfficeRentListFragment())
        } else {
            housePrice = "单价"
            //出售界面
            addFragment(R.id.fragmentLin, OfficeBuyListFragment())
        }
        // Each label shows its stored text in gray when that text equals its placeholder, and in
        // blue otherwise.
        regionTV.text = houseUpCity
        if (TextUtils.equals(StringUtils.getString(R.string.house_region),houseUpCity)) {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        priceTV.text = housePrice
        // Both price placeholders count as "not filtered", so either mode starts gray.
        if (TextUtils.equals("租金",housePrice) || TextUtils.equals("单价",housePrice)) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        areaTV.text = houseArea
        if (TextUtils.equals(StringUtils.getString(R.string.house_area),houseArea)) {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        moreTV.text = more
        if (TextUtils.equals(StringUtils.getString(R.string.second_hand_more),more)) {
            moreTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            moreTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
    }

    override fun initData() {
        super.initData()
        // Gives a white status bar and navigation bar with dark status icons, and fits content
        // inside the system windows.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
    }

    override fun initEvent() {
        super.initEvent()
        // Search is a separate screen; nothing from it comes back to the filter state here.
        searchLin.setOnClickListener {
            //点击搜索
            ActivityManager.JumpActivity(this@OfficeActivity,ShopsOfficeSearchActivity::class.java)
        }
        regionLL.setOnClickListener {
            //区域
            showHouseRegion()
        }
        priceLL.setOnClickListener {
            //价格
            showHousePrice()
        }
        areaLL.setOnClickListener {
            //面积
            showHouseArea()
        }
        moreLL.setOnClickListener {
            //更多
            showHouseMore()
        }

        sortIv.setOnClickListener {
            //排序
            showHouseSort()
        }
    }



    /**
     * Applies an area choice that arrives as a NewHouseAreaEB instead of through onSuccess. Events
     * whose type is not 0 are ignored. Otherwise it does the same work as the area branch of
     * onSuccess and reposts the bounds as a PostOfficeEB.
     */
    private fun upHouseArea(houseEB: NewHouseAreaEB) {
        if (houseEB.type != 0) {
            return
        }
        areaSmall = houseEB.eventString
        areaBig = houseEB.eventStringB
        areaPosition = houseEB.selectPosition
        // A "no limit" name restores the area placeholder, gray with a down arrow, so resetState
        // later also sees it as unfiltered.
        if (TextUtils.equals(StringUtils.getString(R.string.no_limit),houseEB.name)) {
            areaTV.text = StringUtils.getString(R.string.house_area)
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
        } else {
            areaTV.text = houseEB.name
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }
        houseArea = houseEB.name
        val eb = PostOfficeEB()
        eb.areaSmall = areaSmall
        eb.areaBig = areaBig
        eb.status = 1
        EventBus.getDefault().post(eb)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * 位置
     */
    private fun showHouseRegion() {
        // Highlights before the dialog opens. If the user dismisses without choosing, onDismiss
        // calls resetState, which reverts the label.
        regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        regionIv.setImageResource(R.drawable.to_up)
        // One dialog, anchored to linearLin, is created lazily and shared by all five filters.
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        // A DialogFragment that is already showing cannot be shown again, so a visible dialog is
        // retargeted with switchType instead.
        if (!pop?.isVisible()!!) {
            pop?.show(this.supportFragmentManager,"tags")
        } else {
            pop?.setSelectPosition(leftPosition)
            pop?.setPosition(rightPosition)
            pop?.switchType(8)
        }
        // These run in both branches, so a freshly shown dialog also receives the positions, the
        // type code and this activity as listener.
        pop?.setSelectPosition(leftPosition)
        pop?.setPosition(rightPosition)
        pop?.setType(8)
        pop?.setOnClickListener(this)
    }


    /**
     * Rent mode uses code 24 and sale mode uses code 16. Both share pricePosition, and both report
     * back into the price label.
     */
    private fun showHousePrice() {
        if (rentBuyType == Constants.RentSaleType.TYPE_RENT) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
            if (pop == null) {
                pop = FilterDialog.getInstant(linearLin)
            }
            if (!pop?.isVisible()!!) {
                pop?.show(this.supportFragmentManager,"tags")
            } else {
                pop?.setSelectPosition(pricePosition)
                pop?.switchType(24)
            }
            pop?.setSelectPosition(pricePosition)
            pop?.setType(24)
            pop?.setOnClickListener(this)
        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
            if (pop == null) {
                pop = FilterDialog.getInstant(linearLin)
            }
            if (!pop?.isVisible()!!) {
                pop?.show(this.supportFragmentManager,"tags")
            } else {
                pop?.setSelectPosition(pricePosition)
                pop?.switchType(16)
            }
            pop?.setSelectPosition(pricePosition)
            pop?.setType(16)
            pop?.setOnClickListener(this)
        }
    }

    private fun showHouseArea() {
        areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        areaIv.setImageResource(R.drawable.to_up)
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop?.isVisible()!!) {
            pop?.show(this.supportFragmentManager,"tags")
        } else {
            pop?.setSelectPosition(areaPosition)
            pop?.switchType(4)
        }
        pop?.setSelectPosition(areaPosition)
        pop?.setType(4)
        pop?.setOnClickListener(this)
    }

    private fun showHouseMore() {
        moreTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        moreIv.setImageResource(R.drawable.to_up)
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop?.isVisible()!!) {
            pop?.show(this.supportFragmentManager,"tags")
        } else {
            pop?.setSelectPosition(shopsTypeSelectPosition)
            pop?.setPosition(shopsSpecialSelectPosition)
            pop?.switchType(25)
        }
        pop?.setSelectPosition(shopsTypeSelectPosition)
        pop?.setPosition(shopsSpecialSelectPosition)
        pop?.setType(25)
        pop?.setOnClickListener(this)
    }
    
    /**
     * 排序
     */
    private fun showHouseSort() {
        // The sort icon lights up as soon as the dialog opens; resetState turns it off again only
        // when sortPosition is 0.
        sortIv.setImageResource(R.drawable.house_more_light)
        if (pop == null) {
            pop = FilterDialog.getInstant(linearLin)
        }
        if (!pop?.isVisible()!!) {
            pop?.show(this.supportFragmentManager,"tags")
        }else {
            pop?.setSelectPosition(sortPosition)
            // The rent or sale mode is passed to the dialog along with sort code 23.
            pop?.setMapType(rentBuyType)
            pop?.switchType(23)
        }
        pop?.setSelectPosition(sortPosition)
        pop?.setMapType(rentBuyType)
        pop?.setType(23)
        pop?.setOnClickListener(this)
    }

    override fun onSuccess(result: FilterResult) {
        // Dispatches on the dialog's type code. Each branch posts a PostOfficeEB that carries only
        // the fields for that filter, and always has status 1.
        when(result.type) {
            8 -> {
                //区域
                leftPosition = result.typePosition
                rightPosition = result.position
                regionTV.text = result.name
                // The comparison uses the text just set. For example, if the dialog returns the
                // region placeholder, the label goes gray with a down arrow.
                if (TextUtils.equals(StringUtils.getString(R.string.house_region),regionTV.text)) {
                    regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    regionIv.setImageResource(R.drawable.to_down)
                } else {
                    regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    regionIv.setImageResource(R.drawable.to_up)
                }
                houseUpCity = result.name
                val eb = PostOfficeEB()
                // The region value sent on is typeValue, not the displayed name.
                eb.city = result.typeValue
                eb.status = 1
                EventBus.getDefault().post(eb)
            }
            16 -> {
                //单价
                pricePosition = result.position
                mPriceMin = result.minValue
                mPriceMax = result.maxValue
                val eb = PostOfficeEB()
                eb.priceBig = mPriceMax
                eb.priceSmall = mPriceMin
                eb.status = 1
                EventBus.getDefault().post(eb)
                // An empty name falls back to the mode's placeholder, so the check below treats it
                // as unfiltered.
                if (result.name?.length!! > 0) {
                    priceTV.text = result.name
                } else {
                    priceTV.text = if(rentBuyType == Constants.RentSaleType.TYPE_RENT) "租金" else "单价"
                }
                if ((TextUtils.equals("租金",priceTV.text)) || (TextUtils.equals("单价",priceTV.text))) {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    priceIv.setImageResource(R.drawable.to_down)
                } else {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    priceIv.setImageResource(R.drawable.to_up)
                }
            }
            24 -> {
                //租金
                priceTV.text = result.name
                if ((TextUtils.equals("租金",result.name)) || (TextUtils.equals("单价",result.name))) {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    priceIv.setImageResource(R.drawable.to_down)
                } else {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    priceIv.setImageResource(R.drawable.to_up)
                }
                pricePosition = result.position
                mPriceMin = result.minValue
                mPriceMax = result.maxValue
                val eb = PostOfficeEB()
                eb.priceBig = mPriceMax
                eb.priceSmall = mPriceMin
                eb.status = 1
                EventBus.getDefault().post(eb)
            }
            4 -> {
                //面积
                areaSmall = result.minValue
                areaBig = result.maxValue
                areaPosition = result.position
                // The area branch reads result.result rather than result.name for both the "no
                // limit" check and the label text.
                if (TextUtils.equals(StringUtils.getString(R.string.no_limit),result.result)) {
                    areaTV.text = StringUtils.getString(R.string.house_area)
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    areaIv.setImageResource(R.drawable.to_down)
                } else {
                    areaTV.text = result.result
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    areaIv.setImageResource(R.drawable.to_up)
                }
                // houseArea keeps the raw result text, even "no limit", while the label shows the
                // placeholder.
                houseArea = result.result
                val eb = PostOfficeEB()
                eb.areaSmall = areaSmall
                eb.areaBig = areaBig
                eb.status = 1
                EventBus.getDefault().post(eb)
            }
            23 -> {
                //排序
                orderby = result.value
                sortPosition = result.position
                val eb = PostOfficeEB()
                eb.orderBy = result.value
                eb.status = 1
                EventBus.getDefault().post(eb)
                if (sortPosition == 0) {
                    sortIv.setImageResource(R.drawable.house_more)
                } else {
                    sortIv.setImageResource(R.drawable.house_more_light)
                }
            }
            25 -> {
                //更多
                moreTV.text = result.name
                if (TextUtils.equals(StringUtils.getString(R.string.second_hand_more), moreTV.text)) {
                    moreTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    moreIv.setImageResource(R.drawable.to_down)
                } else {
                    moreTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    moreIv.setImageResource(R.drawable.to_up)
                }

                // Positions are stored so a reopened "more" dialog restores both selections.
                shopsTypeSelectPosition = result.typePosition
                shopsSpecialSelectPosition = result.position
                val eb = PostOfficeEB()
                // value is sent as tag and typeValue as type.
                eb.tag = result.value
                eb.type = result.typeValue
                eb.status = 1
                EventBus.getDefault().post(eb)
            }
        }
    }

    /**
     * Undoes the open-time highlight for any label whose text is still its placeholder.
     */
    override fun onDismiss() {
        //恢复
        resetState()
    }

    /**
     * Called when the dialog switches to another filter. It clears all highlights first, then
     * lights only the label for the new code, so one label at a time looks active.
     */
    override fun onChange(type: Int) {
        //显示
        resetState()
        when(type) {
            8 -> {
                regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                regionIv.setImageResource(R.drawable.to_up)
            }
            4 -> {
                areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                areaIv.setImageResource(R.drawable.to_up)
            }
            25 -> {
                moreTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                moreIv.setImageResource(R.drawable.to_up)
            }
            16 -> {
                priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                priceIv.setImageResource(R.drawable.to_up)
            }
            24 -> {
                priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                priceIv.setImageResource(R.drawable.to_up)
            }

            23 -> {
                sortIv.setImageResource(R.drawable.house_more_light)
            }
        }
    }

    /**
     * Highlight state comes from each label's current text, not from stored fields. For example,
     * an area label showing "50-100" stays blue with an up arrow, while one showing the area
     * placeholder turns gray with a down arrow.
     */
    private fun resetState() {
        if (TextUtils.equals(StringUtils.getString(R.string.house_region),regionTV.text)) {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            regionIv.setImageResource(R.drawable.to_down)
        } else {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            regionIv.setImageResource(R.drawable.to_up)
        }

        if ((TextUtils.equals("租金",priceTV.text)) || (TextUtils.equals("单价",priceTV.text))) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceIv.setImageResource(R.drawable.to_down)
        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals(StringUtils.getString(R.string.house_area),areaTV.text)) {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
        } else {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }
        // Sort has no label, so its icon follows sortPosition instead of text.
        if (sortPosition == 0) {
            sortIv.setImageResource(R.drawable.house_more)
        } else {
            sortIv.setImageResource(R.drawable.house_more_light)
        }

        if (TextUtils.equals(StringUtils.getString(R.string.second_hand_more),moreTV.text)) {
            moreTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            moreIv.setImageResource(R.drawable.to_down)
        } else {
            moreTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            moreIv.setImageResource(R.drawable.to_up)
        }
    }
}
