/*
 * Shows house-type options in a three-column grid loaded from the server, tracks one chosen
 * option, and posts the choice on the default EventBus when the confirm view is tapped. The
 * starting selection comes in through the arguments from newInstance and is highlighted before the
 * data loads. It is turned into a type id and label once getData's response fills the adapter.
 * Item taps, the reset view and the server response all write the same three fields
 * (houseMainTypeId, name, selectPosition), and okTV reads those fields to build the
 * TabDialogCallBack.
 */
package com.gallebex.house.ui.main.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.HouseTypeModel
import com.gallebex.house.ui.home.adapter.TextAdapter
import kotlinx.android.synthetic.main.popup_house_type.*
import org.greenrobot.eventbus.EventBus

/**
 * description：户型筛选
 */
class HouseTypeDialogFragment : BaseFragment() {
    private var mTextAdapter = TextAdapter()
    /**
     * Stays empty until an item is tapped or the restored position is found in the loaded list,
     * and the reset view empties it again. So an empty code is posted when nothing is chosen.
     */
    private var houseMainTypeId: String = ""
    var name = StringUtils.getString(R.string.house_type)

    /**
     * -1 means no choice, and it is the value the reset view writes back.
     */
    var selectPosition = -1
    var page = ""

    companion object {
        fun newInstance(selectPosition: Int, page: String): HouseTypeDialogFragment {
            val args = Bundle()
            args.putInt("selectPosition", selectPosition)
            args.putString("page", page)
            val fragment = HouseTypeDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            selectPosition = it.getInt("selectPosition")
            page = it.getString("page")!!
        }

        recyclerView.layoutManager =
            GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        recyclerView.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(
                    R.dimen.dp_12
                ).toInt(), 3
            )
        )
        mTextAdapter = TextAdapter()
        recyclerView.adapter = mTextAdapter
        // Highlights the passed-in position before any data exists; getData later fills the list
        // and resolves that index to an id and name.
        mTextAdapter.clickView(selectPosition)

        mTextAdapter.setOnItemClickListener { _, _, position ->
            houseMainTypeId = "" + mTextAdapter.data[position].typeId
            name = mTextAdapter.data[position].name
            mTextAdapter.clickView(position)
            selectPosition = position
        }

        cancelTV.setOnClickListener {
            houseMainTypeId = ""
            selectPosition = -1
            name = StringUtils.getString(R.string.house_type)
            mTextAdapter.clickView(-1)
        }

        okTV.setOnClickListener {
            val callBack = TabDialogCallBack()
            callBack.leftPosition = selectPosition
            callBack.resultName = name
            callBack.code = houseMainTypeId
            callBack.page = page
            callBack.type = TabType.TYPE_HOUSE
            EventBus.getDefault().post(callBack)
        }
        getData()
    }

    private fun getData() {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).gethousemaintype(
                "0"
            ), object : BaseObserver<HouseTypeModel>() {
                override fun onSuccess(response: HouseTypeModel) {
                    mTextAdapter.setList(response.response)
                    // The range check covers -1 and any stored index beyond the new list. Without
                    // this block, okTV would post an empty code and the default label for a
                    // restored position.
                    if (selectPosition in mTextAdapter.data.indices) {
                        houseMainTypeId = "" + mTextAdapter.data[selectPosition].typeId
                        name = mTextAdapter.data[selectPosition].name
                    }
                }

                // A failed request leaves the list empty and the fields at their argument or
                // default values.
                override fun onFailed(state: Int, message: String?) {

                }
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_house_type
    }
}
