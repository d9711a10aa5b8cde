/*
 * Shows a grid of seven floor-area ranges in square metres and turns a tap into a lower and upper
 * bound. On confirm it posts those bounds as a TabDialogCallBack of type TYPE_AREA on the default
 * EventBus. The chosen position, the bounds and the page tag live in fields shared by the item,
 * cancel and confirm listeners. Cancel clears them, and confirm reads whatever they hold at that
 * moment. newInstance supplies the starting position and page through arguments, and getData fills
 * the adapter after the listeners are set.
 */
package com.gallebex.house.ui.main.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.ui.home.adapter.AreaAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 面积视图
 * @ClassName AreaDialogFragment
 */
class AreaDialogFragment : BaseFragment() {
    /**
     * Index of the highlighted range. After cancel it is -1, meaning no selection.
     */
    var selectPosition = 0
    private var mTextAdapter = AreaAdapter()
    /**
     * Lower and upper bounds as text. Both empty means no limit, and the item listener and cancel
     * always set the two together.
     */
    var areaSmall = ""
    var areaBig = ""
    /**
     * Copied unchanged into each posted callback.
     */
    var page = ""

    override fun getLayoutId(): Int {
        return R.layout.popup_house_type
    }

    override fun initView(view: View) {
        super.initView(view)
        if (arguments != null) {
            selectPosition = requireArguments().getInt("selectPosition")
            // Whenever arguments exist they must hold a "page" string, or the !! throws.
            page = requireArguments().getString("page")!!
        }
        // Three columns, matching the column count given to the item decoration below, which uses
        // dp_12 spacing.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(
            ActivityManager.getCurrentActivity(),
            3
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(), 3
            )
        )
        // Replaces the adapter created by the field initializer, so the instance attached here is
        // the one getData later fills.
        mTextAdapter = AreaAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mTextAdapter
        // Highlights the passed-in position, but areaSmall and areaBig stay empty until a tap.
        // Confirming right away therefore posts the no-limit name while leftPosition keeps that
        // position.
        mTextAdapter.clickView(selectPosition)
        mTextAdapter.setOnItemClickListener { _, _, position ->
            mTextAdapter.clickView(position)
            selectPosition = position
            // Each index picks the range listed at the same index in getData; for example, tapping
            // index 1 sets the bounds to 50 and 70.
            if (position == 0) {
                areaSmall = "0"
                areaBig = "50"
            }
            if (position == 1) {
                areaSmall = "50"
                areaBig = "70"
            }
            if (position == 2) {
                areaSmall = "70"
                areaBig = "90"
            }
            if (position == 3) {
                areaSmall = "90"
                areaBig = "110"
            }
            if (position == 4) {
                areaSmall = "100"
                areaBig = "130"
            }
            if (position == 5) {
                areaSmall = "130"
                areaBig = "150"
            }
            if (position == 6) {
                areaSmall = "150"
                areaBig = "1000"
            }
        }

        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            // Passes -1 to clickView and empties both bounds, so a following confirm reports no
            // limit with leftPosition -1.
            mTextAdapter.clickView(-1)
            areaSmall = ""
            areaBig = ""
            selectPosition = -1
        }

        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            val areaCallBack = TabDialogCallBack()
            // With bounds set, for example 70 and 90, the name becomes "70-90m²". With both empty,
            // the no_limit string is used instead.
            if (StringUtils.isEmpty(areaSmall) && StringUtils.isEmpty(areaBig)) {
                areaCallBack.resultName = StringUtils.getString(R.string.no_limit)
            } else {
                areaCallBack.resultName = "$areaSmall-${areaBig}m²"
            }
            areaCallBack.small = areaSmall
            areaCallBack.big = areaBig
            areaCallBack.leftPosition = selectPosition
            areaCallBack.page = page
            areaCallBack.type = TabType.TYPE_AREA
            // Posting does not dismiss this view, and every subscriber to TabDialogCallBack on the
            // default bus receives it.
            EventBus.getDefault().post(areaCallBack)
        }
        getData()
    }

    private fun getData() {
        // This order must match the position checks in the item listener, because the tapped index
        // alone decides the bounds.
        val textList: MutableList<String> = ArrayList()
        textList.add("50m²以下")
        textList.add("50-70m²")
        textList.add("70-90m²")
        textList.add("90-110m²")
        textList.add("100-130m²")
        textList.add("130-150m²")
        textList.add("150m²以上")
        mTextAdapter.setList(textList)
    }


    companion object {
        /**
         * Position and page go into the arguments Bundle, which Android keeps when the fragment is
         * re-created, and initView reads them back.
         */
        fun newInstance(selectPosition: Int, page: String): AreaDialogFragment {
            val args = Bundle()
            args.putInt("selectPosition", selectPosition)
            args.putString("page", page)
            val fragment = AreaDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
