/*
 * Shows a house-map filter panel with two modes: region mode (mapType 0), where a district list
 * loads areas into a second list, and nearby mode (mapType 1), where one list offers distance
 * limits. The tab buttons, list taps and the cancel button all write into shared selection fields
 * (positions, codes, name, distance). The OK button turns those fields into a FilterResult for the
 * callback set through setImp. showRecycleView wires the lists for the current mode, and initData
 * then fills them.
 */
package com.gallebex.house.ui.dialog.filter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.CityModel
import com.gallebex.house.ui.home.adapter.CityAdapter
import com.gallebex.house.ui.home.adapter.PriceAdapter
import com.gallebex.house.view.RecyclerViewDivider

class HouseMapCity : BaseFragment() {

    companion object {
        private const val EXT_LEFT_POSTITION = "select_left_position"
        private const val EXT_RIGHT_POSTITION = "select_right_position"
        private const val EXT_TYPE = "select_type"
        private const val EXT_MAP_TYPE = "select_map_type"

        /**
         * Packs the four starting values into the fragment arguments, and initView reads them
         * back. A missing type reads as -1, while the other three default to 0.
         */
        fun getInstant(mapType: Int,leftPosition: Int,rightPosition: Int,type: Int) : HouseMapCity{
            return HouseMapCity().apply {
                arguments = Bundle().apply {
                    putInt(EXT_LEFT_POSTITION,leftPosition)
                    putInt(EXT_RIGHT_POSTITION,rightPosition)
                    putInt(EXT_TYPE,type)
                    putInt(EXT_MAP_TYPE,mapType)
                }
            }
        }
    }
    /**
     * Copied unchanged into FilterResult.type on OK.
     */
    private var type = 0
    override fun getLayoutId(): Int {
        return R.layout.popup_house_map_city
    }

    /**
     * Selects the mode: 0 is region lists, and any other value is the nearby distance list.
     */
    private var mapType = 0
    private val mCityAdapter: CityAdapter by lazy {
        CityAdapter()
    }
    /**
     * Selected row of the left list, which is a district in region mode and a distance row in
     * nearby mode; it is reported as typePosition.
     */
    var leftPosition = 0
    /**
     * Selected row of the area list, reported as position; it resets to 0 whenever the left
     * selection changes.
     */
    var rightPosition = 0
    /**
     * A var because showRecycleView builds a new adapter each time region mode is shown, so
     * getArea always fills the one currently attached.
     */
    private var mAreaAdapter: CityAdapter = CityAdapter()
    /**
     * Code of the tapped area row, sent as FilterResult.value.
     */
    var districtCode = ""
    /**
     * Code of the chosen district row, sent as FilterResult.typeValue and compared in getArea to
     * drop stale replies.
     */
    var regionCode = ""
    var name = StringUtils.getString(R.string.house_region)
    private val mTextAdapter: PriceAdapter by lazy {
        PriceAdapter()
    }
    /**
     * Distance limit for nearby mode; -1 means no limit, and it is also the value after cancel.
     */
    var distance = -1
    private val isFirst = true
    private var imp: FilterCallBackInterface? = null

    override fun initView(view: View?) {
        super.initView(view)
        arguments?.apply {
            leftPosition = this.getInt(EXT_LEFT_POSTITION, 0)
            rightPosition = this.getInt(EXT_RIGHT_POSTITION, 0)
            type = this.getInt(EXT_TYPE, -1)
            mapType = this.getInt(EXT_MAP_TYPE, 0)
        }
        requireView().findViewById<RecyclerView>(R.id.disRecycler).layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // Left-list tap in region mode: row 0 hides the area list, and other rows show it and
        // request their areas.
        mCityAdapter.setOnItemClickListener { adapter, view, position ->

            requireView().findViewById<RecyclerView>(R.id.regionRecycler).visibility =
                if (position == 0) View.GONE else View.VISIBLE

            var bean: CityModel.ResponseBean =
                mCityAdapter.data[position]
            mCityAdapter.clickView(position)
            // regionCode is only assigned a few lines below; getArea compares the reply against
            // it, so it must hold this row's code when the reply arrives.
            getArea(bean.code)
            districtCode = ""
            rightPosition = 0
            mAreaAdapter.clickView(rightPosition)
            regionCode = bean.code
            name = bean.name
            leftPosition = position
        }

        // Nearby-mode tap: picks a distance and clears the region codes, so OK sends empty codes
        // with the distance label as name.
        mTextAdapter.setOnItemClickListener { adapter, view, position ->
            leftPosition = position
            mTextAdapter.clickView(leftPosition)
//        0:全部, 1:1km内, 2:2km内, 3:5km内.
            when (leftPosition) {
                0 -> {
                    distance = -1
                }
                1 -> {
                    distance = 1
                }
                2 -> {
                    distance = 2
                }
                3 -> {
                    distance = 5
                }
            }
            rightPosition = 0
            districtCode = ""
            regionCode = ""
            name = mTextAdapter.data[position]
        }
        // Switching tabs rewires the lists first and then reloads data for the new mode, so the
        // new adapters exist before data arrives.
        requireView().findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener { group, checkedId ->

                if (group.checkedRadioButtonId == R.id.region) {
                    mapType = 0
                    leftPosition = 0
                } else {
                    if (!isFirst) {
                        leftPosition = 0
                    }
                    mapType = 1
                }
                showRecycleView()
                initData()
            }
        showRecycleView()
        // Resets every selection to the defaults; checking the region button also fires the group
        // listener, which rebuilds region mode when nearby was active.
        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            districtCode = ""
            regionCode = ""
            leftPosition = 0
            rightPosition = 0
            distance = -1
            requireView().findViewById<RadioButton>(R.id.region).isChecked = true
            name = StringUtils.getString(R.string.house_region)
            mCityAdapter.clickView(leftPosition)
            mAreaAdapter.clickView(rightPosition)
        }
        // Codes equal to "0" are sent as empty strings. For example, regionCode "0" with
        // districtCode "12" gives typeValue "" and value "12".
        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            val mDistrictCode =
                if (regionCode == "0") "" else regionCode
            val mRegionCode = if (districtCode == "0") "" else districtCode
            val filterResult = FilterResult()
            filterResult.type = type
            filterResult.mapType = mapType
            filterResult.name = name
            filterResult.typePosition = leftPosition
            filterResult.position = rightPosition
            filterResult.distance = distance
            filterResult.typeValue = mDistrictCode
            filterResult.value = mRegionCode


            // With no callback set, the result is dropped.
            imp?.onSuccess(filterResult)
        }

    }

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    /**
     * Region mode fetches the district list, highlights leftPosition and then loads that row's
     * areas. Nearby mode builds the four fixed labels locally, with no request.
     */
    override fun initData() {
        if (mapType == 0) {
            RequestMethod.getInstance().addSubscribe(
                HttpService.createService(
                    AppApi::class.java
                ).getdistrict("1"),
                object : BaseObserver<CityModel>() {
                    override fun onFailed(state: Int, message: String) {
                    }

                    override fun onSuccess(response: CityModel) {
                        LogUtils.e("xxxxx response.getData().response" + response.response)
                        mCityAdapter.setList(response.response)
                        mCityAdapter.clickView(leftPosition)
                        // Takes the starting district's name and code as the current selection, so
                        // OK works without a tap.
                        if (leftPosition != -1) {
                            val bean = mCityAdapter.data[leftPosition]
                            getArea(bean.code)

                            name = bean.name
                            regionCode = bean.code
                        }
                    }
                })
        } else {
            // The label order must match the position-to-distance mapping in the nearby tap
            // listener.
            val list = arrayListOf<String>()
            //0:全部, 1:1km内, 2:2km内, 3:5km内.
            list.add("不限")
            list.add("1Km")
            list.add("2Km")
            list.add("5km")
            mTextAdapter.setList(list)
            mTextAdapter.clickView(leftPosition)
        }
    }

    /**
     * Attaches adapters for the current mode and checks the matching radio button.
     */
    private fun showRecycleView() {
        when (mapType) {
            0 -> {
                requireView().findViewById<RecyclerView>(R.id.regionRecycler).layoutManager =
                    LinearLayoutManager(mContext)
                // Adds the divider only once, so repeated mode switches do not stack dividers.
                if (requireView().findViewById<RecyclerView>(R.id.regionRecycler).itemDecorationCount == 0) {
                    requireView().findViewById<RecyclerView>(R.id.regionRecycler).addItemDecoration(
                        RecyclerViewDivider(
                            mContext,
                            0,
                            SizeUtils.dp2px(0.33f),
                            Color.parseColor("#dedede")
                        )
                    )
                }
                // A fresh adapter starts empty, so the area list stays blank until getArea
                // replies; its tap listener records the area code, row and name.
                mAreaAdapter = CityAdapter()
                requireView().findViewById<RecyclerView>(R.id.regionRecycler).adapter =
                    mAreaAdapter
                mAreaAdapter.setOnItemClickListener { adapter, view, position ->
                    mAreaAdapter.clickView(position)
                    val bean: CityModel.ResponseBean = mAreaAdapter.data[position]
                    districtCode = bean.code
                    rightPosition = position
                    name = bean.name
                }
                mAreaAdapter.clickView(rightPosition)
                requireView().findViewById<RadioButton>(R.id.region).isChecked = true
                requireView().findViewById<RecyclerView>(R.id.disRecycler)
                    .adapter = mCityAdapter
            }
            else -> {
                requireView().findViewById<RecyclerView>(R.id.regionRecycler).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.nearby).isChecked = true
                requireView().findViewById<RecyclerView>(R.id.disRecycler)
                    .adapter = mTextAdapter
            }
        }
    }

    /**
     * Requests the areas of one district and replaces the area list with the reply; failures are
     * ignored and leave the list unchanged.
     */
    fun getArea(code: String?) {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getnewhousedistrict(code),
            object : BaseObserver<CityModel>() {
                override fun onFailed(state: Int, message: String) {
                }

                override fun onSuccess(response: CityModel) {
                    // This replaces the whole area list and keeps the highlighted row index.
                    if (code != regionCode) return
                    mAreaAdapter.setList(response.response)
                }

            }
        )
    }

}
