/*
 * Shows house types loaded from the network as a three-column grid and lets the user pick one,
 * reset the pick, or confirm it. getInstant stores a starting position and a filter type in the
 * arguments, which initView reads before wiring up the grid and buttons. The click handlers and
 * the network callback share mPosition, typeId and name. Confirming packs these into a
 * FilterResult for the callback given to setImp, which must be set first or the result is dropped.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.HouseTypeModel
import com.gallebex.house.ui.home.adapter.CityAdapter
import com.gallebex.house.ui.home.adapter.TextAdapter

class HouseTypeRegion : BaseFragment() {
    /**
     * Index of the highlighted item: 0 when no argument is given, and -1 after a reset.
     */
    private var mPosition = 0
    private var type = 0
    private var mTextAdapter = TextAdapter()
    private var imp: FilterCallBackInterface? = null
    /**
     * Java code sets this through setId.
     */
    @set:JvmName("setId")
    var typeId = ""
    var name = StringUtils.getString(R.string.house_type)
    val mAdapter: CityAdapter = CityAdapter()
    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            mPosition = it.getInt(EXT_POSTITION, 0)
            // Set to -1 when the argument is absent.
            type = it.getInt(EXT_TYPE, -1)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .setLayoutManager(GridLayoutManager(mActivity, 3))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12)
                    .toInt(), 3
            )
        )
        mTextAdapter = TextAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(mTextAdapter)
        // Highlights the starting position before any data arrives, so the grid shows it as soon
        // as the list loads.
        mTextAdapter.clickView(mPosition)
        mTextAdapter.setOnItemClickListener { adapter, view, position ->
            typeId = "" + (mTextAdapter.data[position] as HouseTypeModel.ResponseBean).typeId
            name = (mTextAdapter.data[position] as HouseTypeModel.ResponseBean).name
            mTextAdapter.clickView(position)
            mPosition = position
        }

        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            typeId = ""
            // -1 clears the highlight, and the callback receives it as the position after a reset.
            mPosition = -1
            name = StringUtils.getString(R.string.house_type)
            mTextAdapter.clickView(-1)
        }
        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            val result = FilterResult()
            result.type = type
            result.position = mPosition
            result.value = typeId
            result.name = name
            imp?.onSuccess(result)
        }
    }

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    override fun initData() {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).gethousemaintype("0"),
            object : BaseObserver<HouseTypeModel>() {
                override fun onSuccess(response: HouseTypeModel) {
                    mTextAdapter.setList(response.response)
                    // Fills typeId and name from the starting position only when the user has not
                    // picked yet and the index fits the list. For example, mPosition 2 with five
                    // items takes item 2, while -1 or 7 leaves them unset.
                    if (typeId.isEmpty() && mPosition in mTextAdapter.data.indices) {
                        val item = mTextAdapter.data[mPosition] as HouseTypeModel.ResponseBean
                        typeId = "" + item.typeId
                        name = item.name
                    }
                }

                // Failures are ignored, which leaves the grid empty.
                override fun onFailed(state: Int, message: String?) {}
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_house_type
    }

    companion object {
        fun getInstant(position: Int, type: Int): HouseTypeRegion {
            val region = HouseTypeRegion()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, position)
            bundle.putInt(EXT_TYPE, type)
            region.arguments = bundle
            return region
        }

        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"
    }
}
