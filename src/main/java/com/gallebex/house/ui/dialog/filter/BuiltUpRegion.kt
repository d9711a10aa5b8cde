/*
 * Shows a vertical list of districts that it loads over the network, and reports the chosen one to
 * a FilterCallBackInterface when the okTV button is tapped. The starting row comes from the
 * fragment arguments set in getInstant. Row taps and the cancelTV button only change the pending
 * districtCode, name and mSelectPosition. The result is sent only from okTV. When the district
 * response arrives, initData restores name and code from the saved position.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.CityModel
import com.gallebex.house.ui.home.adapter.CityAdapter

class BuiltUpRegion : BaseFragment() {
    companion object {
        /**
         * Stores the position and filter type as arguments, which initView reads back. If a key is
         * missing, initView reads -1 for it.
         */
        fun getInstant(selectPosition: Int, type: Int): BuiltUpRegion {
            val fragment = BuiltUpRegion()
            val bundle = Bundle()
            bundle.putInt(EXT_POSTITION, selectPosition)
            bundle.putInt(EXT_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }

        private const val EXT_POSTITION = "select_position"
        private const val EXT_TYPE = "select_type"
    }

    /**
     * Stays null until setImp is called, so a tap on okTV before that reports nothing.
     */
    private var imp: FilterCallBackInterface? = null
    override fun getLayoutId(): Int {
        return R.layout.popup_region
    }

    private var type: Int = 0
    /**
     * A value of -1 means no row is selected, and initData then leaves name and districtCode as
     * they are.
     */
    private var mSelectPosition: Int = -1

    override fun initView(view: View) {
        super.initView(view)
        val bundle = arguments
        if (bundle != null) {
            mSelectPosition = bundle.getInt(EXT_POSTITION, -1)
            type = bundle.getInt(EXT_TYPE, -1)
        }
        requireView().findViewById<RecyclerView>(R.id.disRecycler).layoutManager =
                LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        requireView().findViewById<RecyclerView>(R.id.disRecycler).adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.data[position] as CityModel.ResponseBean
            mAdapter.clickView(position)
            // A row whose code is "0" leaves districtCode empty, so result.value carries no
            // district for it.
            districtCode = if (bean.code != "0") bean.code else ""
            name = bean.name
            mSelectPosition = position
        }
        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            districtCode = ""
            // Cancel selects row 0 rather than -1 and resets the label to the generic region
            // string.
            mSelectPosition = 0
            name = StringUtils.getString(R.string.house_region)
            mAdapter.clickView(mSelectPosition)
        }
        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            // "不限" (no limit) is reported under the generic region label
            var value = name
            if (value == "不限") {
                value = StringUtils.getString(R.string.house_region)
            }
            val result = FilterResult()
            result.name = value
            result.value = districtCode
            result.type = type
            // The reported position can be passed back to getInstant to reopen with the same row
            // selected.
            result.position = mSelectPosition
            imp?.onSuccess(result)
        }
    }

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    /**
     * districtCode and name hold the pending choice, and only the okTV tap hands them to imp.
     */
    var districtCode: String = ""

    /**
     * This default is swapped for the generic region label on confirm if no row sets a different
     * name.
     */
    var name: String = "不限"


    val mAdapter = CityAdapter()

    override fun initData() {
        RequestMethod.getInstance()
                .addSubscribe(
                        HttpService.createService(AppApi::class.java)
                                .getdistrict("1"),
                        object : BaseObserver<CityModel>() {
                            override fun onSuccess(t: CityModel) {
                                mAdapter.setList(t.response)
                                // Reads mSelectPosition as it is when the response arrives, so the
                                // highlight and the restored name and code match that row.
                                mAdapter.clickView(mSelectPosition)
                                if (mSelectPosition != -1) {
                                    val bean = mAdapter.data[mSelectPosition] as CityModel.ResponseBean
                                    name = bean.name
                                    districtCode = if (bean.code != "0") bean.code else ""
                                }
                            }

                            override fun onFailed(errorCode: Int, message: String) {

                            }
                        }
                )
    }
}
