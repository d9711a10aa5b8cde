/*
 * A single-choice list fragment for property type, with no confirm step. Its row labels come from
 * a string-array resource. Tapping a row maps the position to a fixed code and sends a
 * FilterResult to the listener at once. getInstant stores the starting position and a type code in
 * the argument bundle, and initView hands that position to the adapter.
 */
package com.gallebex.house.ui.dialog.filter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter
import com.gallebex.house.view.RecyclerViewDivider

/**
 * 物业类型筛选
 */
@Suppress("DEPRECATION")
class PropertyType : BaseFragment() {

    /**
     * Starts at 0, but initView sets it to -1 when the bundle lacks the key.
     */
    private var mPosition: Int = 0 //选中位置
    private var imp: FilterCallBackInterface? = null
    var mAdapter: HouseYearsAdapter = HouseYearsAdapter()
    /**
     * Holds the code from the latest whichOne call, and is sent as FilterResult.value.
     */
    var value = ""
    private var type = 0


    companion object {
        private val EXT_POSTITION = "select_position"
        private val EXT_TYPE = "select_type"

        /**
         * type is copied unchanged into each result, and regionPosition becomes the first
         * highlighted row.
         */
        fun getInstant(regionPosition: Int, type: Int): PropertyType {
            val areaFragment = PropertyType()
            val args = Bundle()
            args.putInt(EXT_POSTITION, regionPosition)
            args.putInt(EXT_TYPE, type)
            areaFragment.arguments = args
            return areaFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_house_years
    }

    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            mPosition = it.getInt(EXT_POSTITION, -1)
            type = it.getInt(EXT_TYPE, -1)

        }

        requireView().findViewById<RecyclerView>(R.id.rv_house_years).layoutManager =
            LinearLayoutManager(ActivityManager.getCurrentActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_house_years).adapter = mAdapter
        mAdapter.clickView(mPosition)
        // Every tap reports right away. The name is the tapped row's label, and the value is the
        // code that whichOne picked for that row.
        mAdapter.setOnItemClickListener { _, _, position: Int ->
            mAdapter.clickView(position)
            mPosition = position
            whichOne(position)
            val result = FilterResult()
            result.type = type
            result.name = mAdapter.getItem(position)
            result.value = value
            result.position = mPosition

            imp?.onSuccess(result)
        }

        // Adds a 0.3 dp divider in a light grey between rows.
        requireView().findViewById<RecyclerView>(R.id.rv_house_years).addItemDecoration(
            RecyclerViewDivider(
                mContext, 0, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")))
    }

    /**
     * Row 0 gives an empty string and rows 1 to 7 give fixed codes. For example, tapping row 3
     * sets value to "155". Any other position leaves value as it was from the previous tap.
     */
    private fun whichOne(position: Int) {
        if (position == 0) {
            value = ""
        }
        if (position == 1) {
            value = "160"
        }
        if (position == 2) {
            value = "161"
        }
        if (position == 3) {
            value = "155"
        }
        if (position == 4) {
            value = "156"
        }
        if (position == 5) {
            value = "157"
        }
        if (position == 6) {
            value = "158"
        }
        if (position == 7) {
            value = "159"
        }
    }
    
    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    override fun initData() {
        // The order of this array must match the row-to-code table in whichOne, because that table
        // is indexed by list position only.
        val array = mContext.resources.getStringArray(R.array.property_type)
        val mList: MutableList<String> = ArrayList(array.toList())
        mAdapter.setList(mList)
    }
}
