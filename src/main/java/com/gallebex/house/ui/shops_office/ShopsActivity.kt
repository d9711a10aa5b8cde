/*
 * Shows a list of shops for rent or for sale, chosen by the "itemType" intent extra, with a filter
 * bar of region, price, area, more and sort tabs above it. Each tab opens the one FilterDialog
 * held in pop. It hands the dialog the positions saved from earlier picks and a numeric type code:
 * 8 for region, 24 or 16 for price, 4 for area, 32 for more and 23 for sort. The dialog reports
 * back through onSuccess, which stores the new positions, restyles the tab and posts a
 * PostOfficeEB with status 1 on the default EventBus. onDismiss and onChange then restyle every
 * tab from its current label, or from sortPosition for sort, so a tab stays highlighted only while
 * it holds a real selection.
 */
package com.gallebex.house.ui.shops_office

import android.text.TextUtils

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants.RentSaleType
import com.gallebex.house.model.NewHouseAreaEB
import com.gallebex.house.model.PostOfficeEB
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.shops_office.fragment.ShopsBuyListFragment
import com.gallebex.house.ui.shops_office.fragment.ShopsRentListFragment
import com.gallebex.house.witger.FilterDialog
import kotlinx.android.synthetic.main.activity_rent_shops.*

import org.greenrobot.eventbus.EventBus

/**
 * 商铺列表, 出租/出售两种情况
 */
class ShopsActivity : AppActivity(), FilterCallBackInterface {

    /**
     * area select position
     */
    var areaPosition = -1
    var mPriceMin = ""
    var mPriceMax = ""

    var current = 1

    /**
     * Rent or sale mode, read once in initView. It decides the list fragment, the default price
     * label ("租金" or "单价"), the price dialog type (24 or 16) and the map type handed to the more
     * dialog.
     */
    var rentBuyType = RentSaleType.TYPE_RENT

    /**
     * Label texts for the region, price, area and more tabs. initView displays them and highlights
     * a tab only when its text differs from that tab's default.
     */
    var houseUpCity: String? = StringUtils.getString(R.string.house_region)
    var housePrice: String? = "租金"
    var houseArea: String? = StringUtils.getString(R.string.house_area)
    var more: String? = StringUtils.getString(R.string.second_hand_more)

    /**
     * more dialog current select
     */
    private var rentTypeSelectPosition = -1
    /**
     * Together with rentTypeSelectPosition, these hold the three picks from the more dialog. They
     * stay -1 until a type 32 result arrives, and they are handed back to the dialog each time it
     * reopens.
     */
    private var shopsTypeSelectPosition = -1
    private var shopsSpecialSelectPosition = -1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_shops)
    }

    override fun initView() {
        super.initView()
        // The extra defaults to TYPE_RENT, so a launch without "itemType" opens the rent list.
        if (intent != null){
            rentBuyType = intent.getIntExtra("itemType", RentSaleType.TYPE_RENT)
        }
        // Any value other than TYPE_RENT counts as sale: the price tab reads "单价" and
        // ShopsBuyListFragment is placed into R.id.lin instead of the rent list.
        if (rentBuyType == RentSaleType.TYPE_RENT){
            housePrice = "租金"
            addFragment(R.id.lin, ShopsRentListFragment())
        }else{
            housePrice = "单价"
            addFragment(R.id.lin, ShopsBuyListFragment())
        }

        regionTV.text = houseUpCity
        // Default text gets color_333333 and anything else gets the color_527CEA highlight. The
        // same test repeats below for price, area and more.
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), houseUpCity)){
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }else{
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        priceTV.text = housePrice
        // The price tab has two default texts, one per mode, so either of them counts as "no
        // selection".
        if (TextUtils.equals("租金", housePrice) || TextUtils.equals("单价", housePrice)){
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }else{
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }


        areaTV.text = houseArea
        if (TextUtils.equals(StringUtils.getString(R.string.house_area), houseArea)){
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }else{
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }

        moreTV.text = more
        if (TextUtils.equals(StringUtils.getString(R.string.second_hand_more), more)){
            moreTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }else{
            moreTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
    }

    override fun initData() {
        super.initData()
        // Gives white status and navigation bars with dark status-bar icons, and fits the layout
        // to the system windows.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

    }

    override fun initEvent() {
        super.initEvent()


        // The search row opens ShopsOfficeSearchActivity instead of filtering in place.
        searchLin.setOnClickListener { ActivityManager.JumpActivity(this , ShopsOfficeSearchActivity::class.java) }

        //(1)区域区间
        regionLL.setOnClickListener{showHouseRegion()}
        //(2)租金/售价区间
        priceLL.setOnClickListener{ showHousePrice()}
        //(3)面积区间
        areaLL.setOnClickListener{ showHouseArea() }
        //(4)更多
        moreLL.setOnClickListener{ showHouseMore()}
        //(5)智能排序
        sortIv.setOnClickListener{showHouseSort()}
    }

    private fun upHouseArea(houseEB: NewHouseAreaEB) {

        if (houseEB.type != 0) return
        areaSmall = houseEB.eventString
        areaBig = houseEB.eventStringB
        areaPosition = houseEB.selectPosition
        if (TextUtils.equals(StringUtils.getString(R.string.no_limit), houseEB.name)){
            areaTV.text = StringUtils.getString(R.string.house_area)
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
        }else{
            areaTV.text = houseEB.name
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }
        houseArea = houseEB.name

        //通知fragment
        val eb = PostOfficeEB()
        eb.areaSmall = houseEB.eventString
        eb.areaBig = houseEB.eventStringB
        eb.status = 1
        EventBus.getDefault().post(eb)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check leaves the bus untouched when this activity is not a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 区域
     */
    var leftPosition: Int = 0
    /**
     * rightPosition and leftPosition keep the two indexes of the last region pick, taken from
     * FilterResult.position and typePosition. Both start at 0 and are fed back to the dialog when
     * it reopens.
     */
    var rightPosition: Int = 0
    private fun showHouseRegion(){

        // The tab lights up as soon as the dialog opens. If nothing is picked, onDismiss through
        // resetState sets it back.
        regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        regionIv.setImageResource(R.drawable.to_up)

        // The dialog is created lazily on the first click from any tab and then reused by all of
        // them, anchored to linearLin.
        if (pop == null) pop = FilterDialog.getInstant(linearLin)
        // A hidden dialog is shown. One that is already open for another tab gets switchType
        // instead. In both cases the positions, type 8 and this activity as listener are then set,
        // so a newly shown dialog receives the same state.
        if (!pop!!.isVisible){
            pop?.show(supportFragmentManager, "tags")
        }else{
            pop?.setSelectPosition(leftPosition)
            pop?.setPosition(rightPosition)
            pop?.switchType(8)
        }
        pop?.setSelectPosition(leftPosition)
        pop?.setPosition(rightPosition)
        pop?.setType(8)
        pop?.setOnClickListener(this)
    }

    /**
     * price
     */
    var pricePosition = 0
    /**
     * Uses type 24 in rent mode and type 16 in sale mode. Both share pricePosition, which starts
     * at 0.
     */
    private fun showHousePrice() {

        if (rentBuyType == RentSaleType.TYPE_RENT){
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
            if (pop == null) pop = FilterDialog.getInstant(linearLin)
            if (!pop!!.isVisible){
                pop?.show(supportFragmentManager, "tags")
            }else{
                pop?.setSelectPosition(pricePosition)
                pop?.switchType(24)
            }
            pop?.setSelectPosition(pricePosition)
            pop?.setType(24)
            pop?.setOnClickListener(this)
        }else{
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
            if (pop == null) pop = FilterDialog.getInstant(linearLin)
            if (!pop!!.isVisible){
                pop?.show(supportFragmentManager, "tags")
            }else{
                pop?.setSelectPosition(pricePosition)
                pop?.switchType(16)
            }
            pop?.setSelectPosition(pricePosition)
            pop?.setType(16)
            pop?.setOnClickListener(this)
        }

    }

    /**
     * area
     */
    private fun showHouseArea() {
        areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        areaIv.setImageResource(R.drawable.to_up)

        // Same open-or-switch sequence as the region tab, with type 4. areaPosition stays -1 until
        // an area result sets it.
        if (pop == null) pop = FilterDialog.getInstant(linearLin)
        if (!pop!!.isVisible){
            pop?.show(supportFragmentManager, "tags")
        }else{
            pop?.setSelectPosition(areaPosition)
            pop?.switchType(4)
        }
        pop?.setSelectPosition(areaPosition)
        pop?.setType(4)
        pop?.setOnClickListener(this)

    }


    /**
     * more
     */
    private fun showHouseMore() {
        moreTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        moreIv.setImageResource(R.drawable.to_up)

        if (pop == null) pop = FilterDialog.getInstant(linearLin)
        if (!pop!!.isVisible){
            pop?.show(supportFragmentManager, "tags")
        }else{
            pop?.setSelectPosition(rentTypeSelectPosition)
            pop?.setPosition(shopsTypeSelectPosition)
            pop?.setPosition1(shopsSpecialSelectPosition)
            // The map type is 0 in rent mode and 1 otherwise, while the sort tab passes
            // rentBuyType itself.
            pop?.setMapType(if (rentBuyType == RentSaleType.TYPE_RENT) 0 else 1)
            pop?.switchType(32)
        }
        pop?.setSelectPosition(rentTypeSelectPosition)
        pop?.setPosition(shopsTypeSelectPosition)
        pop?.setPosition1(shopsSpecialSelectPosition)
        pop?.setMapType(if (rentBuyType == RentSaleType.TYPE_RENT) 0 else 1)
        pop?.setType(32)
        pop?.setOnClickListener(this)

    }


    /**
     * 智能排序
     */
    var sortPosition = 0
    private fun showHouseSort() {
        // Sort has no text label, so its active state is shown only by the light icon. resetState
        // picks the icon again from sortPosition.
        sortIv.setImageResource(R.drawable.house_more_light)
        if (pop == null) pop = FilterDialog.getInstant(linearLin)
        if (!pop!!.isVisible){
            pop?.show(supportFragmentManager, "tags")
        }else{
            pop?.setSelectPosition(sortPosition)
            pop?.setMapType(rentBuyType)
            pop?.switchType(23)
        }
        pop?.setSelectPosition(sortPosition)
        pop?.setMapType(rentBuyType)
        pop?.setType(23)
        pop?.setOnClickListener(this)

    }

    var areaSmall: String? = null
    var areaBig: String? = null
    var priceAvgSmall: String? = null
    var priceAvgBig: String? = null
    var houseMainTypeId: String? = null
    var type: Int = 0
    var priceUint: String? = "2"
    var orderby: String = "0"
    var typePosition:Int = -1
    /**
     * Dispatches on the result's type code. Every branch builds a new PostOfficeEB and sets only
     * that filter's fields plus status 1. All other fields stay as PostOfficeEB creates them, so
     * each event describes a single filter change.
     */
    override fun onSuccess(result: FilterResult) {
        when (result.type) {
            8 -> {//区域
                leftPosition = result.typePosition
                rightPosition = result.position
                // The default test below reads the label just set. A pick whose name equals the
                // house_region string therefore returns the tab to the plain colour and the down
                // arrow.
                regionTV.text = result.name

                if (TextUtils.equals(StringUtils.getString(R.string.house_region), regionTV.text)){
                    regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    regionIv.setImageResource(R.drawable.to_down)
                }else{
                    regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    regionIv.setImageResource(R.drawable.to_up)
                }
                houseUpCity = result.name
                val eb = PostOfficeEB()
                // The event carries typeValue as the city, while name is only displayed and saved
                // in houseUpCity.
                eb.city = result.typeValue
                eb.status = 1
                EventBus.getDefault().post(eb)

            }
            4 -> {//area
                areaSmall = result.minValue
                areaBig = result.maxValue
                areaPosition = result.position
                // A "no_limit" result restores the default area label and plain styling. houseArea
                // still stores the raw result text, not the label that is shown.
                if (TextUtils.equals(StringUtils.getString(R.string.no_limit), result.result)){
                    areaTV.text = StringUtils.getString(R.string.house_area)
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    areaIv.setImageResource(R.drawable.to_down)
                }else{
                    areaTV.text = result.result
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    areaIv.setImageResource(R.drawable.to_up)
                }
                houseArea = result.result

                val eb = PostOfficeEB()
                eb.areaSmall = areaSmall
                eb.areaBig = areaBig
                eb.status = 1
                EventBus.getDefault().post(eb)
            }
            16 -> {//单价
                // Type 16 is the sale-mode price. It stores the position and both bounds, then
                // posts the bounds before it updates the label.
                pricePosition = result.position


                mPriceMin = result.minValue
                mPriceMax = result.maxValue


                val eb = PostOfficeEB()
                eb.priceBig = mPriceMax
                eb.priceSmall = mPriceMin
                eb.status = 1
                EventBus.getDefault().post(eb)

                // An empty name falls back to the mode's default label. In sale mode, for example,
                // an empty name shows "单价", which the check below then renders in the plain colour
                // with the down arrow.
                val isNotEmpty = result.name.isNotEmpty()
                if (isNotEmpty) {
                    priceTV.text = result.name

                } else {
                    priceTV.text = if (rentBuyType == RentSaleType.TYPE_RENT) "租金" else "单价"
                }

                if (TextUtils.equals("租金", priceTV.text) || TextUtils.equals("单价", priceTV.text)){
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    priceIv.setImageResource(R.drawable.to_down)
                }else{
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    priceIv.setImageResource(R.drawable.to_up)
                }

            }
            24 -> {//租金

                // Unlike type 16, this branch shows name even when it is empty and styles the tab
                // by name, not by the label text.
                priceTV.text = result.name
                if (TextUtils.equals("租金", result.name) || TextUtils.equals("单价", result.name)){
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    priceIv.setImageResource(R.drawable.to_down)
                }else{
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
            23 -> {//智能排序
                // orderby keeps the sort value, and the same value goes out on the event as
                // orderBy.
                orderby = result.value
                sortPosition = result.position
                val eb = PostOfficeEB()
                eb.orderBy = result.value
                eb.status = 1
                EventBus.getDefault().post(eb)

                // Position 0 counts as unsorted and gets the plain icon. Any other index keeps the
                // light icon.
                if (sortPosition == 0){
                    sortIv.setImageResource(R.drawable.house_more)
                }else{
                    sortIv.setImageResource(R.drawable.house_more_light)
                }
            }
            32 -> {//更多

                moreTV.text = result.name
                if (TextUtils.equals(StringUtils.getString(R.string.second_hand_more), result.name)){
                    moreTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    moreIv.setImageResource(R.drawable.to_down)
                }else{
                    moreTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    moreIv.setImageResource(R.drawable.to_up)
                }

                // These three indexes are what showHouseMore passes back through
                // setSelectPosition, setPosition and setPosition1 on the next open.
                rentTypeSelectPosition = result.rentTypeSelectPosition
                shopsTypeSelectPosition = result.shopsTypeSelectPosition
                shopsSpecialSelectPosition = result.shopsSpecialSelectPosition

                val eb = PostOfficeEB()
                eb.leaseType = result.resultRentType
                eb.tag = result.resultSpecial
                eb.type = result.resultShopsType
                eb.status = 1
                EventBus.getDefault().post(eb)

            }
        }
    }

    /**
     * Closing the dialog removes the open-state highlight. Each tab returns to the look of its own
     * saved selection.
     */
    override fun onDismiss() {
        resetState()
    }

    /**
     * First restyles every tab from its selection, then highlights only the tab for the new type
     * code. After a switch, the newly opened tab looks active even if it has no value yet.
     */
    override fun onChange(type: Int) {
        resetState()

        when (type) {
            4 -> {
                areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                areaIv.setImageResource(R.drawable.to_up)

            }
            16 -> {
                priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                priceIv.setImageResource(R.drawable.to_up)
            }
            24 -> {
                priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                priceIv.setImageResource(R.drawable.to_up)
            }
            8 -> {
                regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                regionIv.setImageResource(R.drawable.to_up)

            }
            23 -> {
                sortIv.setImageResource(R.drawable.house_more_light)
            }
            32 -> {
                moreTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                moreIv.setImageResource(R.drawable.to_up)

            }
        }
    }

    /**
     * Rebuilds each tab's look from what it currently shows, not from the house* fields. Default
     * text gives color_333333 with the down arrow, anything else gives color_527CEA with the up
     * arrow. Sort follows sortPosition instead of a label.
     */
    private fun resetState(){
        if (TextUtils.equals(StringUtils.getString(R.string.house_region), regionTV.text)){
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            regionIv.setImageResource(R.drawable.to_down)
        }else{
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            regionIv.setImageResource(R.drawable.to_up)
        }

        if (TextUtils.equals("租金", priceTV.text) || TextUtils.equals("单价", priceTV.text)){
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceIv.setImageResource(R.drawable.to_down)
        }else{
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
        }


        if (TextUtils.equals(StringUtils.getString(R.string.house_area), areaTV.text)){
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
        }else{
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }

        if (sortPosition == 0){
            sortIv.setImageResource(R.drawable.house_more)
        }else{
            sortIv.setImageResource(R.drawable.house_more_light)
        }

        if (TextUtils.equals(StringUtils.getString(R.string.second_hand_more), moreTV.text)) {
            moreTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            moreIv.setImageResource(R.drawable.to_down)
        } else {
            moreTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            moreIv.setImageResource(R.drawable.to_up)
        }
    }


    /**
     * The single shared filter dialog. It is null until the first tab click creates it, and every
     * show method tests it before use.
     */
    var pop: FilterDialog? = null
}
