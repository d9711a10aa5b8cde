/*
 * Shows a fixed list of rent sort options and reports the picked one to a listener. getInstant
 * stores the preselected row and a filter type in the fragment arguments, and initView reads them
 * back, highlights that row and installs a click handler. Each click runs whichOne to turn the row
 * into a sort key string. It then sends type, label, key and row in a FilterResult to the
 * FilterCallBackInterface set through setImp. initData loads the labels from a string array
 * resource into mAdapter, the same instance the RecyclerView uses.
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

class RentSort : BaseFragment() {

    companion object {
        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"
        fun getInstant(regionPosition: Int, type: Int): RentSort {
            val fragment = RentSort()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, regionPosition)
            bundle.putInt(EXT_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        arguments?.let {
            // A missing key yields -1; with null arguments, both fields stay 0.
            mPosition = it.getInt(EXT_POSTITION, -1)
            type = it.getInt(EXT_TYPE, -1)
        }
        getView()!!.findViewById<RecyclerView>(R.id.rv_house_years).layoutManager =
            LinearLayoutManager(ActivityManager.getCurrentActivity())
        getView()!!.findViewById<RecyclerView>(R.id.rv_house_years).adapter = mAdapter
        mAdapter.clickView(mPosition)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.clickView(position)
            mPosition = position
            // value must be set before the FilterResult is built, because the entity copies it a
            // few lines below.
            whichOne(position)
            val entity = FilterResult()
            entity.type = type
            entity.name = mAdapter.getItem(position)
            entity.value = value
            entity.position = mPosition
            imp?.onSuccess(entity)
        }
        getView()!!.findViewById<RecyclerView>(R.id.rv_house_years).addItemDecoration(
            RecyclerViewDivider(
                mContext,
                0,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
    }

    // Maps the selected row to its sort key; row 0 means default order
    private fun whichOne(position: Int) {
        // Row 2, for example, gives priceDown; a position above 4 keeps the previous key.
        if (position == 0) {
            value = ""
        }
        if (position == 1) {
            value = "priceUp"
        }
        if (position == 2) {
            value = "priceDown"
        }
        if (position == 3) {
            value = "acreageUp"
        }
        if (position == 4) {
            value = "acreageDown"
        }
    }

    private var imp: FilterCallBackInterface? = null

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    override fun getLayoutId(): Int = R.layout.popup_house_years

    private var mPosition = 0
    private var type = 0
    var value: String = ""
    var mAdapter = HouseYearsAdapter()

    override fun initData() {
        // The click position indexes both this array and the cases in whichOne, so their row
        // orders must agree.
        val ageArray = mContext.resources.getStringArray(R.array.rent_sort)
        val lists: MutableList<String> = ArrayList(listOf(*ageArray))
        mAdapter.setList(lists)
    }
}
