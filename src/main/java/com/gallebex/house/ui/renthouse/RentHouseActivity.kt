/*
 * Shows the rental listing screen: a list fragment under a row of filter headers (region, rent,
 * house type, area, sort) and a whole/joint/all rent toggle. Every header opens one shared
 * FilterDialog and switches it to a numeric filter type. The dialog answers through
 * FilterCallBackInterface, where onSuccess stores the chosen position, writes the value into the
 * shared SecondHandListPostBean and posts that bean on the default EventBus for any subscriber.
 * The stored positions are passed back into the dialog the next time it opens. onDismiss and
 * onChange then recolor every header from those positions, so headers with an active filter show
 * blue and the rest show gray.
 */
package com.gallebex.house.ui.renthouse

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.widget.safeKeyBoard.utils.DisplayUtils
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.NewHouseCityEB
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.ui.renthouse.fragments.RentHouseListFragment
import com.gallebex.house.witger.FilterDialog
import kotlinx.android.synthetic.main.activity_rent_house.*
import org.greenrobot.eventbus.EventBus

/**
 * 租房首页
 */

class RentHouseActivity : AppActivity() , FilterCallBackInterface {



    /**
     * A single dialog instance serves all five filters. It is created lazily on the first header
     * tap with a top offset of 114dp plus the status bar height, and is then retyped for each
     * filter instead of being recreated.
     */
    var pop: FilterDialog? = null


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_house)
    }



    /**条件选中的下标*/
    private var rentSortPos: Int = 0 //排序
    private var rentPricePos: Int = 0 //租金
    /**
     * House type starts at -1 while the other positions start at 0. The header checks treat -1 as
     * "no house type chosen", and treat 0 as "no choice" for price, area and sort.
     */
    private var typePosition: Int = -1 //房屋类型
    private var rentAreaPos: Int = 0 //面积

    /**房屋标签选择后的回调值*/
    private var houseUpCity: String? = StringUtils.getString(R.string.rent_house_region) //地区
    /**
     * Holds the value last returned by the house-type filter (type 3), which is copied into
     * bean.room.
     */
    private var houseMainTypeId: String? = null //户型
    private var houseType: String? = StringUtils.getString(R.string.rent_house_type) //户型

    /**
     * Copied into bean.city. A null or empty regionCode is the test used everywhere to show the
     * region header as unselected.
     */
    private var regionCode: String? = null //APP筛选展示的城市
    private var districtCode: String? = null //区

    /**
     * Both indexes are fed back into the dialog when the region filter reopens: leftPosition
     * through setSelectPosition and rightPosition through setPosition.
     */
    private var leftPosition: Int = 0 //区选中下标
    private var rightPosition: Int = 0 //板块选中下标

    /**
     * One request object is mutated in place by every filter and rent-type toggle, so each post
     * carries all current criteria together, not only the one that changed.
     */
    val bean = SecondHandListPostBean()

    override fun initView() {
        super.initView()
        tv_region.text = houseUpCity

        // houseUpCity still equals the placeholder label only when no region name has been stored,
        // so a fresh screen starts with a gray header.
        if (TextUtils.equals(StringUtils.getString(R.string.rent_house_region), houseUpCity)) {//判断是否选择了区域
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
        } else {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
        }

        setFragment();
        // Both entrance images are sized from the same half-screen width, so they sit side by side
        // at equal width with their own aspect ratios.
        calculationView(iv_direct_rent, R.drawable.landlordrent_house_entrance_bg)
        calculationView(iv_sale, R.drawable.landlordrent_release_entrance_bg)
    }

    override fun initData() {
        super.initData()
        // White status and navigation bars need dark status-bar icons, or the icons would be
        // invisible on the white background.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)    //使用该属性,必须指定状态栏颜色     冲突属性：statusBarView(View view) 、titleBarMarginTop()、 titleBar(View view)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initEvent() {
        super.initEvent()

        // Each header collapses the app bar at once, without animation, before opening its filter.
        // This keeps the filter row at the collapsed position that the dialog's fixed top offset
        // is measured against.
        regionLL.setOnClickListener {
            appBarLayout.setExpanded(false, false);
            showHouseRegion()
        }
        priceLL.setOnClickListener {
            appBarLayout.setExpanded(false, false);
            showRentPrice()

        }
        houseLL.setOnClickListener {
            appBarLayout.setExpanded(false, false);
            showHouseType()
        }
        areaLL.setOnClickListener {
            appBarLayout.setExpanded(false, false);
            showHouseArea()

        }
        iv_sort.setOnClickListener {
            appBarLayout.setExpanded(false, false);
            showHouseSort()

        }
        // Each rent-type button acts only when it becomes checked. The unchecked callback of the
        // previously selected button is ignored, so one switch produces exactly one post.
        rb_whole_rent.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                bean.rentType = Constants.RentHouseType.TYPE_WHOLE.toString()
                EventBus.getDefault().post(bean)
            }
        }
        rb_joint_rent.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                bean.rentType = Constants.RentHouseType.TYPE_JOINT.toString()
                EventBus.getDefault().post(bean)
            }
        }
        rb_all.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // An empty rentType is what the "all" option sends, meaning no whole/joint
                // restriction.
                bean.rentType = ""
                EventBus.getDefault().post(bean)
            }
        }
        // The listener is already attached at this point, so checking rb_all here (if it was not
        // checked already) posts the bean once with an empty rentType.
        rb_all.isChecked = true;
        rll_search.setOnClickListener {
            ActivityManager.JumpActivity(this, RentHouseSearchActivity::class.java)
        }
        iv_sale.setOnClickListener {
            ActivityManager.JumpActivity(this, WhichOneRentActivity::class.java)
        }

        iv_direct_rent.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("itemType", 0)
            bundle.putInt("userType",1)
            ActivityManager.JumpActivity(this, RentHouseTypeActivity::class.java,bundle)

        }

        ll_look_deal.setOnClickListener {
            ActivityManager.JumpActivity(this, DirectRentHouseActivity::class.java)
        }

    }

    /**
     * 设置默认列表
     */
    private fun setFragment() {
        val fragment = RentHouseListFragment();
        val bundle = Bundle()
        // Empty rentType and keyword give an unfiltered default list. Later filter changes reach
        // the list through bean posts, not through these arguments.
        bundle.putString("rentType", "")
        bundle.putString("keyword", "")
        fragment.arguments = bundle
        addFragment(R.id.contains, fragment)
    }

    /**
     * 区域的返回
     */
    private fun upCity(newHouseEB: NewHouseCityEB?) {
        // Applies a region choice delivered as a NewHouseCityEB. Null input is ignored, and only
        // type 0 is handled. It updates the same fields and header state as the region branch in
        // onSuccess, then posts the bean with the new city.
        if (newHouseEB == null) return
        when (newHouseEB.type) {
            0 -> {
                districtCode = newHouseEB.eventStringB
                regionCode = newHouseEB.eventString
                leftPosition = newHouseEB.leftPosition
                rightPosition = newHouseEB.rightPosition
                houseUpCity = newHouseEB.name
                if (TextUtils.isEmpty(regionCode)) {//判断是否选择了区域
                    //几个筛选也是一样的处理
                    tv_region.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
                    iv_region.setImageResource(R.drawable.to_down)
                } else {
                    tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
                    iv_region.setImageResource(R.drawable.to_up)
                }

                bean.city = regionCode
                EventBus.getDefault().post(bean)
            }

        }

    }

    /**
     * 区域筛选
     */
    private fun showHouseRegion() {
        // The header turns blue as soon as its filter opens. If nothing ends up selected,
        // onDismiss or onChange recolors it from the stored state.
        tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
        iv_region.setImageResource(R.drawable.to_up)

        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(114F) + DisplayUtils.getStatusBarHeight(this))
        }
        // If the dialog is already showing, for example while another header's filter is open, it
        // is switched in place with switchType. Otherwise it is shown. Either way the positions,
        // type 8 and this callback are set again afterwards.
        if (pop?.isVisible!!) {
            pop?.setSelectPosition(leftPosition)
            pop?.setPosition(rightPosition)
            pop?.switchType(8)
        } else {
            pop?.show(supportFragmentManager, "tags")
        }
        pop?.setSelectPosition(leftPosition)
        pop?.setPosition(rightPosition)
        pop?.setType(8)
        // Registers this activity so that onSuccess, onDismiss and onChange receive the dialog's
        // results.
        pop?.setOnClickListener(this)

    }

    /**
     * 租金筛选
     */
    private fun showRentPrice() {
        tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
        iv_price.setImageResource(R.drawable.to_up)

        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(114F) + DisplayUtils.getStatusBarHeight(this))
        }
        // Type 20 is the code that onSuccess and onChange handle as rent. The stored rentPricePos
        // restores the previous highlight.
        if (pop?.isVisible!!) {
            pop?.setSelectPosition(rentPricePos)
            pop?.switchType(20)
        } else {
            pop?.show(supportFragmentManager, "tags")
        }
        pop?.setSelectPosition(rentPricePos)
        pop?.setType(20)
        pop?.setOnClickListener(this)

    }

    /**
     * 房屋类型的筛选
     */
    private fun showHouseType() {
        tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
        iv_type.setImageResource(R.drawable.to_up)

        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(114F) + DisplayUtils.getStatusBarHeight(this))
        }
        // Type 3 is handled as house type. With typePosition still -1, the dialog receives -1 as
        // its selected position.
        if (pop?.isVisible!!) {
            pop?.setSelectPosition(typePosition)
            pop?.switchType(3)
        } else {
            pop?.show(supportFragmentManager, "tags")
        }
        pop?.setSelectPosition(typePosition)
        pop?.setType(3)
        pop?.setOnClickListener(this)

    }

    /**
     * 面积的筛选
     */
    private fun showHouseArea() {
        tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
        iv_area.setImageResource(R.drawable.to_up)

        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(114F) + DisplayUtils.getStatusBarHeight(this))
        }
        // Type 21 is handled as area, restored from rentAreaPos.
        if (pop?.isVisible!!) {
            pop?.setSelectPosition(rentAreaPos)
            pop?.switchType(21)
        } else {
            pop?.show(supportFragmentManager, "tags")
        }
        pop?.setSelectPosition(rentAreaPos)
        pop?.setType(21)
        pop?.setOnClickListener(this)

    }

    /**
     * 更多的排序筛选
     */
    private fun showHouseSort() {
        // Sort has no text label, so the selected state of iv_sort plays the role that blue text
        // plays for the other headers.
        iv_sort.isSelected = true
        if (pop == null) {
            pop = FilterDialog.getInstant(SizeUtils.dp2px(114F) + DisplayUtils.getStatusBarHeight(this))
        }
        if (pop?.isVisible!!) {
            pop?.setSelectPosition(rentSortPos)
            pop?.switchType(22)
        } else {
            pop?.show(supportFragmentManager, "tags")
        }
        pop?.setSelectPosition(rentSortPos)
        pop?.setType(22)
        pop?.setOnClickListener(this)

    }

    /**
     * 根据宽度动态调整宽高。
     */
    private fun calculationView(view: View, res: Int) {
        // The bitmap is decoded only to read its dimensions and is recycled at the end. Example: a
        // 1080px screen at density 3 gives dp2px(49)=147, so width=(1080-147)/2=466 by integer
        // division. A 300x200 image then gets height 200/300*466≈310.7, truncated to 310.
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, res)
        val layoutParams = view.layoutParams
        val width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(49f)) / 2
        // Height is computed in float so the aspect ratio is not lost to integer division. toInt
        // later truncates rather than rounds.
        val height: Float = bitmap.height.toFloat() / bitmap.width * width
        layoutParams.width = width
        layoutParams.height = height.toInt()
        view.layoutParams = layoutParams
        bitmap.recycle() // 设置完后释放。
    }


    /**
     * APP筛选回调
     */
    override fun onSuccess(result: FilterResult) {
        // Dispatches on the dialog's type code: 3 house type, 8 region, 20 rent, 21 area, 22 sort.
        // Each branch saves the chosen position for the next opening, writes the value into bean
        // and posts it.
        when (result.type) {
            //户型搜索   回调
            3 -> {
                houseMainTypeId = result.value
                typePosition = result.position
                // An empty value means the house-type choice carries no room constraint, so the
                // header goes back to gray.
                if (result.value.isNotEmpty()) {//判断是否选择了户型
                    tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
                    iv_type.setImageResource(R.drawable.to_up)

                } else {
                    tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
                    iv_type.setImageResource(R.drawable.to_down)

                }
                houseType = result.name
                bean.room = houseMainTypeId
                EventBus.getDefault().post(bean)
            }
            //设置板块筛选
            8 -> {//APP筛选的区域

                districtCode = result.value
                regionCode = result.typeValue

                // For region, typePosition is the left-list index and position is the right-list
                // index. These are the same two indexes restored by showHouseRegion.
                leftPosition = result.typePosition
                rightPosition = result.position
                houseUpCity = result.name
                tv_region.text = houseUpCity
                if (TextUtils.isEmpty(regionCode)) {//判断是否选择了区域
                    //几个筛选也是一样的处理
                    tv_region.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
                    iv_region.setImageResource(R.drawable.to_down)

                } else {
                    tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
                    iv_region.setImageResource(R.drawable.to_up)
                }

                bean.city = regionCode
                EventBus.getDefault().post(bean)
            }

            //租金筛选回调
            20 -> {
                // Position 0 counts as "no rent limit" for coloring. The min and max values are
                // still written into the bean whatever the position.
                rentPricePos = result.position

                bean.priceSmall = result.minValue
                bean.priceBig = result.maxValue
                EventBus.getDefault().post(bean)
                if (rentPricePos == 0) {//判断是否选择了租金
                    tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
                    iv_price.setImageResource(R.drawable.to_down)

                } else {
                    tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
                    iv_price.setImageResource(R.drawable.to_up)
                }


            }

            //面积筛选回调
            21 -> {
                // Same scheme as rent: position 0 means no area limit, and min and max go into
                // areaSmall and areaBig.
                rentAreaPos = result.position

                bean.areaSmall = result.minValue
                bean.areaBig = result.maxValue
                EventBus.getDefault().post(bean)
                if (rentAreaPos == 0) {//判断是否选择了面积
                    tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
                    iv_area.setImageResource(R.drawable.to_down)

                } else {
                    tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
                    iv_area.setImageResource(R.drawable.to_up)
                }

            }
            //排序筛选回调
            22 -> {
                rentSortPos = result.position

                // The sort value goes into orderBy. Only a nonzero position keeps the sort icon
                // selected.
                bean.orderBy = result.value
                EventBus.getDefault().post(bean)
                if (rentSortPos != 0) {//判断是否选择了排序
                    iv_sort.isSelected = true
                } else {
                    iv_sort.isSelected = false
                }
            }


        }

    }


    override fun onDismiss() {
        // Recomputes every header from stored state when the dialog closes. This undoes the
        // provisional blue set on open. Example: tapping the rent header with rentPricePos 0 and
        // dismissing without a choice returns it to gray with the down arrow.
        if (TextUtils.isEmpty(regionCode)) {//判断是否选择了区域
            //几个筛选也是一样的处理
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
            iv_region.setImageResource(R.drawable.to_down)

        } else {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
            iv_region.setImageResource(R.drawable.to_up)
        }

        if (rentPricePos == 0) {//判断是否选择了租金
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
            iv_price.setImageResource(R.drawable.to_down)

        } else {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
            iv_price.setImageResource(R.drawable.to_up)
        }

        if (typePosition != -1) {//判断是否选择了房屋类型
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
            iv_type.setImageResource(R.drawable.to_up)
        } else {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
            iv_type.setImageResource(R.drawable.to_down)

        }

        if (rentAreaPos == 0) {//判断是否选择了面积
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
            iv_area.setImageResource(R.drawable.to_down)

        } else {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
            iv_area.setImageResource(R.drawable.to_up)
        }

        if (rentSortPos != 0) {//判断是否选择了排序
            iv_sort.isSelected = true
        } else {
            iv_sort.isSelected = false
        }
    }

    override fun onChange(type: Int) {
        // Runs the same per-header checks as onDismiss, then highlights the header for the
        // incoming type. Example: with a region chosen and the dialog switched to area (21),
        // region stays blue because regionCode is set, and area turns blue as the open filter.
        if (TextUtils.isEmpty(regionCode)) {//判断是否选择了区域
            //几个筛选也是一样的处理
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
            iv_region.setImageResource(R.drawable.to_down)

        } else {
            tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
            iv_region.setImageResource(R.drawable.to_up)
        }

        if (rentPricePos == 0) {//判断是否选择了租金
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
            iv_price.setImageResource(R.drawable.to_down)

        } else {
            tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
            iv_price.setImageResource(R.drawable.to_up)
        }

        if (typePosition != -1) {//判断是否选择了房屋类型
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
            iv_type.setImageResource(R.drawable.to_up)
        } else {
            tv_type.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
            iv_type.setImageResource(R.drawable.to_down)

        }

        if (rentAreaPos == 0) {//判断是否选择了面积
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_333333))//恢复初始颜色
            iv_area.setImageResource(R.drawable.to_down)

        } else {
            tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
            iv_area.setImageResource(R.drawable.to_up)
        }

        if (rentSortPos != 0) {//判断是否选择了排序
            iv_sort.isSelected = true
        } else {
            iv_sort.isSelected = false
        }


        // Only the header for the type now shown is forced to blue. Unknown type codes leave the
        // recomputed state unchanged.
        when (type) {
            3 -> {
                tv_type.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
                iv_type.setImageResource(R.drawable.to_up)

            }

            8 -> {
                tv_region.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
                iv_region.setImageResource(R.drawable.to_up)

            }

            20 -> {
                tv_price.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
                iv_price.setImageResource(R.drawable.to_up)


            }

            21 -> {
                tv_area.setTextColor(ColorUtils.getColor(R.color.color_527CEA))//设置筛选完成的颜色
                iv_area.setImageResource(R.drawable.to_up)

            }

            22 -> {
                iv_sort.isSelected = true
            }

        }
    }
}
