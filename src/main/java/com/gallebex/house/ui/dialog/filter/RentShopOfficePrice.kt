/*
 * Shows a fixed list of office and shop rent price ranges in a RecyclerView and reports the chosen
 * one to a listener. getInstant stores the preselected row and a filter type in the fragment
 * arguments, and initView reads them back, highlights that row and installs a click handler. On
 * each click, whichOne turns the row into min and max bound strings. The handler then packs row,
 * label, type and bounds into a FilterResult for the FilterCallBackInterface set through setImp.
 * initData loads the row labels from a string array resource into mAdapter.
 */
package com.gallebex.house.ui.dialog.filter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter
import com.gallebex.house.view.RecyclerViewDivider

class RentShopOfficePrice : BaseFragment() {

    companion object {
        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"
        /**
         * Both values travel in the arguments Bundle, so initView reads them back there rather
         * than from fields set in this factory.
         */
        fun getInstant(regionPosition: Int, type: Int): RentShopOfficePrice {
            val fragment = RentShopOfficePrice()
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
            // A missing key yields -1; if arguments is null, both fields keep their initial value
            // of 0.
            mPosition = it.getInt(EXT_POSTITION, -1)
            type = it.getInt(EXT_TYPE, -1)
        }
        getView()!!.findViewById<RecyclerView>(R.id.rv_house_years).layoutManager =
            LinearLayoutManager(ActivityManager.getCurrentActivity())
        // mAdapter is replaced here, so initData fills whichever instance the field holds at the
        // moment it runs.
        mAdapter = HouseYearsAdapter()
        getView()!!.findViewById<RecyclerView>(R.id.rv_house_years).adapter = mAdapter
        mAdapter.clickView(mPosition)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.clickView(position)
            mPosition = position
            whichOne(position)
            // whichOne has just updated minValue and maxValue, so the entity receives the bounds
            // of the row that was clicked.
            val entity = FilterResult()
            entity.type = type
            entity.position = mPosition
            entity.name = mAdapter.getItem(position)
            entity.minValue = minValue
            entity.maxValue = maxValue
            // With no callback set through setImp, the selection is kept only in this fragment's
            // fields.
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

    // Maps the selected row to its price range bounds; row 0 means no limit
    private fun whichOne(position: Int) {
        // Row 3, for example, gives minValue 100 and maxValue 150; a position above 7 leaves the
        // previous bounds unchanged.
        if (position == 0) {
            minValue = ""
            maxValue = ""
        }
        if (position == 1) {
            minValue = "0"
            maxValue = "50"
        }
        if (position == 2) {
            minValue = "50"
            maxValue = "100"
        }
        if (position == 3) {
            minValue = "100"
            maxValue = "150"
        }
        if (position == 4) {
            minValue = "150"
            maxValue = "200"
        }
        if (position == 5) {
            minValue = "200"
            maxValue = "300"
        }
        if (position == 6) {
            minValue = "300"
            maxValue = "500"
        }
        if (position == 7) {
            minValue = "500"
            maxValue = "5000000"
        }
    }

    private var imp: FilterCallBackInterface? = null

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    override fun getLayoutId(): Int = R.layout.popup_house_years

    private var mPosition = 0
    private var type = 0
    var name: String? = StringUtils.getString(R.string.rent_house_price)
    var minValue: String = ""
    var maxValue: String = ""
    var mAdapter = HouseYearsAdapter()

    override fun initData() {
        // The click position indexes both this array and the cases in whichOne, so their row
        // orders must agree.
        val ageArray = mContext.resources.getStringArray(R.array.office_shops_rent_price)
        val lists: MutableList<String> = ArrayList(listOf(*ageArray))
        mAdapter.setList(lists)
    }
}
