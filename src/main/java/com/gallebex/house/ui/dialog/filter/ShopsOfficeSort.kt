/*
 * Shows a single-column sort list whose labels come from the rent_sort or buy_sort string array,
 * picked by sortType. It has no confirm step: each tap highlights the row and immediately sends a
 * FilterResult to the callback registered with setImp. The result carries the row label, a sort
 * key from whichOne and the row position, so the caller can reopen the list with the same row
 * selected.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.base.Constants
import com.gallebex.house.ui.home.adapter.PriceAdapter

class ShopsOfficeSort : BaseFragment() {
    private var imp: FilterCallBackInterface? = null
    var mTextAdapter = PriceAdapter()
    /**
     * Defaults to 0 when there are no arguments, but to -1 when arguments exist without this key.
     */
    private var mPosition = 0
    private var type = 0
    /**
     * Any value other than TYPE_RENT selects the buy_sort labels.
     */
    private var sortType = Constants.RentSaleType.TYPE_RENT

    override fun getLayoutId(): Int {
        return R.layout.popup_house_sort
    }

    companion object {

        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"
        private const val EXT_SORT_TYPE = "select_sort_type"
        /**
         * regionPosition becomes the initially highlighted row.
         */
        fun getInstant(regionPosition: Int, type: Int, sortType: Int): ShopsOfficeSort {
            val mShopsOfficeSort = ShopsOfficeSort()
            val args = Bundle()
            args.putInt(EXT_POSTITION, regionPosition)
            args.putInt(EXT_TYPE, type)
            args.putInt(EXT_SORT_TYPE, sortType)
            mShopsOfficeSort.arguments = args
            return mShopsOfficeSort
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            mPosition = it.getInt(EXT_POSTITION, -1)
            type = it.getInt(EXT_TYPE, -1)
            sortType = it.getInt(EXT_SORT_TYPE, Constants.RentSaleType.TYPE_RENT)
        }
        val pames = if (sortType == Constants.RentSaleType.TYPE_RENT) {
            mContext.resources.getStringArray(R.array.rent_sort)
        } else {
            mContext.resources.getStringArray(R.array.buy_sort)
        }
        val list = pames.toMutableList()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mTextAdapter
        // The highlight is set before the list so the restored row shows selected as soon as the
        // items appear.
        mTextAdapter.clickView(mPosition)
        mTextAdapter.setList(list)
        mTextAdapter.setOnItemClickListener { _, _, position ->
            mTextAdapter.clickView(position)
            mPosition = position
            FilterResult().also {
                it.type = type
                // The label comes from the same string array shown, so it matches the tapped row.
                it.name = mTextAdapter.getItem(position)
                it.value = whichOne(position)
                it.position = mPosition
                imp?.onSuccess(it)
            }
        }
    }

    override fun initData() {
    }

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    /**
     * Maps row positions to sort keys: 1 priceUp, 2 priceDown, 3 acreageUp, 4 acreageDown. For
     * example, tapping row 2 sends value "priceDown". Row 0 and any other position give an empty
     * string.
     */
    private fun whichOne(position: Int): String {
        if (position == 4) {
            return "acreageDown"
        } else if (position == 3) {
            return "acreageUp"
        } else if (position == 2) {
            return "priceDown"
        } else if (position == 1) {
            return "priceUp"
        }
        return ""
    }

}
