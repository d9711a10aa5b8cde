/*
 * Shows a list of rent-area ranges in a fragment and reports the chosen row to a caller.
 * getInstant stores the preselected row and a filter type in the arguments Bundle. initView reads
 * them back, attaches HouseYearsAdapter to the RecyclerView, and on each tap uses whichOne to turn
 * the row index into min and max strings before sending a FilterResult through the callback set
 * with setImp. initData fills the adapter from R.array.rent_area, whose order must match the
 * indexes in whichOne.
 */
package com.gallebex.house.ui.dialog.filter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.popup_house_years.*

/**
 * des : 租房-户型面积 选择界面
 */
class RentArea : BaseFragment() {

    companion object {
        private val EXT_POSTITION = "select_position"

        private val EXT_TYPE = "select_type"
        /**
         * Both values go into the fragment's arguments Bundle, so initView can read them back
         * after the fragment is built.
         */
        fun getInstant(regionPosition: Int, type: Int): RentArea {
            val frg = RentArea()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, regionPosition)
            bundle.putInt(EXT_TYPE, type)
            frg.arguments = bundle
            return frg
        }
    }

    // This stays null until setImp is called, so taps before then update the list but send no
    // result.
    private var imp: FilterCallBackInterface? = null
    private var mPosition: Int = 0
    private var type: Int = 0
    public var minValue = ""
    public var maxValue = ""
    public var name: String? = StringUtils.getString(R.string.rent_house_area)
    public var mAdapter = HouseYearsAdapter()

    override fun initView(view: View?) {
        super.initView(view)
        arguments?.let {
            // The -1 defaults apply only when a key is absent, and getInstant always writes both
            // keys; with no arguments at all, both fields keep 0.
            mPosition = it.getInt(EXT_POSTITION, -1)
            type = it.getInt(EXT_TYPE, -1)
        }
        rv_house_years.layoutManager = LinearLayoutManager(ActivityManager.getCurrentActivity())
        rv_house_years.adapter = mAdapter
        // The preselected row is passed to the adapter before any tap; each later tap overwrites
        // mPosition, so result.position always follows the latest choice.
        mAdapter.clickView(mPosition)
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.clickView(position)
            mPosition = position
            // whichOne must run before the result is built, because the result copies minValue and
            // maxValue instead of computing them.
            whichOne(position)
            val result = FilterResult()
            result.type = type
            result.name = mAdapter.getItem(position)
            result.minValue = minValue
            result.maxValue = maxValue
            result.position = mPosition
            imp?.onSuccess(result)
        }
        rv_house_years.addItemDecoration(
            RecyclerViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(.3f),
                Color.parseColor("#e6e6e6")
            )
        )
    }

    // Maps a row index to bounds: for example, row 3 sets minValue "70" and maxValue "90", and row
    // 0 clears both. An index outside 0 to 7 matches no branch, so the previous bounds carry into
    // the next result.
    private fun whichOne(position: Int) {
        if (position == 0) {
            minValue = ""
            maxValue = ""
        }
        if (position == 1) {
            minValue = ""
            maxValue = "50"
        }
        if (position == 2) {
            minValue = "50"
            maxValue = "70"
        }
        if (position == 3) {
            minValue = "70"
            maxValue = "90"
        }
        if (position == 4) {
            minValue = "90"
            maxValue = "120"
        }
        if (position == 5) {
            minValue = "120"
            maxValue = "150"
        }
        if (position == 6) {
            minValue = "150"
            maxValue = "200"
        }
        if (position == 7) {
            minValue = "200"
            maxValue = "5000000"
        }
    }


    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    override fun initData() {
        // The rows shown here must be in the same order as the indexes in whichOne, or a label
        // will send another row's bounds.
        val mList = ArrayList(listOf(*resources.getStringArray(R.array.rent_area)))
        mAdapter.setList(mList)
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_house_years
    }
}
