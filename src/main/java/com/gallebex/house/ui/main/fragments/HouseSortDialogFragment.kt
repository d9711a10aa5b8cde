/*
 * Shows a vertical list of four sort options and posts a TabDialogCallBack of type TYPE_SORT on
 * the default EventBus as soon as an option is tapped, with no separate confirm step. The starting
 * highlight and page tag come from newInstance arguments. Each tap maps the row index to a sort
 * code, which is sent with that index and the page.
 */
package com.gallebex.house.ui.main.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.gallebex.house.R
import com.gallebex.house.ui.home.adapter.PriceAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 排序视图
 * @ClassName HouseSortDialogFragment
 */
class HouseSortDialogFragment : BaseFragment() {
    /**
     * Read only to set the initial highlight; taps do not update it.
     */
    var selectPosition = 0
    private var mTextAdapter = PriceAdapter()
    var page = ""

    override fun getLayoutId(): Int {
        return R.layout.popup_house_sort
    }

    override fun initView(view: View) {
        super.initView(view)
        if (arguments != null) {
            selectPosition = requireArguments().getInt("selectPosition")
            // Whenever arguments exist they must hold a "page" string, or the !! throws.
            page = requireArguments().getString("page")!!
        }
        // Labels come from string resources, in the same order the item listener uses to pick
        // codes.
        val textList: MutableList<String> = ArrayList()
        textList.add(StringUtils.getString(R.string.default_sort))
        textList.add(StringUtils.getString(R.string.average_price_low_high))
        textList.add(StringUtils.getString(R.string.average_price_high_low))
        textList.add(StringUtils.getString(R.string.recent_opening))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(
            ActivityManager.getCurrentActivity(),
            LinearLayoutManager.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mTextAdapter
        mTextAdapter.setList(textList)
        mTextAdapter.clickView(selectPosition)
        mTextAdapter.setOnItemClickListener { _, _, p ->
            mTextAdapter.clickView(p)
            val data = TabDialogCallBack()
            // Row indices map to codes 0, 5, 6 and 7, so tapping the third row (index 2) sends
            // "6". Any index above 3 would leave code unassigned.
            if (p == 0) {
                data.code = "0"
            }
            if (p == 1) {
                data.code = "5"
            }
            if (p == 2) {
                data.code = "6"
            }
            if (p == 3) {
                data.code = "7"
            }
            // The tapped row index is sent as leftPosition alongside the code and page.
            data.leftPosition = p
            data.page = page
            data.type = TabType.TYPE_SORT
            // Each tap posts immediately and does not dismiss this view, so repeated taps post
            // repeated events.
            EventBus.getDefault().post(data)
        }
    }


    companion object {
        fun newInstance(selectPosition: Int, page: String): HouseSortDialogFragment {
            val args = Bundle()
            args.putInt("selectPosition", selectPosition)
            args.putString("page", page)
            val fragment = HouseSortDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
