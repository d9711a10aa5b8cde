/*
 * Lets the user pick one rent range from a list and hands the choice to a caller. getInstant
 * stores the preselected row and a filter type in the arguments Bundle. initView restores them,
 * attaches HouseYearsAdapter to the RecyclerView, and on each tap marks the row, turns its index
 * into bounds with whichOne and passes a FilterResult to the callback from setImp. initData loads
 * the row labels from R.array.rent_price, so the array order has to agree with the indexes in
 * whichOne.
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
 * des : 租房-租金 选择界面
 */
class RentPrice : BaseFragment() {

    companion object {
        private val EXT_POSTITION = "select_position"

        private val EXT_TYPE = "select_type"
        fun getInstant(regionPosition: Int, type: Int): RentPrice {
            val frg = RentPrice()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, regionPosition)
            bundle.putInt(EXT_TYPE, type)
            frg.arguments = bundle
            return frg
        }
    }

    // This is null until setImp runs, and because of the safe call, taps made before then produce
    // no result.
    private var imp: FilterCallBackInterface? = null
    private var mPosition: Int = 0
    private var type: Int = 0
    public var minValue = ""
    public var maxValue = ""
    public var name: String? = StringUtils.getString(R.string.rent_house_price)
    public var mAdapter = HouseYearsAdapter()

    override fun initView(view: View?) {
        super.initView(view)
        arguments?.let {
            // getInstant always writes both keys, so the -1 defaults apply only to arguments built
            // another way; without any arguments, both fields stay 0.
            mPosition = it.getInt(EXT_POSTITION, -1)
            type = it.getInt(EXT_TYPE, -1)
        }
        rv_house_years.layoutManager = LinearLayoutManager(ActivityManager.getCurrentActivity())
        rv_house_years.adapter = mAdapter
        // The preselected row goes to the adapter before any tap, and mPosition is overwritten by
        // every later tap.
        mAdapter.clickView(mPosition)
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.clickView(position)
            mPosition = position
            // This call must come before the FilterResult is filled, because the result reads
            // minValue and maxValue as they stand afterwards.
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

    // Row 0 clears both bounds, and rows 1 to 7 set fixed string pairs; for example, row 4 gives
    // "1500" to "2000". Any other index matches no branch, so the previous bounds carry over into
    // the next result.
    private fun whichOne(position: Int) {
        if (position == 0) {
            minValue = ""
            maxValue = ""
        }
        if (position == 1) {
            minValue = "0"
            maxValue = "500"
        }
        if (position == 2) {
            minValue = "500"
            maxValue = "1000"
        }
        if (position == 3) {
            minValue = "1000"
            maxValue = "1500"
        }
        if (position == 4) {
            minValue = "1500"
            maxValue = "2000"
        }
        if (position == 5) {
            minValue = "2000"
            maxValue = "3000"
        }
        if (position == 6) {
            minValue = "3000"
            maxValue = "5000"
        }
        if (position == 7) {
            minValue = "5000"
            maxValue = "5000000"
        }
    }


    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    override fun initData() {
        val mList = ArrayList(listOf(*resources.getStringArray(R.array.rent_price)))
        mAdapter.setList(mList)
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_house_years
    }
}
