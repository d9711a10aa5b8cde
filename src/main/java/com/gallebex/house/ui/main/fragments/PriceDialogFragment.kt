/*
 * Lets the user pick a price range, either from a preset list or by typing low and high bounds, in
 * one of two modes switched by a radio group, and posts the result on the default EventBus. With
 * priceUnit "2" the fragment shows singleList and single is false; with priceUnit "1" it shows
 * allList and single is true. setAvgPrice turns a list index into the priceAvgSmall/priceAvgBig
 * strings for the current mode. getData fills both lists and applies the mode from the arguments
 * before the listeners are attached, and okTV recomputes the bounds before deciding whether typed
 * or preset values go into the TabDialogCallBack.
 */
package com.gallebex.house.ui.main.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.BaseFragment
import com.leo.library.utils.ToastUtils
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import com.gallebex.house.R
import com.gallebex.house.ui.home.adapter.PriceAdapter
import kotlinx.android.synthetic.main.popup_house_price.*
import org.greenrobot.eventbus.EventBus

/**
 * description：价格筛选
 */
class PriceDialogFragment : BaseFragment() {
    /**
     * True while allList is shown and priceUnit is "1"; it picks which branch of setAvgPrice
     * applies.
     */
    var single = false
    private var mTextAdapter = PriceAdapter()
    var priceAvgSmall = ""
    var priceAvgBig = ""

    /**
     * Only "1" and "2" are compared against; any other value from the arguments falls into the "1"
     * branch of getData.
     */
    var priceUnit = "2"
    private var selectPosition = -1
    /**
     * Ten labels, read by index when single is false; allList holds eleven, so a position of 10
     * has no counterpart here.
     */
    val singleList = ArrayList<String>()
    val allList = ArrayList<String>()
    var page = ""

    companion object {
        fun newInstance(selectPosition: Int, priceUnit: String?, page: String): PriceDialogFragment {
            val args = Bundle()
            args.putInt("selectPosition", selectPosition)
            args.putString("priceUnit", priceUnit)
            args.putString("page", page)
            val fragment = PriceDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        arguments?.let {
            selectPosition = it.getInt("selectPosition")
            priceUnit = it.getString("priceUnit")!!
            page = it.getString("page")!!
        }
        // Runs before the radio listener is registered, so setting isChecked inside getData does
        // not trigger the list swap.
        getData()
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mTextAdapter

        recyclerView.clearFocus()
        radioGroup.clearFocus()
        singlePrice.clearFocus()
        allPrice.clearFocus()



        mTextAdapter.setOnItemClickListener { _, _, position ->
            selectPosition = position
            mTextAdapter.clickView(position)
            // Keeps priceAvgSmall/priceAvgBig in step with the tapped row, e.g. single false and
            // position 3 give "120" and "150".
            setAvgPrice(selectPosition)
        }

        radioGroup.setOnCheckedChangeListener { radioGroup, i ->
            val id = radioGroup.checkedRadioButtonId

            if (id == R.id.singlePrice) {
                // The highlight is re-applied only when the mode was already "1". A switch from
                // "2" keeps selectPosition, whose 0-9 range fits inside allList's eleven rows.
                if (priceUnit == "1") {
                    mTextAdapter.clickView(selectPosition)
                }
                mTextAdapter.setList(allList)
                single = true
                priceUnit = "1"
                lowTV.hint = StringUtils.getString(R.string.low_unit_price)
                highTV.hint = StringUtils.getString(R.string.high_unit_price)
            } else {
                if (priceUnit == "2") {
                    mTextAdapter.clickView(selectPosition)
                }
                priceUnit = "2"
                single = false
                // Index 10 exists only in allList, so it is cleared to -1 before singleList is
                // shown.
                if (selectPosition >= singleList.size) {
                    selectPosition = -1
                }
                mTextAdapter.setList(singleList)
                lowTV.hint = StringUtils.getString(R.string.low_total_price)
                highTV.hint = StringUtils.getString(R.string.high_total_price)
            }
        }

        okTV.setOnClickListener {
            // The radio listener does not recompute the bounds, so this call brings them in line
            // with the current mode before they are read.
            setAvgPrice(selectPosition)
            // Typed bounds must come as a pair: exactly one filled field shows a toast and stops
            // without posting.
            if (lowTV.text.toString().isEmpty()){
                if (highTV.text.toString().isNotEmpty()){
                    ToastUtils.showShort("请先填写最低价")
                    return@setOnClickListener
                }
            }
            if (lowTV.text.toString().isNotEmpty()){
                if (highTV.text.toString().isEmpty()){
                    ToastUtils.showShort("请先填写最高价")
                    return@setOnClickListener
                }
            }
            val callBack = TabDialogCallBack()
            // When both fields are filled, the typed text is sent as is, with the low text
            // doubling as the label, and the preset bounds are ignored.
            if (lowTV.text.toString().isNotEmpty() && highTV.text.toString().isNotEmpty()) {
                callBack.small = lowTV.text.toString()
                callBack.big = highTV.text.toString()
                callBack.resultName = lowTV.text.toString()
                callBack.priceUnit = priceUnit
                callBack.leftPosition = selectPosition
                callBack.page = page
            } else {
                // When both fields are empty and nothing is chosen, row 0 is taken, so the posted
                // bounds come from setAvgPrice(0) and the label from the first list entry.
                if (selectPosition < 0) {
                    selectPosition = 0
                    setAvgPrice(selectPosition)
                }
                callBack.small = priceAvgSmall
                callBack.big = priceAvgBig
                callBack.resultName = lowTV.text.toString()
                callBack.priceUnit = priceUnit
                callBack.leftPosition = selectPosition
                callBack.page = page
                if (priceUnit == "1") {
                    callBack.resultName = allList[selectPosition]
                } else {
                    callBack.resultName = singleList[selectPosition]
                }
                // Row labels matching the no_limit resource are swapped for the house_price
                // resource, so in that case the posted name differs from the row text.
                if (StringUtils.equals(
                        StringUtils.getString(R.string.no_limit),
                        callBack.resultName
                    )
                ) {
                    callBack.resultName = StringUtils.getString(R.string.house_price)
                }
            }

            callBack.type = TabType.TYPE_PRICE
            EventBus.getDefault().post(callBack)
            SoftKeyBoardUtil.hideKeyBoard(lowTV)
        }
    }

    private fun getData() {
        singleList.add("不限")
        singleList.add("100万以下")
        singleList.add("100-120万")
        singleList.add("120-150万")
        singleList.add("200-250万")
        singleList.add("250-300万")
        singleList.add("300-400万")
        singleList.add("400-500万")
        singleList.add("500-1000万")
        singleList.add("1000万以上")

        allList.add("不限")
        allList.add("15000元/m²以下")
        allList.add("15000-20000元/m²")
        allList.add("20000-25000元/m²")
        allList.add("25000-30000元/m²")
        allList.add("35000-40000元/m²")
        allList.add("45000-50000元/m²")
        allList.add("55000-60000元/m²")
        allList.add("60000-65000元/m²")
        allList.add("65000-70000元/m²")
        allList.add("70000元/m²以上")

        // Applies the incoming mode: the list, radio state, single flag and bounds are all set
        // from priceUnit and the restored selectPosition.
        if (priceUnit == "2") {
            mTextAdapter.setList(singleList)
            mTextAdapter.clickView(selectPosition)
            allPrice.isChecked = true
            single = false
            setAvgPrice(selectPosition)
        } else {
            mTextAdapter.setList(allList)
            mTextAdapter.clickView(selectPosition)
            singlePrice.isChecked = true
            single = true
            setAvgPrice(selectPosition)
        }
    }

    /**
     * Maps a row index to bound strings, with each branch following its list's order; e.g. single
     * true and position 5 give "35000" and "40000". An index with no branch, including -1, leaves
     * the previous values untouched.
     */
    private fun setAvgPrice(position: Int) {
        if (!single) {
            if (position == 0) {
                priceAvgSmall = "0"
                priceAvgBig = "999999999"
            }
            if (position == 1) {
                priceAvgSmall = "0"
                priceAvgBig = "100"
            }
            if (position == 2) {
                priceAvgSmall = "100"
                priceAvgBig = "120"
            }
            if (position == 3) {
                priceAvgSmall = "120"
                priceAvgBig = "150"
            }
            if (position == 4) {
                priceAvgSmall = "200"
                priceAvgBig = "250"
            }
            if (position == 5) {
                priceAvgSmall = "250"
                priceAvgBig = "300"
            }
            if (position == 6) {
                priceAvgSmall = "300"
                priceAvgBig = "400"
            }
            if (position == 7) {
                priceAvgSmall = "400"
                priceAvgBig = "500"
            }
            if (position == 8) {
                priceAvgSmall = "500"
                priceAvgBig = "1000"
            }
            if (position == 9) {
                priceAvgSmall = "1000"
                priceAvgBig = "99999999"
            }
        } else {
            if (position == 0) {
                priceAvgSmall = "0"
                priceAvgBig = "999999999"
            }
            if (position == 1) {
                priceAvgSmall = "0"
                priceAvgBig = "15000"
            }
            if (position == 2) {
                priceAvgSmall = "15000"
                priceAvgBig = "20000"
            }
            if (position == 3) {
                priceAvgSmall = "20000"
                priceAvgBig = "25000"
            }
            if (position == 4) {
                priceAvgSmall = "25000"
                priceAvgBig = "30000"
            }
            if (position == 5) {
                priceAvgSmall = "35000"
                priceAvgBig = "40000"
            }
            if (position == 6) {
                priceAvgSmall = "45000"
                priceAvgBig = "50000"
            }
            if (position == 7) {
                priceAvgSmall = "55000"
                priceAvgBig = "60000"
            }
            if (position == 8) {
                priceAvgSmall = "60000"
                priceAvgBig = "65000"
            }
            if (position == 9) {
                priceAvgSmall = "65000"
                priceAvgBig = "70000"
            }
            if (position == 10) {
                priceAvgSmall = "70000"
                priceAvgBig = "999999999"
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_house_price
    }
}
