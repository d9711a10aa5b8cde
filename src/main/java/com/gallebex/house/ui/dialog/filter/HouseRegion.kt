/*
 * Shows a two-level region picker: a city list loaded from the `getdistrict("1")` request, and an
 * area list loaded for whichever city is selected. The click handlers and both network callbacks
 * share the selection state (regionCode, districtCode, name, districtName, mTypePosition,
 * mPosition). The cancel button resets that state, and the OK button copies it into a FilterResult
 * for the registered callback. The fragment should be built with getInstant so that initView can
 * restore the previous indexes before initData uses mTypePosition to fetch the city list.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.CityModel
import com.gallebex.house.ui.home.adapter.CityAdapter

class HouseRegion : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.popup_house_city
    }

    /**
     * Receives the FilterResult when OK is tapped; while it is null, OK does nothing outside this
     * fragment.
     */
    private var imp: FilterCallBackInterface? = null

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    /**
     * mTypePosition indexes the city list and mPosition indexes the area list; both are returned
     * in the result so the caller can reopen the picker with the same rows selected.
     */
    private var mTypePosition = 0
    private var mPosition = 0

    /**
     * Not used for filtering here, only echoed back in result.type; it becomes -1 if arguments
     * exist without this key.
     */
    private var type = 0

    /**
     * The area adapter instance created here is replaced in initView before it is attached.
     */
    private var mCityAdapter = CityAdapter()
    private var mAreaAdapter = CityAdapter()

    var districtCode = ""//区code
    var regionCode = "" //城市code
    var name = StringUtils.getString(R.string.house_region)//城市名字
    var districtName = StringUtils.getString(R.string.house_region)//区名字
    val mAdapter = CityAdapter()

    companion object {
        private const val EXT_TYPE_POSTITION = "select_type_position"
        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"
        // Packs the city index, area index and type into the arguments Bundle read by initView.
        fun getInstant(regionTypePosition: Int, regionPosition: Int, type: Int): HouseRegion {
            val houseRegion = HouseRegion()
            val bundle = Bundle()
            bundle.putInt(EXT_TYPE_POSTITION, regionTypePosition)
            bundle.putInt(EXT_POSTITION, regionPosition)
            bundle.putInt(EXT_TYPE, type)
            houseRegion.arguments = bundle
            return houseRegion
        }
    }

    override fun initView(v: View?) {
        super.initView(v)

        arguments?.let {
            mTypePosition = it.getInt(EXT_TYPE_POSTITION, 0)
            mPosition = it.getInt(EXT_POSTITION, 0)
            type = it.getInt(EXT_TYPE, -1)
        }

        view?.findViewById<RecyclerView>(R.id.disRecycler)?.layoutManager = LinearLayoutManager(
            ActivityManager.getCurrentActivity(),
            LinearLayoutManager.VERTICAL, false
        )
        view?.findViewById<RecyclerView>(R.id.disRecycler)?.adapter = mCityAdapter
        mCityAdapter.setOnItemClickListener { _, _, position ->
            val cityModel = mCityAdapter.data[position]
            // Tapping the city that is already selected does nothing. A city with code "0" still
            // passes this check while regionCode is "", so it reloads its areas.
            if (regionCode != cityModel.code) {
                mCityAdapter.clickView(position)
                getArea(cityModel.code)
                // A city with code "0" clears both codes and hides the area list, so the result
                // carries no region filter.
                if (cityModel.code != "0") {
                    regionCode = cityModel.code
                    view?.findViewById<RecyclerView>(R.id.regionRecycler)?.visibility =
                        View.VISIBLE
                } else {
                    regionCode = ""
                    districtCode = ""
                    view?.findViewById<RecyclerView>(R.id.regionRecycler)?.visibility = View.GONE
                }
                name = cityModel.name
                mTypePosition = position
                mPosition = 0
                // Any city change drops the old district, so OK sends the city alone until an area
                // is picked or getArea fills in the first area.
                districtCode = ""
                districtName = ""
                // This highlights row 0 of the previous city's list; getArea highlights it again
                // once the new list arrives.
                if (mAreaAdapter.data.isNotEmpty()) {
                    mAreaAdapter.clickView(mPosition)
                }
            }
        }

        view?.findViewById<RecyclerView>(R.id.regionRecycler)?.layoutManager =
            LinearLayoutManager(mContext)
        mAreaAdapter = CityAdapter()
        view?.findViewById<RecyclerView>(R.id.regionRecycler)?.adapter = mAreaAdapter
        mAreaAdapter.clickView(mPosition)
        // On restore, the area list is shown only when the saved city is not the first row.
        view?.findViewById<RecyclerView>(R.id.regionRecycler)?.visibility =
            if (mTypePosition != 0) View.VISIBLE else View.GONE
        mAreaAdapter.setOnItemClickListener { _, _, position ->
            mAreaAdapter.clickView(position)
            val cityModel = mAreaAdapter.data[position]
            // An area with code "0" leaves districtCode empty, so only the city code is filtered
            // on.
            districtCode = if (cityModel.code != "0") {
                cityModel.code
            } else {
                ""
            }

            mPosition = position
            districtName = cityModel.name
        }
        // Resets to the first row of each list and to the default label, but sends nothing to imp;
        // OK must still be tapped to apply the reset.
        view?.findViewById<RTextView>(R.id.cancelTV)?.setOnClickListener {
            districtCode = ""
            regionCode = ""
            mTypePosition = 0
            mPosition = 0
            name = StringUtils.getString(R.string.house_region)
            districtName = StringUtils.getString(R.string.house_region)
            mCityAdapter.clickView(mTypePosition)
            mAreaAdapter.clickView(mPosition)
            view?.findViewById<RecyclerView>(R.id.regionRecycler)?.visibility = View.GONE
        }
        view?.findViewById<RTextView>(R.id.okTV)?.setOnClickListener {
            val content = when {
                regionCode.isNotEmpty() && districtCode.isNotEmpty() -> {
                    districtCode
                }
                regionCode.isNotEmpty() -> {
                    regionCode
                }
                else -> {
                    ""
                }
            }
            // Label choice, for example city "X" with area "不限": the area name is skipped and "X"
            // is used; if the city is also "不限", the default region string is used.
            var filterName = if (districtName != "不限" && districtName.isNotEmpty()) {
                districtName
            } else {
                name
            }
            if (filterName == "不限") {
                filterName = StringUtils.getString(R.string.house_region)
            }
            val result = FilterResult()
            result.typePosition = mTypePosition
            result.position = mPosition
            result.name = filterName
            // value carries the city code and typeValue carries the district code; either can be
            // "".
            result.value = regionCode
            result.typeValue = districtCode
            result.type = type
            imp?.onSuccess(result)
        }

    }

    /**
     * Loads the city list once, highlights the restored index and then loads that city's areas,
     * which sets the name and code just as a tap would. Failures are ignored, so the lists stay
     * empty.
     */
    override fun initData() {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getdistrict("1")
            ,
            object : BaseObserver<CityModel>() {
                override fun onSuccess(response: CityModel) {
                    mCityAdapter.setList(response.response)
                    mCityAdapter.clickView(mTypePosition)
                    if (mTypePosition != -1) {
                        val cityModel = mCityAdapter.data[mTypePosition]
                        getArea(cityModel.code)
                        name = cityModel.name
                        if (cityModel.code != "0") {
                            regionCode = cityModel.code
                        }

                    }

                }

                override fun onFailed(state: Int, message: String?) {

                }
            }
        )
    }

    /**
     * Fetches the areas for one city code. Calls from the click handler and from initData can
     * overlap, so each response is checked against the current selection.
     */
    fun getArea(code: String?) {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getnewhousedistrict(code)
            ,
            object : BaseObserver<CityModel>() {
                override fun onSuccess(response: CityModel) {
                    // Drops responses that arrive too late: for example, tap city A and then city
                    // B, and if A's response arrives after mTypePosition points to B, the codes
                    // differ and A's areas are discarded.
                    if (mCityAdapter.data.getOrNull(mTypePosition)?.code != code) return
                    mAreaAdapter.setList(response.response)
                    mAreaAdapter.clickView(mPosition)
                    // Fills in districtName from the area at mPosition; districtCode is set only
                    // for a code other than "0" and otherwise keeps whatever value it had.
                    if (mPosition != -1 && mAreaAdapter.data.isNotEmpty()) {
                        val cityModel = mAreaAdapter.data[mPosition]
                        districtName = cityModel.name
                        if (cityModel.code != "0") {
                            districtCode = cityModel.code
                        }
                    }

                }

                override fun onFailed(state: Int, message: String?) {

                }
            }
        )
    }
}
