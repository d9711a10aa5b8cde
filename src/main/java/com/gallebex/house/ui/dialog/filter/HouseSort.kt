/*
 * Shows four fixed sort options and reports a choice as soon as it is tapped, with no OK step. The
 * saved position and type arrive through getInstant's arguments, and each tap maps the row index
 * to a sort value in a FilterResult that goes to the callback set with setImp.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.home.adapter.PriceAdapter

class HouseSort : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.popup_house_sort
    }
    private var imp: FilterCallBackInterface? = null

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }
    private var type = 0

    /**
     * Stays -1 unless the arguments supply a position.
     */
    private  var mSelectPosition = -1

    companion object {
        private  const val EXT_POSTITION = "select_position"
        private  const val EXT_TYPE = "select_type"
        /**
         * Packs the selected row and type into the arguments that initView reads back.
         */
        fun getInstant(selectPosition: Int, type: Int): HouseSort {
            val houseSort = HouseSort()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, selectPosition)
            bundle.putInt(EXT_TYPE, type)
            houseSort.arguments = bundle
            return houseSort
        }
    }

    override fun initView(v: View?) {
        super.initView(v)

        arguments?.let {
            mSelectPosition = it.getInt(EXT_POSTITION, -1)
            type = it.getInt(EXT_TYPE, 0)
        }

        // The order of this list fixes the row indexes that the click handler maps to sort values.
        val list = ArrayList<String>()
        list.add(StringUtils.getString(R.string.default_sort))
        list.add(StringUtils.getString(R.string.average_price_low_high))
        list.add(StringUtils.getString(R.string.average_price_high_low))
        list.add(StringUtils.getString(R.string.recent_opening))
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(
            ActivityManager.getCurrentActivity(), LinearLayoutManager.VERTICAL, false
        )
        mTextAdapter = PriceAdapter()
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mTextAdapter
        // Highlights the restored row before the list is filled; the highlight is kept by the
        // adapter independently of setList.
        mTextAdapter.clickView(mSelectPosition)
        mTextAdapter.setList(list)
        // Row to value mapping: 0 gives "0", 1 gives "5", 2 gives "6" and 3 gives "7"; the
        // position is also returned so the caller can pass it to getInstant next time.
        mTextAdapter.setOnItemClickListener { _, _, position ->
            mTextAdapter.clickView(position)
            val result = FilterResult()
            if( position == 0){
                result.value = "0"
            }
            if(position == 1){
                result.value = "5"
            }
            if (position == 2){
                result.value = "6"
            }
            if (position == 3){
                result.value = "7"
            }
            result.type = type
            result.position = position
            imp?.onSuccess(result)
        }
    }
    /**
     * Declared after initView but initialized when the fragment is constructed; initView replaces
     * this instance before attaching it.
     */
    private var mTextAdapter: PriceAdapter = PriceAdapter()

}
