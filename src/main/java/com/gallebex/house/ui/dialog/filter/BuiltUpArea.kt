/*
 * Fragment that offers seven built-up area ranges in a three-column grid. A tap records the
 * position and its min and max strings; cancel clears them, and OK sends a FilterResult through
 * the callback given to setImp. The starting selection and a type value come from arguments
 * written by getInstant, and type is sent back unchanged in the result.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.gallebex.house.R
import com.gallebex.house.ui.home.adapter.AreaAdapter
import kotlinx.android.synthetic.main.popup_house_type.*

class BuiltUpArea : BaseFragment(){

    // Set through setImp. While it is null, pressing OK sends nothing.
    private var imp: FilterCallBackInterface? = null

    private var type: Int = 0

    private var min: String = ""
    private var max: String = ""
    // -1 means nothing is selected. applyBounds has no case for it, so min and max stay empty.
    private var mSelectPosition: Int = -1

    companion object {

        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"

        /**
         * Use this instead of the constructor so initView can read the preselected position and
         * type. Missing arguments fall back to -1 and 0.
         */
        fun getInstant(selectPosition: Int, type: Int): BuiltUpArea {
            val fragment = BuiltUpArea()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, selectPosition)
            bundle.putInt(EXT_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_house_type
    }

    override fun initView(view: View) {
        super.initView(view)

        val bundle = arguments
        if (bundle != null) {
            mSelectPosition = bundle.getInt(EXT_POSTITION, -1)
            type = bundle.getInt(EXT_TYPE, 0)
        }

        recyclerView.layoutManager =
            GridLayoutManager(mActivity, 3)
        recyclerView.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(), 3
            )
        )
        val mTextAdapter = AreaAdapter()
        recyclerView.adapter = mTextAdapter
        // Restores the preselected item and its bounds before any tap.
        mTextAdapter.clickView(mSelectPosition)
        applyBounds(mSelectPosition)


        mTextAdapter.setOnItemClickListener { adapter, view, position ->
            mTextAdapter.clickView(position)
            mSelectPosition = position
            applyBounds(position)
        }
        // Clears the highlight, the bounds and the position but sends nothing. Only OK calls the
        // callback.
        cancelTV.setOnClickListener {
            mTextAdapter.clickView(-1)
            min = ""
            max = ""
            mSelectPosition = -1
        }
        // With both bounds empty the result text is the no_limit string. Otherwise position 2, for
        // example, gives "70-90m²".
        okTV.setOnClickListener {
            val result = FilterResult()
            result.minValue = min
            result.maxValue = max
            result.position = mSelectPosition
            result.type = type
            if (StringUtils.isEmpty(min) && StringUtils.isEmpty(max)) {
                result.result = StringUtils.getString(R.string.no_limit)
            } else {
                result.result = min + "-" + max + "m\u00B2"
            }
            imp?.onSuccess(result)

        }


        initAreaData(mTextAdapter)
    }

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }


    // Maps a grid position to min and max strings. Any position outside 0 to 6 leaves the previous
    // values as they are.
    private fun applyBounds(position: Int) {
        when (position) {
            0 -> {
                min = "0"
                max = "50"
            }
            1 ->{
                min = "50"
                max = "70"
            }
            2 ->{
                min = "70"
                max = "90"
            }
            3 ->{
                min = "90"
                max = "110"
            }
            4 ->{
                min = "100"
                max = "130"
            }
            5 ->{
                min = "130"
                max = "150"
            }
            6 ->{
                min = "150"
                max = "1000"
            }
        }
    }

    // The order must match the position cases in applyBounds.
    private fun initAreaData(mTextAdapter: AreaAdapter) {

        // These labels are only display text. The bounds that are sent come from applyBounds.
        val mDatas = ArrayList<String>()
        mDatas.add("50m\u00B2以下")
        mDatas.add("50-70m\u00B2")
        mDatas.add("70-90m\u00B2")
        mDatas.add("90-110m\u00B2")
        mDatas.add("100-130m\u00B2")
        mDatas.add("130-150m\u00B2")
        mDatas.add("150m\u00B2以上")

        mTextAdapter.setList(mDatas)

    }

}
