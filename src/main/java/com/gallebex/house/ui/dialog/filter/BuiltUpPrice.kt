/*
 * Shows a price-range picker that lets the user pick a preset total-price or unit-price bracket
 * from a list, or type their own low and high bounds, and passes the choice to a
 * FilterCallBackInterface. getInstant stores the starting row, a type code and the price mode as
 * arguments. initView reads them back, builds the list, and wires up the radio group, list taps,
 * confirm and reset. The selected index, isSingle and priceUnit are shared state, and setAvgPrice
 * reads isSingle to choose its table, so isSingle must be set before setAvgPrice runs.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.BaseFragment
import com.leo.library.utils.ToastUtils
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.ui.home.adapter.PriceAdapter

class BuiltUpPrice : BaseFragment() {


    companion object {

        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"
        private const val EXT_UNIT = "select_unit"

        /**
         * Starting state travels in the fragment arguments and is read back in initView; for
         * example getInstant(3, t, 2) opens in total-price mode with row 3 highlighted.
         */
        fun getInstant(selectPosition: Int, type: Int, unit: Int): BuiltUpPrice {
            val price = BuiltUpPrice()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, selectPosition)
            bundle.putInt(EXT_TYPE, type)
            bundle.putInt(EXT_UNIT, unit)
            price.arguments = bundle
            return price
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.popup_house_price
    }


    /**
     * Receives the confirmed FilterResult; while it is null, confirming delivers nothing.
     */
    private var imp: FilterCallBackInterface? = null
    /**
     * Chooses which bracket table setAvgPrice uses, where true means the unit-price list; initView
     * and the radio listener keep it in step with priceUnit.
     */
    var isSingle = false
    private var type = 0
    /**
     * Index of the highlighted row in whichever list is showing; -1 means no row was passed in.
     */
    private var mSelectPosition = -1

    /**
     * Bounds of the chosen preset bracket, kept as strings; they are filled by setAvgPrice and
     * sent on confirm when both text fields are empty.
     */
    var min = ""
    var max = ""
    // 2 = total price, 1 = unit price
    var priceUnit = 2

    override fun initView(view: View) {
        super.initView(view)
        val bundle = arguments
        // Without arguments the field defaults stay: no row selected, total-price mode, and type
        // left at 0 rather than -1.
        if (bundle != null) {
            mSelectPosition = bundle.getInt(EXT_POSTITION, -1)
            type = bundle.getInt(EXT_TYPE, -1)
            priceUnit = bundle.getInt(EXT_UNIT, 2)
        }

        // Each comma-separated piece becomes one row, so the row order here must match the
        // position cases in setAvgPrice; this string yields 10 rows (0–9) and the unit string
        // below yields 11 (0–10).
        val strArray = "不限,100万以下,100-120万,120-150万,200-250万,250-300万,300-400万,400-500万,500-1000万,1000万以上"

        val strChartArray = "不限,15000元/m²以下,15000-20000元/m²,20000-25000元/m²,25000-30000元/m²,35000-40000元/m²,45000-50000元/m²,55000-60000元/m²,60000-65000元/m²,65000-70000元/m²,70000元/m²以上"

        val totalPriceList = ArrayList<String>()
        val unitPriceList = ArrayList<String>()

        var labels = strArray.split(",").toTypedArray()
        for (i in 0 until labels.size) {
            totalPriceList.add(labels[i])
        }

        labels = strChartArray.split(",").toTypedArray()
        for (i in 0 until labels.size) {
            unitPriceList.add(labels[i])
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        val adapter = PriceAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setList(totalPriceList)
        // The starting mode picks both the list and the checked button, and isSingle is set here,
        // before setAvgPrice below, so the bounds come from the matching table.
        if (priceUnit == 2) {
            adapter.setList(totalPriceList)
            adapter.clickView(mSelectPosition)
            requireView().findViewById<RadioButton>(R.id.allPrice).isChecked = true
            isSingle = false
        } else {
            adapter.setList(unitPriceList)
            adapter.clickView(mSelectPosition)
            requireView().findViewById<RadioButton>(R.id.singlePrice).isChecked = true
            isSingle = true
        }

        // With mSelectPosition at -1 no case in setAvgPrice matches, so min and max stay empty.
        setAvgPrice(mSelectPosition)


        requireView().findViewById<RecyclerView>(R.id.recyclerView).clearFocus()
        requireView().findViewById<RadioGroup>(R.id.radioGroup).clearFocus()
        requireView().findViewById<RadioButton>(R.id.singlePrice).clearFocus()
        requireView().findViewById<RadioButton>(R.id.allPrice).clearFocus()

        // A tap updates the index, the highlight and the bounds at once.
        adapter.setOnItemClickListener { _, _, position ->
            mSelectPosition = position
            adapter.clickView(position)
            setAvgPrice(mSelectPosition)
        }

        // Switching lists keeps mSelectPosition unless it is past the end of the new list, so the
        // same index now names a row in the other list. Bounds are refreshed on confirm, not here.
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, _ ->
            when (group.checkedRadioButtonId) {
                R.id.singlePrice -> {
                    if (priceUnit == 1) {
                        adapter.clickView(mSelectPosition)
                    }
                    adapter.setList(unitPriceList)
                    isSingle = true
                    priceUnit = 1
                    requireView().findViewById<REditText>(R.id.lowTV).hint = StringUtils.getString(R.string.low_unit_price)
                    requireView().findViewById<REditText>(R.id.highTV).hint = StringUtils.getString(R.string.high_unit_price)
                }
                else -> {
                    if (priceUnit == 2) {
                        adapter.clickView(mSelectPosition)
                    }
                    priceUnit = 2
                    isSingle = false
                    adapter.setList(totalPriceList)
                    // The total list is one row shorter than the unit list, so row 10 carried over
                    // from the unit list would point past its end; in that case the selection is
                    // moved back to row 0.
                    if (mSelectPosition >= totalPriceList.size) {
                        mSelectPosition = 0
                        adapter.clickView(mSelectPosition)
                    }
                    requireView().findViewById<REditText>(R.id.lowTV).hint = StringUtils.getString(R.string.low_total_price)
                    requireView().findViewById<REditText>(R.id.highTV).hint = StringUtils.getString(R.string.high_total_price)
                }
            }
        }

        // Recomputes min and max from the current row first, because switching lists does not
        // update them.
        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            setAvgPrice(mSelectPosition)
            val mEditTextLow = requireView().findViewById<REditText>(R.id.lowTV)
            val mEditTextHigh = requireView().findViewById<REditText>(R.id.highTV)
            // Typed bounds must come in pairs; if one field is filled and the other is empty, a
            // toast is shown and the listener returns without calling imp.
            if (mEditTextLow.text.toString().length > 0) {
                if (mEditTextHigh.text.toString().length == 0) {
                    ToastUtils.showShort("请先填写最高价")
                    return@setOnClickListener
                }
            }
            if (mEditTextLow.text.toString().length == 0) {
                if (mEditTextHigh.text.toString().length > 0) {
                    ToastUtils.showShort("请先填写最低价")
                    return@setOnClickListener
                }
            }
            // With both fields filled, the typed text is sent unchanged as the bounds and also as
            // the name, while the list row is passed along only as position.
            if (mEditTextLow.text.toString().length > 0 && mEditTextHigh.text.toString().length > 0) {
                val result = FilterResult()
                result.minValue = mEditTextLow.text.toString()
                result.maxValue = mEditTextHigh.text.toString()
                result.priceUnit = priceUnit
                result.name = mEditTextLow.text.toString()
                result.position = mSelectPosition
                result.type = type
                imp?.onSuccess(result)
            } else {
                // With both fields empty, the preset bounds are sent, and the name is the row's
                // label, or the house_price string when the index falls outside the list (for
                // example -1).
                val result = FilterResult()
                result.minValue = min
                result.maxValue = max
                result.priceUnit = priceUnit
                if (priceUnit == 1) {
                    result.name = unitPriceList.getOrElse(mSelectPosition) { StringUtils.getString(R.string.house_price) }
                } else {
                    result.name = totalPriceList.getOrElse(mSelectPosition) { StringUtils.getString(R.string.house_price) }
                }
                result.position = mSelectPosition
                result.type = type
                // A label equal to the no_limit string is swapped for house_price, so an
                // unrestricted choice shows the generic title.
                if (StringUtils.equals(StringUtils.getString(R.string.no_limit), result.name)) {
                    result.name = StringUtils.getString(R.string.house_price)
                }
                imp?.onSuccess(result)
            }
        }
        // Reset clears the typed bounds and min/max and highlights row 0, but sends nothing; row
        // 0's bounds are only filled in on the next confirm.
        requireView().findViewById<RTextView>(R.id.tv_reset).setOnClickListener {
            requireView().findViewById<REditText>(R.id.lowTV).setText("")
            requireView().findViewById<REditText>(R.id.highTV).setText("")
            mSelectPosition = 0
            min = ""
            max = ""
            adapter.clickView(mSelectPosition)
        }
    }


    /**
     * Maps a row index to bracket bounds from the table that isSingle selects, using the same
     * units as the matching labels, with row 0 as the unrestricted case and a very large max. An
     * index with no case, such as -1, or 10 in total mode, leaves min and max unchanged from
     * before.
     */
    private fun setAvgPrice(position: Int) {
        if (!isSingle) {//总价
            if (position == 0) {
                min = "0"
                max = "999999999"
            }
            if (position == 1) {
                min = "0"
                max = "100"
            }
            if (position == 2) {
                min = "100"
                max = "120"
            }
            if (position == 3) {
                min = "120"
                max = "150"
            }
            if (position == 4) {
                min = "200"
                max = "250"
            }
            if (position == 5) {
                min = "250"
                max = "300"
            }
            if (position == 6) {
                min = "300"
                max = "400"
            }
            if (position == 7) {
                min = "400"
                max = "500"
            }
            if (position == 8) {
                min = "500"
                max = "1000"
            }
            if (position == 9) {
                min = "1000"
                max = "99999999"
            }

        } else {
            if (position == 0) {
                min = "0"
                max = "999999999"
            }
            if (position == 1) {
                min = "0"
                max = "15000"
            }
            if (position == 2) {
                min = "15000"
                max = "20000"
            }
            if (position == 3) {
                min = "20000"
                max = "25000"
            }
            if (position == 4) {
                min = "25000"
                max = "30000"
            }
            if (position == 5) {
                min = "35000"
                max = "40000"
            }
            if (position == 6) {
                min = "45000"
                max = "50000"
            }
            if (position == 7) {
                min = "55000"
                max = "60000"
            }
            if (position == 8) {
                min = "60000"
                max = "65000"
            }
            if (position == 9) {
                min = "65000"
                max = "70000"
            }
            if (position == 10) {
                min = "70000"
                max = "999999999"
            }
        }
    }


    /**
     * Must be called before the user confirms; otherwise the result is dropped.
     */
    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

}
