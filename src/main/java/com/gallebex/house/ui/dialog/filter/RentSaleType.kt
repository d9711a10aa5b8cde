/*
 * Lets the user pick a rent-or-sale type from a list and sends the choice to a caller. getInstant
 * puts the preselected row and a filter type into the arguments Bundle. initView reads them,
 * connects HouseYearsAdapter to the RecyclerView, and on each tap derives value with whichOne
 * before passing a FilterResult to the callback set through setImp. initData takes the row labels
 * from R.array.rent_sale_type.
 */
package com.gallebex.house.ui.dialog.filter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter
import com.gallebex.house.view.RecyclerViewDivider
import kotlinx.android.synthetic.main.popup_house_years.*

/**
 * des : 租售类型 选择界面
 */
class RentSaleType : BaseFragment() {

    companion object {
        private val EXT_POSTITION = "select_position"

        private val EXT_TYPE = "select_type"
        fun getInstant(regionPosition: Int, type: Int): RentSaleType {
            val frg = RentSaleType()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, regionPosition)
            bundle.putInt(EXT_TYPE, type)
            frg.arguments = bundle
            return frg
        }
    }

    // This stays null until setImp is called; taps before that still update the adapter but
    // deliver nothing.
    private var imp: FilterCallBackInterface? = null
    private var mPosition: Int = 0
    private var type: Int = 0
    // Holds the code for the last tapped row: empty for row 0, and otherwise the row index as
    // text, which is copied into FilterResult.value.
    public var value = ""
    public var mAdapter = HouseYearsAdapter()

    override fun initView(view: View?) {
        super.initView(view)
        arguments?.let {
            mPosition = it.getInt(EXT_POSTITION, -1)
            type = it.getInt(EXT_TYPE, -1)
        }
        rv_house_years.layoutManager = LinearLayoutManager(ActivityManager.getCurrentActivity())
        rv_house_years.adapter = mAdapter
        mAdapter.clickView(mPosition)
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.clickView(position)
            mPosition = position
            // This runs before the result is built, so that result.value reflects this tap rather
            // than the previous one.
            whichOne(position)
            val result = FilterResult()
            result.type = type
            result.name = mAdapter.getItem(position)
            result.value = value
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

    // The code is the index itself, so row 2 yields "2"; reordering R.array.rent_sale_type
    // therefore changes what each label sends.
    private fun whichOne(position: Int) {
        if (position == 0) {
            value = ""
        } else {
            value = position.toString()
        }
    }

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    override fun initData() {
        val mList = ArrayList(listOf(*mContext.resources.getStringArray(R.array.rent_sale_type)))
        mAdapter.setList(mList)
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_house_years
    }
}
