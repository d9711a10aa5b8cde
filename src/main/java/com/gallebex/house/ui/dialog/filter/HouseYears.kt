/*
 * Lists five fixed house-age options and reports a choice as soon as one is tapped, with no
 * confirm step. getInstant passes a starting position and a filter type through the arguments that
 * initView reads. Each tap highlights the row, converts its index to min and max years through
 * whichOne, and sends a FilterResult to the callback set by setImp.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter

class HouseYears : BaseFragment() {
    private var mPosition = 0
    private var type = 0
    var minValue = ""
    var maxValue = ""
    var name = "房龄"
    private var imp: FilterCallBackInterface? = null

    var mAdapter = HouseYearsAdapter()
    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            // Set to -1 when the argument is absent, which leaves no row highlighted.
            mPosition = it.getInt(EXT_POSTITION, -1)
            type = it.getInt(EXT_TYPE, -1)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_house_years).setLayoutManager(
            LinearLayoutManager(
                ActivityManager.getCurrentActivity()
            )
        )
        mAdapter = HouseYearsAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_house_years).setAdapter(mAdapter)
        // Highlights the starting row before initData fills the list.
        mAdapter.clickView(mPosition)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            mAdapter.clickView(position)
            mPosition = position
            // Must run before the result is built, because it sets the minValue and maxValue read
            // below.
            whichOne(position)
            val result = FilterResult()
            result.type = type
            result.position = mPosition
            // The name is the row's label text.
            result.name = mAdapter.getItem(position)
            result.minValue = minValue
            result.maxValue = maxValue
            imp?.onSuccess(result)
        }
    }

    // Maps the selected option to its age range in years
    private fun whichOne(position: Int) {
        // For example, position 2 yields min 2 and max 5, while an index outside 0 to 4 keeps the
        // previous values.
        if (position == 0) {
            minValue = ""
            maxValue = ""
        }
        if (position == 1) {
            minValue = ""
            maxValue = "2"
        }
        if (position == 2) {
            minValue = "2"
            maxValue = "5"
        }
        if (position == 3) {
            minValue = "5"
            maxValue = "10"
        }
        if (position == 4) {
            minValue = "10"
            // The open-ended bracket uses 1000 as its upper bound.
            maxValue = "1000"
        }
    }

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    override fun initData() {
        // The order of these labels must match the indexes handled in whichOne.
        val list: MutableList<String> = ArrayList()
        list.add("不限")
        list.add("2年内")
        list.add("2-5年")
        list.add("5-10年")
        list.add("10年以上")
        mAdapter.setList(list)
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_house_years
    }

    companion object {
        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"

        fun getInstant(regionPosition: Int, type: Int): HouseYears {
            val years = HouseYears()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, regionPosition)
            bundle.putInt(EXT_TYPE, type)
            years.arguments = bundle
            return years
        }
    }
}
