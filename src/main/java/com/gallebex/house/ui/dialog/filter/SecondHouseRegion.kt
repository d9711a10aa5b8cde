/*
 * Provides a two-column region picker. The left list holds cities fetched from the server. The
 * right list is rebuilt on each city tap and holds a single "all of this city" entry. Taps record
 * indices and codes. OK emits a FilterResult through the callback set by setImp, and cancel resets
 * everything to -1 and empty codes. initData restores the city index passed in the arguments once
 * the city list arrives.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.AreaBean
import com.gallebex.house.model.AreaModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.home.adapter.CityAdapter
import com.gallebex.house.ui.secondhand.adapters.SecondHandAreaAdapter

class SecondHouseRegion :BaseFragment() {

    companion object{

        private const val EXT_TYPE_POSTITION =  "select_type_position"
        private const val EXT_POSTITION =  "select_position"
        private const val EXT_TYPE =  "select_type"

        /**
         * Stores the city index, the area index and the filter type in the arguments, which
         * initView reads back.
         */
        fun getInstant(regionTypePosition:Int,regionPosition:Int,type:Int):SecondHouseRegion{
            val regionFragment = SecondHouseRegion()
            val bundle = Bundle()
            bundle.putInt(EXT_TYPE_POSTITION,regionTypePosition)
            bundle.putInt(EXT_POSTITION,regionPosition)
            bundle.putInt(EXT_TYPE,type)
            regionFragment.arguments = bundle
            return regionFragment
        }
    }

    private var imp: FilterCallBackInterface?=null

    /**
     * Index into the area list, which getArea always fills with one item, so a valid selection is
     * 0.
     */
    private var mPosition = 0
    /**
     * Index into the city list, or -1 after cancel.
     */
    private var mTypePosition = 0
    private var type = 0
    private var mCityAdapter= SecondHandAreaAdapter()
    private var mAreaAdapter= SecondHandAreaAdapter()
    var districtCode = ""
    var regionCode = ""
    var name = StringUtils.getString(R.string.house_region)
    var districtName = StringUtils.getString(R.string.house_region)

    val mAdapter =
        CityAdapter()

    override fun getLayoutId(): Int =R.layout.popup_house_city
    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            mTypePosition = it.getInt(EXT_TYPE_POSTITION,0)
            mPosition = it.getInt(EXT_POSTITION,0)
            type = it.getInt(EXT_TYPE,-1)
        }
        requireView().findViewById<RecyclerView>(R.id.disRecycler).layoutManager = LinearLayoutManager(mActivity, OrientationHelper.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.disRecycler).adapter = mCityAdapter
        // Tapping a city resets the area selection to its single entry and sets both regionCode
        // and districtCode to the city's id.
        mCityAdapter.setOnItemClickListener { adapter, view, position ->
            val areaBean = mCityAdapter.data[position] as AreaBean
            mCityAdapter.clickView(position)
            mAreaAdapter.clickView(0)
            getArea(areaBean)
            regionCode = areaBean.id
            name = areaBean.name
            mTypePosition = position
            districtCode = areaBean.id
            mPosition = 0
        }


        requireView().findViewById<RecyclerView>(R.id.regionRecycler).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.regionRecycler).adapter =mAreaAdapter
        mAreaAdapter.clickView(mPosition)
        // Tapping an area entry replaces only districtCode, leaving regionCode as the city's id.
        mAreaAdapter.setOnItemClickListener { adapter, view, position ->
            mAreaAdapter.clickView(position)
            val area =  mAreaAdapter.data[position] as AreaBean
            districtCode =area.id
            mPosition = position
        }

        // Resets the codes and the name, and clears both highlights by passing -1.
        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            districtCode =  ""
            regionCode = ""
            mTypePosition = -1
            mPosition = -1
            name = StringUtils.getString(R.string.house_region)
            mCityAdapter.clickView(mTypePosition)
            mAreaAdapter.clickView(mPosition)
        }
        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            // An id of "0" is sent as an empty string for both codes.
            val value= if (regionCode=="0") "" else regionCode
            val typeValue= if (districtCode=="0") "" else districtCode
            val filterResult = FilterResult()
            filterResult.type = type
            filterResult.name = name
            filterResult.typePosition = mTypePosition
            filterResult.position = mPosition
            filterResult.typeValue = value
            filterResult.value = typeValue
            imp?.onSuccess(filterResult)
        }

    }

    fun setImp(imp: FilterCallBackInterface){
        this.imp = imp
    }

    /**
     * Requests the city list using fixed provinceId and pid values; a failure is ignored.
     */
    override fun initData() {
        val postBean = PostBean()
        postBean.provinceId  = "15"
        postBean.pid  = "24"
        RequestMethod.getInstance().addSubscribe(HttpService.createService(
            AppApi::class.java
        ).getCityList(postBean),object : BaseObserver<AreaModel>(){
            override fun onSuccess(response: AreaModel) {
                mCityAdapter.setList(response.data)
                mCityAdapter.clickView(mTypePosition)
                mAreaAdapter.clickView(0)
                // After cancel (-1) no city is reloaded; otherwise the restored city's area entry,
                // name and regionCode are set again.
                if (mTypePosition != -1){
                    val areaBean = mCityAdapter.data[mTypePosition] as AreaBean
                    getArea(areaBean.clone())
                    name = areaBean.name
                    regionCode =  areaBean.id
                }
            }

            override fun onFailed(state: Int, message: String) {
            }

        })
    }

    /**
     * Works on a clone so the "全" prefix does not rename the city item shown in the left list; a
     * city named "厦门周边" keeps its name unchanged.
     */
    fun getArea(bean: AreaBean){
        val newBean = bean.clone()
        val list = mutableListOf<AreaBean>()
        if (newBean.name != "厦门周边"){
            newBean.name = "全"+ newBean.name
        }
        list.add(newBean)
        mAreaAdapter.setList(list)
    }
}
