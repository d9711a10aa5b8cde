/*
 * Lets the user pick an average-price range, either from a three-column grid of eight presets or
 * by typing a minimum and maximum, and sends the choice to a FilterCallBackInterface when OK is
 * tapped. getInstant stores the starting grid position and a type in the arguments, and initView
 * reads them back, highlights that position and loads its range through whichOne. Grid taps, OK
 * and cancel all share mPosition, minValue and maxValue. whichOne, whichOnePosition and the labels
 * in initData must keep the same eight indices in the same order.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.utils.ToastUtils
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.ui.home.adapter.AreaAdapter

class HouseAvePrice : BaseFragment() {

    /**
     * Set through setImp; while it is null, OK builds a result but reports nothing.
     */
    private var imp : FilterCallBackInterface? = null
    /**
     * Copied unchanged into every FilterResult.type.
     */
    private var type: Int = 0
    /**
     * Index of the highlighted preset; it is -1 after cancel.
     */
    private var mPosition: Int = 0

    /**
     * Set from the starting grid position in initView; cancel empties them, so OK after that reports
     * position -1 lookups and an empty name.
     */
    var minValue: String = ""
    var maxValue: String = ""
    var name = StringUtils.getString(R.string.second_hand_average_price)
    var mAdapter = AreaAdapter()

    companion object{
        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"

        // Without arguments, initView keeps the defaults: position 0 and type 0.
        fun getInstant(regionPosition: Int, type : Int): HouseAvePrice{
            val averagePrice = HouseAvePrice()
            val extra = Bundle()
            extra.putInt(EXT_POSTITION, regionPosition)
            extra.putInt(EXT_TYPE, type)
            averagePrice.arguments = extra
            return averagePrice
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.popup_average_price
    }

    override fun initView(view: View?) {
        super.initView(view)
        arguments?.let {
            mPosition = it.getInt(EXT_POSTITION, 0)
            // The fallback is -1 only when arguments exist but have no type entry.
            type = it.getInt(EXT_TYPE, -1)
        }
        val rv_average_price = requireView().findViewById<RecyclerView>(R.id.rv_average_price)
        rv_average_price.layoutManager =
            GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        // The span count of 3 given here matches the three columns of the grid.
        rv_average_price.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(), 3
            )
        )
        mAdapter = AreaAdapter()
        rv_average_price.adapter = mAdapter
        // Highlights the starting preset and loads its range, so OK with empty fields reports it
        // straight away.
        mAdapter.clickView(mPosition)
        whichOne(mPosition)
        mAdapter.setOnItemClickListener { _, _, position ->
            requireView().findViewById<EditText>(R.id.et_min).setText("")
            requireView().findViewById<EditText>(R.id.et_max).setText("")
            mAdapter.clickView(position)
            mPosition = position
            whichOne(position)
        }
        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            val filterResult = FilterResult()
            filterResult.type = type
            var tmepMin: String = requireView().findViewById<EditText>(R.id.et_min).text.toString()
            var tmepMax: String = requireView().findViewById<EditText>(R.id.et_max).text.toString()


            // For example, after tapping index 3, minValue and maxValue are "7000" and "10000".
            // whichOnePosition returns 3, and the name becomes the label at index 3.
            if(tmepMin.isEmpty() && tmepMax.isEmpty()){
                // No custom range typed: report the preset range picked in the grid
                if(imp != null) {
                    val position = whichOnePosition(minValue, maxValue)
                    val name = if (position == -1) "" else mAdapter.getItem(position)
                    // This is -1 after cancel, when minValue/maxValue are empty as well.
                    filterResult.position = mPosition
                    filterResult.name = name
                    filterResult.minValue = minValue
                    filterResult.maxValue = maxValue
                    imp?.onSuccess(filterResult)
                }
            }else{
                // The checks run in order and stop at the first failure: only one field filled, a
                // value that is not an integer, then min greater than max.
                if(tmepMin.isNotEmpty() && tmepMax.isEmpty()){
                    ToastUtils.showShort("请先填写最高价")
                    return@setOnClickListener
                }

                if(tmepMin.isEmpty() && tmepMax.isNotEmpty()){
                    ToastUtils.showShort("请先填写最低价")
                    return@setOnClickListener
                }
                // toIntOrNull rejects decimals such as "12.5" and values beyond Int range.
                if(tmepMin.toIntOrNull() == null || tmepMax.toIntOrNull() == null){
                    ToastUtils.showShort("请输入正确的价格")
                    return@setOnClickListener
                }
                // For example, "9000" and "8000" are rejected, while equal values pass.
                if(tmepMin.toInt() > tmepMax.toInt()){
                    ToastUtils.showShort("最低价不要大于最高价")
                    return@setOnClickListener
                }
                // Stored, so a later OK with the fields emptied by hand reports this range again.
                // Typed "0" and "5000" would then map back to preset 1.
                minValue = tmepMin
                maxValue = tmepMax
                // For example, typed "3000" and "8000" give the name "3000-8000".
                filterResult.name = "$minValue-$maxValue"
                filterResult.minValue = minValue
                filterResult.maxValue = maxValue
                // Position -1 marks a custom range, even though mPosition keeps the last grid
                // highlight.
                filterResult.position = -1
                imp?.onSuccess(filterResult)
            }


        }

        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            // The highlight, the fields, minValue and maxValue are all reset.
            mPosition = -1
            minValue = ""
            maxValue = ""
            // -1 is passed to the adapter as the highlight position.
            mAdapter.clickView(mPosition)
            requireView().findViewById<EditText>(R.id.et_min).setText("")
            requireView().findViewById<EditText>(R.id.et_max).setText("")
        }
    }

    // Maps a grid position to its preset price range; "0"-"0" means no limit
    private fun whichOne(position: Int){
        // Any index outside 0–7, such as -1, leaves minValue and maxValue unchanged.
        if (position == 0) {
            minValue = "0"
            maxValue = "0"
        }
        if (position == 1) {
            minValue = "0"
            maxValue = "5000"
        }
        if (position == 2) {
            minValue = "5000"
            maxValue = "7000"
        }
        if (position == 3) {
            minValue = "7000"
            maxValue = "10000"
        }
        if (position == 4) {
            minValue = "10000"
            maxValue = "12000"
        }
        if (position == 5) {
            minValue = "12000"
            maxValue = "15000"
        }
        if (position == 6) {
            minValue = "15000"
            maxValue = "20000"
        }
        if (position == 7) {
            minValue = "20000"
            maxValue = "2000000"
        }
    }

    // Inverse of whichOne; -1 when the range is not one of the presets
    private fun whichOnePosition(min: String, max: String): Int{
        // Matches exact strings only, so "05000" does not count as "5000".
        if (min == "0" && max == "0") return 0
        if (min == "0" && max == "5000") return 1
        if (min == "5000" && max == "7000") return 2
        if (min == "7000" && max == "10000") return 3
        if (min == "10000" && max == "12000") return 4
        if (min == "12000" && max == "15000") return 5
        if (min == "15000" && max == "20000") return 6
        if (min == "20000" && max == "2000000") return 7
        return -1
    }

    /**
     * Must be called before OK for any result to be delivered.
     */
    fun setImp(imp: FilterCallBackInterface){
        this.imp = imp
    }

    /**
     * Fills whichever adapter mAdapter holds at the time. initView replaces mAdapter, so these
     * labels show only if this runs after initView.
     */
    override fun initData() {
        val list = java.util.ArrayList<String>()
        list.add("不限")
        list.add("5000以下")
        list.add("5000-7000")
        list.add("7000-1万")
        list.add("1-1.2万")
        list.add("1.2-1.5万")
        list.add("1.5-2万")
        list.add("2万以上")
        mAdapter.setList(list)
    }
}
