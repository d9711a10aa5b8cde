/*
 * Shows an office-building listing screen: it hosts a BuildingListFragment and a filter bar whose
 * five triggers (region, property type, rent/sale type, sort, area) all open one shared
 * FilterDialog with different type codes (8, 34, 33, 22, 21). The dialog reports back through the
 * FilterCallBackInterface methods: onSuccess stores the chosen position and value, updates that
 * trigger's label and posts the shared PostBean on EventBus, while onDismiss and onChange recolour
 * every trigger from its current label text. The search box posts the same bean with a keyword.
 * Because one bean is mutated and reposted each time, every post carries all filters chosen so
 * far.
 */
package com.gallebex.house.ui.business

import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.widget.safeKeyBoard.utils.DisplayUtils
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.business.fragment.BuildingListFragment
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface
import com.gallebex.house.ui.dialog.filter.FilterResult
import com.gallebex.house.witger.FilterDialog
import kotlinx.android.synthetic.main.activity_business.*
import org.greenrobot.eventbus.EventBus

/**
 * 写字楼房源
 */
class BusinessActivity : AppActivity(), FilterCallBackInterface {

    /**
     * Default type code for the first list load; initView replaces it with the intent's "type"
     * extra, falling back to the same 160.
     */
    var type = 160
    /**
     * These filter strings stay empty here and only seed the fragment's first load; later filter
     * changes go through bean instead.
     */
    var keyword = ""
    var city  = ""
    var classId = ""
    var areaSmall = ""
    var areaBig = ""
    var orderBy = ""
    /**
     * Set from result.value when a region is picked; within this class it is only written.
     */
    private var districtCode //租房、二手房地址区域面积code
            : String? = null
    /**
     * Set from result.typeValue on a region pick and copied into bean.city, so the region filter
     * sent out is this code, not the district one.
     */
    private var regionCode //租房、二手房地址区域code
            : String? = null
    /**
     * Used both as the screen title and as the key initPropertyType looks up, so it must match an
     * entry of R.array.property_type for a non-zero preselection.
     */
    private var _titleName = "写字楼"

    //地址
    private var leftPosition = 0
    /**
     * Together with leftPosition, holds the two-level region selection so reopening the region
     * panel restores the last choice.
     */
    private var rightPosition = 0
    /**
     * Created lazily by the first show* call and reused for every panel; the null check in each
     * show* method keeps one instance.
     */
    var pop: FilterDialog? = null
    private var houseUpCity = "区域"

    //租房、二手房房产类型
    private var propertyTypePos = 0
    //租房、二手房出售类型
    private var rentSaleTypePos = 0
    //租房、二手房排序
    private var rentSortPos = 0
    //租房、二手房面积
    private var rentAreaPos = 0

    /**
     * One instance for the activity's lifetime; each filter writes its own field and reposts the
     * whole object.
     */
    val bean = PostBean()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_business)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initView() {
        super.initView()
        if (intent != null){
            type = intent.getIntExtra("type",160)
            // The launching intent must carry a "title" extra: a missing one makes the !! throw
            // NullPointerException before the screen is set up.
            _titleName = intent.getStringExtra("title")!!
        }
        setTitleName(_titleName)
        setPropertyType()
        // The fragment starts with type from the intent and empty filter strings; further
        // filtering reaches it only through the EventBus posts.
        addFragment(R.id.fragment,
            BuildingListFragment.newInstance(type, keyword,city,classId,areaSmall,areaBig,orderBy))
    }

    /**
     * Starts the property-type trigger in its highlighted state showing the title, and records the
     * title's index so the type-34 panel opens on it.
     */
    private fun setPropertyType() {
        priceTV.text = _titleName
        priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        priceIv.setImageResource(R.drawable.to_up)
        propertyTypePos = initPropertyType()
    }

    override fun initEvent(){
        super.initEvent()
        regionLL.setOnClickListener {
            //收起顶部区域
            appBarLayout.setExpanded(false, false)
            showHouseRegion()
        }
        priceLL.setOnClickListener {
            //收起顶部区域
            appBarLayout.setExpanded(false, false)
            showPropertyType()
        }
        houseLL.setOnClickListener {
            //收起顶部区域
            appBarLayout.setExpanded(false, false)
            showRentSaleType()
        }
        sortIv.setOnClickListener {
            //收起顶部区域
            appBarLayout.setExpanded(false, false)
            showHouseSort()
        }
        areaLL.setOnClickListener {
            //收起顶部区域
            appBarLayout.setExpanded(false, false)
            showHouseArea()
        }
        // On the keyboard's search action the typed text becomes bean.keyword and the whole bean
        // is posted; an empty box posts an empty keyword.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 按关键字搜索
                bean.keyword = et_search.text.toString()
                EventBus.getDefault().post(bean)
            }
            // Returning false leaves the editor action unconsumed, so the default IME handling
            // still runs.
            false
        }
    }

    /**
     * Highlights the region trigger, then opens or retargets the shared dialog on panel type 8
     * with both saved region positions.
     */
    private fun showHouseRegion() {
        regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        regionIv.setImageResource(R.drawable.to_up)
        if(pop == null){
            //动态计算filterDialog高度
            pop = FilterDialog.getInstant(SizeUtils.dp2px(95f) + DisplayUtils.getStatusBarHeight(this))
        }
        // pop is non-null here because it was just created if missing; a hidden dialog is shown, a
        // visible one is switched to this panel in place.
        if (!pop?.isVisible!!){
            pop?.show(this.supportFragmentManager, "tags")
        }else{
            pop?.setSelectPosition(leftPosition)
            pop?.setPosition(rightPosition)
            pop?.switchType(8)
        }
        // Applied on both branches so a freshly shown dialog also gets the saved selection, type
        // and this activity as its callback.
        pop?.setSelectPosition(leftPosition)
        pop?.setPosition(rightPosition)
        pop?.setType(8)
        pop?.setOnClickListener(this)
    }

    /**
     * Same show-or-switch sequence as the region panel, using type 33 and the saved rent/sale
     * position.
     */
    private fun showRentSaleType() {
        houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        houseIv.setImageResource(R.drawable.to_up)
        if(pop == null){
            //动态计算filterDialog高度
            pop = FilterDialog.getInstant(SizeUtils.dp2px(95f) + DisplayUtils.getStatusBarHeight(this))
        }
        if (!pop?.isVisible!!){
            pop?.show(this.supportFragmentManager, "tags")
        }else{
            pop?.setSelectPosition(rentSaleTypePos)
            pop?.switchType(33)
        }
        pop?.setSelectPosition(rentSaleTypePos)
        pop?.setType(33)
        pop?.setOnClickListener(this)
    }

    /**
     * Same sequence with type 34; propertyTypePos starts as the index found by initPropertyType.
     */
    private fun showPropertyType() {
        priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        priceIv.setImageResource(R.drawable.to_up)
        if(pop == null){
            //动态计算filterDialog高度
            pop = FilterDialog.getInstant(SizeUtils.dp2px(95f) + DisplayUtils.getStatusBarHeight(this))
        }
        if (!pop?.isVisible!!){
            pop?.show(this.supportFragmentManager, "tags")
        }else{
            pop?.setSelectPosition(propertyTypePos)
            pop?.switchType(34)
        }
        pop?.setSelectPosition(propertyTypePos)
        pop?.setType(34)
        pop?.setOnClickListener(this)
    }

    private fun showHouseSort() {
        // The sort trigger has no label, so its selected state is its only highlight.
        sortIv.isSelected = true
        if(pop == null){
            //动态计算filterDialog高度
            pop = FilterDialog.getInstant(SizeUtils.dp2px(95f) + DisplayUtils.getStatusBarHeight(this))
        }
        if (!pop?.isVisible!!){
            pop?.show(this.supportFragmentManager, "tags")
        }else{
            pop?.setSelectPosition(rentSortPos)
            pop?.switchType(22)
        }
        pop?.setSelectPosition(rentSortPos)
        pop?.setType(22)
        pop?.setOnClickListener(this)
    }

    /**
     * Same sequence with type 21 and the saved area position.
     */
    private fun showHouseArea() {
        areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        areaIv.setImageResource(R.drawable.to_up)
        if(pop == null){
            //动态计算filterDialog高度
            pop = FilterDialog.getInstant(SizeUtils.dp2px(95f) + DisplayUtils.getStatusBarHeight(this))
        }
        if (!pop?.isVisible!!){
            pop?.show(this.supportFragmentManager, "tags")
        }else{
            pop?.setSelectPosition(rentAreaPos)
            pop?.switchType(21)
        }
        pop?.setSelectPosition(rentAreaPos)
        pop?.setType(21)
        pop?.setOnClickListener(this)
    }


    /**
     * Each branch saves the chosen position for the next opening, writes one field of bean and
     * posts the whole bean; unknown type codes change nothing.
     */
    override fun onSuccess(result: FilterResult) {
        when (result.type) {
            8 -> {
                //区域
                districtCode = result.value
                regionCode = result.typeValue
                leftPosition = result.typePosition
                rightPosition = result.position
                regionTV.setText(result.name)
                // Picking the "区域" entry means no region filter, so the trigger returns to grey
                // with a down arrow; any other name stays highlighted.
                if (TextUtils.equals("区域", result.name)) {
                    regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    regionIv.setImageResource(R.drawable.to_down)
                } else {
                    regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    regionIv.setImageResource(R.drawable.to_up)
                }
                houseUpCity=result.name
                bean.city = regionCode
                EventBus.getDefault().post(bean)
            }
            21 -> {
                //面积
                rentAreaPos = result.position
                bean.areaSmall = result.minValue
                bean.areaBig = result.maxValue
                EventBus.getDefault().post(bean)
                // Position 0 counts as no area filter: the label resets to "更多", which onDismiss
                // and onChange later read to choose grey.
                if (rentAreaPos == 0) {
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    areaIv.setImageResource(R.drawable.to_down)
                    areaTV.text = "更多"
                } else {
                    areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    areaIv.setImageResource(R.drawable.to_up)
                    areaTV.text = result.name
                }
            }
            22 -> {
                //排序
                rentSortPos = result.position
                bean.orderBy = result.value
                EventBus.getDefault().post(bean)
                // Highlighted only while a non-default sort (position other than 0) is active.
                sortIv.isSelected = rentSortPos != 0
            }
            33 -> {
                //出售出租
                rentSaleTypePos = result.position
                // An empty value means the unfiltered entry, so the label falls back to "租售类型";
                // the next check then turns it grey.
                houseTV.text = if (result.value.isEmpty()) "租售类型" else result.name
                if (TextUtils.equals("租售类型", houseTV.text)) {
                    houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    houseIv.setImageResource(R.drawable.to_down)
                } else {
                    houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    houseIv.setImageResource(R.drawable.to_up)
                }
                bean.class_id = result.value
                EventBus.getDefault().post(bean)
            }
            34 -> {
                //房产类型
                propertyTypePos = result.position
                // Same rule for property type: an empty value restores the "地产类型" label, which the
                // grey check below and in onDismiss depends on.
                priceTV.text = if (result.value.isEmpty()) "地产类型" else result.name
                if (TextUtils.equals("地产类型", priceTV.text)) {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    priceIv.setImageResource(R.drawable.to_down)
                } else {
                    priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                    priceIv.setImageResource(R.drawable.to_up)
                }
                // The chosen value replaces the type filter in bean; here it is written as a
                // string value from the result.
                bean.type = result.value
                EventBus.getDefault().post(bean)
            }
            else -> {
            }
        }
    }

    /**
     * Recomputes every trigger's colour and arrow from its label text alone, so a trigger stays
     * highlighted only while it shows a real selection.
     */
    override fun onDismiss() {
        if (TextUtils.equals("区域", regionTV.text.toString())) {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            regionIv.setImageResource(R.drawable.to_down)
        } else {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            regionIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals("地产类型", priceTV.text)) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceIv.setImageResource(R.drawable.to_down)
        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals("租售类型", houseTV.text.toString())) {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            houseIv.setImageResource(R.drawable.to_down)
        } else {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            houseIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals("更多", areaTV.text.toString())) {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
        } else {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }
        sortIv.isSelected = rentSortPos != 0
    }

    /**
     * Runs the same reset as onDismiss, then highlights the trigger for the panel being switched
     * to; codes 8, 22, 33 and 34 are handled, and any other code leaves the reset state.
     */
    override fun onChange(type: Int) {
        if (TextUtils.equals("区域", regionTV.text.toString())) {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            regionIv.setImageResource(R.drawable.to_down)
        } else {
            regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            regionIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals("地产类型", priceTV.text.toString())) {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            priceIv.setImageResource(R.drawable.to_down)
        } else {
            priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            priceIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals("租售类型", houseTV.text.toString())) {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            houseIv.setImageResource(R.drawable.to_down)
        } else {
            houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            houseIv.setImageResource(R.drawable.to_up)
        }
        if (TextUtils.equals("更多", areaTV.text.toString())) {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_333333))
            areaIv.setImageResource(R.drawable.to_down)
        } else {
            areaTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
            areaIv.setImageResource(R.drawable.to_up)
        }
        sortIv.isSelected = rentSortPos != 0
        when (type) {
            8 -> {
                regionTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                regionIv.setImageResource(R.drawable.to_up)
            }
            22 -> {
                //排序
                sortIv.isSelected = true
            }
            33 -> {
                houseTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                houseIv.setImageResource(R.drawable.to_up)
            }
            34 -> {
                priceTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA))
                priceIv.setImageResource(R.drawable.to_up)
            }
        }
    }

    /**
     * 初始化地产类型
     */
    private fun initPropertyType(): Int {
        // Copies the string array into a list so it can be searched by index.
        val propertyTypes = ArrayList(listOf(*resources.getStringArray(R.array.property_type)))
        val size = propertyTypes.size
        // Returns the first index whose entry equals _titleName; with no match it returns 0, the
        // same as matching the first entry, and an empty array also gives 0.
        if (size > 0) {
            for (i in 0 until size) {
                if (propertyTypes[i] == _titleName) {
                    return i
                }
            }
        }
        return 0
    }
}
