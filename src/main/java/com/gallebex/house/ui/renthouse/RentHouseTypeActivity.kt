/*
 * Shows a rental listing screen with a list fragment below a bar of filter headers for region,
 * price, house type, area and sort, and each header opens one shared FilterDialog in a matching
 * mode. Each show method highlights its header, creates the dialog on first use, then hands it the
 * saved selection and a numeric type code. The dialog answers through the FilterCallBackInterface
 * methods. onSuccess stores the chosen position, copies the values into the single shared bean and
 * posts that bean on the default EventBus, while onDismiss and onChange repaint every header from
 * the saved state. Because the bean is never recreated, each post carries every filter chosen so
 * far, not just the latest one.
 */
package com.gallebex.house.ui.renthouse

import android.os.Bundle
import android.text.TextUtils

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.NewHouseCityEB
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.renthouse.fragments.RentHouseListFragment
import com.gallebex.house.witger.FilterDialog

import kotlinx.android.synthetic.main.activity_rent_house_type.*

import org.greenrobot.eventbus.EventBus

class RentHouseTypeActivity : AppActivity(), FilterCallBackInterface {
    /**
     * Created by the first show method that finds it null and then reused, so all five filters
     * share one dialog; its visibility decides whether a tap shows it or switches its mode.
     */
    var pop: FilterDialog? = null
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_house_type)
    }

    /**
     * Label for the region header; it starts as the same string resource initView compares it
     * against, so the header starts in the neutral colour until a region is picked.
     */
    private var houseUpCity: String? = StringUtils.getString(R.string.rent_house_region)
    private var districtCode: String? = null
    private var regionCode: String? = null
    /**
     * -1 means no house type has been chosen yet; onDismiss and onChange test this value to pick
     * the type header's colour.
     */
    private var typePosition: Int = -1
    private var houseMainTypeId: String? = null
    private var houseType: String = StringUtils.getString(R.string.rent_house_type)
    /**
     * Overwritten from the itemType extra in initView, and copied as a string into bean.rentType
     * before every post.
     */
    private var typeRent: Int = Constants.RentHouseType.TYPE_WHOLE
    /**
     * Saved list positions of the area, price and sort choices; 0 counts as no filter and leaves
     * the matching header neutral.
     */
    private var rentAreaPos: Int = 0
    private var rentPricePos: Int = 0
    private var rentSortPos: Int = 0
    /**
     * Left and right list positions of the chosen region, handed back to the dialog so it reopens
     * on the same selection.
     */
    private var leftPosition = 0
    private var rightPosition = 0
    private var userType: Int = 0
    /**
     * One request object for the whole screen; each filter writes only its own fields into it
     * before posting, so earlier choices stay set.
     */
    val bean = SecondHandListPostBean()
    override fun initView() {
        super.initView()
        // Missing extras fall back to TYPE_WHOLE and 0; typeRent must be read before setFragment
        // runs so the fragment gets the right rentType argument.
        typeRent = intent.getIntExtra("itemType", Constants.RentHouseType.TYPE_WHOLE)
        userType = intent.getIntExtra("userType", 0)
        tv_region.text = houseUpCity
        if (TextUtils.equals(StringUtils.getString(R.string.rent_house_region), houseUpCity)) {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }
        setFragment()
    }


    override fun initData() {
        super.initData()
        // Makes the status and navigation bars white with dark status icons and lets the layout
        // fit around the system bars.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    override fun initEvent() {
        super.initEvent()
        regionLL.setOnClickListener {
            showHouseRegion()
        }
        priceLL.setOnClickListener {
            showRentPrice()
        }
        houseLL.setOnClickListener {
            showHouseType()
        }
        areaLL.setOnClickListener {
            showHouseArea()
        }
        iv_sort.setOnClickListener {
            showHouseSort()
        }
        rll_search.setOnClickListener {
            // The search header opens a separate search screen instead of filtering this list.
            ActivityManager.JumpActivity(this@RentHouseTypeActivity, RentHouseSearchActivity::class.java)
        }
    }


    /**
     * 填充fragment
     */
    private fun setFragment() {
        val fragment = RentHouseListFragment()
        val bundle = Bundle()
        // A typeRent of 0 is passed as an empty rentType string and any other value as its decimal
        // text, e.g. 2 becomes "2"; the keyword starts empty.
        bundle.putString("rentType", if (typeRent == 0) "" else typeRent.toString())
        bundle.putInt("userType", userType)
        bundle.putString("keyword", "")
        fragment.arguments = bundle
        addFragment(R.id.flContainer, fragment)
    }

    private fun upCity(newHouseEB: NewHouseCityEB?) {
        val integer = newHouseEB?.type
        // Handles only events whose type is 0; a null event, a null type or any other type returns
        // before any state changes.
        if (newHouseEB == null || integer == null || integer != 0) {
            return
        }

        // eventStringB fills districtCode and eventString fills regionCode; only regionCode
        // decides the header colour and goes into bean.city.
        districtCode = newHouseEB.eventStringB
        regionCode = newHouseEB.eventString
        leftPosition = newHouseEB.leftPosition
        rightPosition = newHouseEB.rightPosition
        if (TextUtils.isEmpty(regionCode)) {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_region.setImageResource(R.drawable.to_down)
        } else {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_region.setImageResource(R.drawable.to_up)
        }
        houseUpCity = newHouseEB.name

        bean.city = regionCode
        bean.rentType = typeRent.toString()
        EventBus.getDefault().post(bean)
    }

    /**
     * 区域
     */
    private fun showHouseRegion() {
        // Highlights the region header while the dialog is open; onDismiss or onChange later
        // restore it from regionCode.
        tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        iv_region.setImageResource(R.drawable.to_up)
        if (pop == null)
            pop = FilterDialog.getInstant(linearLin)
        // A hidden dialog is shown, while one that is already visible for another filter is
        // switched to type 8 in place.
        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(leftPosition)
            pop?.setPosition(rightPosition)
            pop?.switchType(8)
        }
        // These calls run on both paths, so a freshly shown dialog also gets the saved left and
        // right positions, type 8 and this activity as its callback.
        pop?.setSelectPosition(leftPosition)
        pop?.setPosition(rightPosition)
        pop?.setType(8)
        pop?.setOnClickListener(this)
    }

    /**
     * 租金
     */
    private fun showRentPrice() {
        // Same flow as showHouseRegion, with type 20 and rentPricePos as the only saved position.
        tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        iv_price.setImageResource(R.drawable.to_up)
        if (pop == null)
            pop = FilterDialog.getInstant(linearLin)
        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(rentPricePos)
            pop?.switchType(20)
        }
        pop?.setSelectPosition(rentPricePos)
        pop?.setType(20)
        pop?.setOnClickListener(this)
    }

    /**
     * 户型
     */
    private fun showHouseType() {
        // Same flow with type 3; typePosition may still be -1 here when no house type has been
        // picked.
        tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        iv_type.setImageResource(R.drawable.to_up)
        if (pop == null)
            pop = FilterDialog.getInstant(linearLin)
        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(typePosition)
            pop?.switchType(3)
        }
        pop?.setSelectPosition(typePosition)
        pop?.setType(3)
        pop?.setOnClickListener(this)
    }

    /**
     * 面积
     */
    private fun showHouseArea() {
        // Same flow with type 21 and rentAreaPos.
        tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        iv_area.setImageResource(R.drawable.to_up)
        if (pop == null)
            pop = FilterDialog.getInstant(linearLin)
        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(rentAreaPos)
            pop?.switchType(21)
        }
        pop?.setSelectPosition(rentAreaPos)
        pop?.setType(21)
        pop?.setOnClickListener(this)
    }

    /**
     * 排序
     */
    private fun showHouseSort() {

        // The sort control has no text label, so selecting the icon stands in for the colour
        // highlight the other headers get.
        iv_sort.isSelected = true

        if (pop == null)
            pop = FilterDialog.getInstant(linearLin)
        if (!pop?.isVisible!!) {
            pop?.show(supportFragmentManager, "tags")
        } else {
            pop?.setSelectPosition(rentSortPos)
            pop?.switchType(22)
        }
        pop?.setSelectPosition(rentSortPos)
        pop?.setType(22)
        pop?.setOnClickListener(this)
    }

    override fun onSuccess(result: FilterResult) {
        // result.type matches the code the show method passed to setType, so each branch updates
        // only its own filter fields before posting the whole bean.
        when (result.type) {
            // Sort writes only orderBy; the icon stays selected for any sort position other than
            // 0.
            22 -> {
                bean.rentType = typeRent.toString()
                rentSortPos = result.position
                bean.orderBy = result.value
                EventBus.getDefault().post(bean)
                iv_sort.isSelected = rentSortPos != 0
            }
            // Area copies minValue and maxValue into areaSmall and areaBig; e.g. after choosing a
            // price and then an area, the posted bean carries both ranges.
            21 -> {
                bean.rentType = typeRent.toString()
                rentAreaPos = result.position
                bean.areaSmall = result.minValue
                bean.areaBig = result.maxValue
                EventBus.getDefault().post(bean)
                if (rentAreaPos == 0) {
                    tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    iv_area.setImageResource(R.drawable.to_down)
                } else {
                    tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    iv_area.setImageResource(R.drawable.to_up)
                }
            }
            // Position 0 turns the price header neutral, yet the min and max values from the
            // result are still copied into the bean.
            20 -> {
                rentPricePos = result.position
                bean.priceSmall = result.minValue
                bean.priceBig = result.maxValue
                if (rentPricePos == 0) {
                    tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    iv_price.setImageResource(R.drawable.to_down)
                } else {
                    tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    iv_price.setImageResource(R.drawable.to_up)
                }
                bean.rentType = typeRent.toString()
                EventBus.getDefault().post(bean)
            }

            // Region result: value goes to districtCode, typeValue to regionCode, typePosition and
            // position to the left and right list positions, and the header text is replaced with
            // the chosen name.
            8 -> {
                //城市
                districtCode = result.value
                regionCode = result.typeValue
                leftPosition = result.typePosition
                rightPosition = result.position
                if (TextUtils.isEmpty(regionCode)) {
                    tv_region.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    iv_region.setImageResource(R.drawable.to_down)
                } else {
                    tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    iv_region.setImageResource(R.drawable.to_up)
                }
                houseUpCity = result.name
                tv_region.text = houseUpCity
                bean.city = regionCode
                bean.rentType = typeRent.toString()
                EventBus.getDefault().post(bean)
            }
            3 -> {
                bean.rentType = typeRent.toString()
                houseMainTypeId = result.value
                typePosition = result.position

                // The colour here follows whether the returned value is empty, while onDismiss and
                // onChange decide it by typePosition.
                if (result.value.isNotEmpty()) {
                    tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    iv_type.setImageResource(R.drawable.to_up)
                } else {

                    tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    iv_type.setImageResource(R.drawable.to_down)
                }

                // houseType keeps the chosen name, and bean.room receives the value, which is
                // empty in the branch above that resets the header.
                houseType = result.name
                bean.room = houseMainTypeId
                EventBus.getDefault().post(bean)
            }
        }
    }

    /**
     * Undoes the highlight the show methods apply on open: each header goes back to neutral unless
     * its saved filter is set, meaning a non-empty regionCode, a non-zero price or area position,
     * a typePosition other than -1 or a non-zero sort position.
     */
    override fun onDismiss() {
        if (TextUtils.isEmpty(regionCode)) {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_region.setImageResource(R.drawable.to_down)
        } else {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_region.setImageResource(R.drawable.to_up)
        }



        if (rentPricePos == 0) {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_price.setImageResource(R.drawable.to_down)
        } else {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_price.setImageResource(R.drawable.to_up)
        }

        if (typePosition != -1) {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_type.setImageResource(R.drawable.to_up)
        } else {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_type.setImageResource(R.drawable.to_down)
        }
        if (rentAreaPos == 0) {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_area.setImageResource(R.drawable.to_down)
        } else {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_area.setImageResource(R.drawable.to_up)
        }

        iv_sort.isSelected = rentSortPos != 0
    }

    /**
     * First repaints every header from saved state exactly as onDismiss does, then highlights the
     * header of the new type, so the active header is marked even when its filter is unset.
     */
    override fun onChange(type: Int) {
        if (TextUtils.isEmpty(regionCode)) {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_region.setImageResource(R.drawable.to_down)
        } else {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_region.setImageResource(R.drawable.to_up)
        }

        if (rentPricePos == 0) {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_price.setImageResource(R.drawable.to_down)
        } else {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_price.setImageResource(R.drawable.to_up)
        }

        if (typePosition != -1) {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_type.setImageResource(R.drawable.to_up)
        } else {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_type.setImageResource(R.drawable.to_down)
        }
        if (rentAreaPos == 0) {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))
            iv_area.setImageResource(R.drawable.to_down)
        } else {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            iv_area.setImageResource(R.drawable.to_up)
        }

        iv_sort.isSelected = rentSortPos != 0
        // E.g. with no price chosen, moving the open dialog from price (20) to area (21) turns the
        // price header neutral and highlights the area header.
        when (type) {
            8 -> {
                tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                iv_region.setImageResource(R.drawable.to_up)
            }
            20 -> {

                tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                iv_price.setImageResource(R.drawable.to_up)
            }
            22 -> {

                iv_sort.isSelected = true
            }
            21 -> {
                tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                iv_area.setImageResource(R.drawable.to_up)
            }
            3 -> {
                tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                iv_type.setImageResource(R.drawable.to_up)
            }
        }
    }
}
