/*
 * Shows a fixed list of six room-count labels in a three-column grid, and reports the chosen one
 * to a FilterCallBackInterface when okTV is tapped. Row taps and cancelTV only change the pending
 * mSelectPosition and name. The okTV handler then derives the numeric value and the display text
 * from them.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.ui.home.adapter.AreaAdapter

class BuiltUpType : BaseFragment() {
    companion object {
        fun getInstant(selectPosition: Int, type: Int): BuiltUpType {
            val fragment = BuiltUpType()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, selectPosition)
            bundle.putInt(EXT_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }

        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"
    }

    private var imp: FilterCallBackInterface? = null
    override fun getLayoutId(): Int {
        return R.layout.popup_house_type
    }

    private var type: Int = 0
    private var mSelectPosition: Int = -1
    /**
     * Until a row is tapped, the name is the generic house-type label, and cancel restores it.
     */
    private var name: String = StringUtils.getString(R.string.house_type)


    override fun initView(view: View) {
        super.initView(view)
        val bundle = arguments
        if (bundle != null) {
            mSelectPosition = bundle.getInt(EXT_POSTITION, -1)
            type = bundle.getInt(EXT_TYPE, -1)
        }
        requireView().findViewById<LinearLayout>(R.id.popup)
                .setOnClickListener { }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(mActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                RecyclerItemDecoration(
                        resources.getDimension(R.dimen.dp_12).toInt(),
                        3
                )
        )
        val adapter = AreaAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The saved position is handed to the adapter before initData fills the list.
        adapter.clickView(mSelectPosition)
        adapter.setOnItemClickListener { _, _, position ->
            name = adapter.data[position] as String
            adapter.clickView(position)
            mSelectPosition = position
        }
        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            mSelectPosition = -1
            name = StringUtils.getString(R.string.house_type)
            adapter.clickView(-1)
        }
        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            val result = FilterResult()
            // The value is the position plus one. For example, position 2 gives "3", and no
            // selection (-1) gives "0".
            result.value = mSelectPosition.plus(1).toString()
            result.position = mSelectPosition
            result.name = name
            result.type = type

            val selectPosition = mSelectPosition
            if (selectPosition >= 0) {
                // the last entry ("5 rooms and more") is shown with the number 5
                val value = if (selectPosition + 1 == 6) selectPosition else selectPosition + 1
                // Puts the number in front of the label with its first character dropped. For
                // example, position 0 gives "1" followed by the rest of the first label.
                result.result = value.toString() + name.substring(1)
            } else {
                result.result = ""
            }

            imp?.onSuccess(result)
        }
        initData(adapter)
    }

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    /**
     * The order of these six labels fixes each row's position, and so its value from 1 to 6.
     */
    private fun initData(mTextAdapter: AreaAdapter) {
        val list = ArrayList<String>()
        list.add("一室")
        list.add("二室")
        list.add("三室")
        list.add("四室")
        list.add("五室")
        list.add("五室以上")
        mTextAdapter.setList(list)
    }
}
