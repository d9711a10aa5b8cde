/*
 * Shows a two-level picker: a list of regions on the left and, for the chosen region, a list of
 * its districts on the right. When the user presses OK, the choice is posted on EventBus as a
 * TabDialogCallBack. newInstance stores the starting positions and page in the arguments, and
 * initView reads them back and wires both CityAdapters. getData loads the regions, highlights
 * leftPosition, and calls getArea to fill the district list. The click handlers and both network
 * callbacks share the selection fields (positions, codes and names), and OK posts whatever they
 * hold at that moment.
 */
package com.gallebex.house.ui.main.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.CityModel
import com.gallebex.house.ui.home.adapter.CityAdapter
import com.gallebex.house.view.RecyclerViewDivider

import org.greenrobot.eventbus.EventBus

class RegionDialogFragment : BaseFragment() {
    var mContext: Context? = null
    var leftPosition = 0
    var rightPosition = 0
    /**
     * Replaced in initView. The click handlers and network callbacks read this field, so they
     * always use the current adapter.
     */
    private var mCityAdapter = CityAdapter()
    private var mAreaAdapter = CityAdapter()
    var districtCode = ""
    var regionCode = ""
    var name: String = StringUtils.getString(R.string.house_region)
    var districtName: String = StringUtils.getString(R.string.house_region)
    var page = ""

    override fun initData() {
        super.initData()
        getData()
    }

    override fun initView(view: View) {
        super.initView(view)
        // Without arguments, the defaults stay: both positions are 0 and page is empty.
        if (arguments != null) {
            leftPosition = arguments!!.getInt("leftPosition")
            rightPosition = arguments!!.getInt("rightPosition")
            page = arguments!!.getString("page")!!
        }
        requireView().findViewById<RecyclerView>(R.id.disRecycler).layoutManager = LinearLayoutManager(ActivityManager.getCurrentActivity(), LinearLayoutManager.VERTICAL, false)
        mCityAdapter = CityAdapter()
        requireView().findViewById<RecyclerView>(R.id.disRecycler).adapter = mCityAdapter
        requireView().findViewById<RecyclerView>(R.id.disRecycler).addItemDecoration(RecyclerViewDivider(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f), Color.parseColor("#dedede")))
        mCityAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mCityAdapter.data[position] as CityModel.ResponseBean
            // Clicking the region that is already selected does nothing. Otherwise the district
            // list is refetched for the new code. An item with code "0" clears both codes and
            // hides the district list.
            if (regionCode != item.code) {
                mCityAdapter.clickView(position)
                getArea(item.code)
                if (item.code != "0") {
                    regionCode = item.code
                    requireView().findViewById<RecyclerView>(R.id.regionRecycler).visibility = View.VISIBLE
                } else {
                    regionCode = ""
                    districtCode = ""
                    requireView().findViewById<RecyclerView>(R.id.regionRecycler).visibility = View.GONE
                }
                name = item.name
                leftPosition = position
                // The district list is about to be replaced, so the district selection goes back
                // to row 0 and districtName is emptied. OK then falls back to the region name
                // until a district is picked or getArea restores one.
                rightPosition = 0
                districtCode = ""
                districtName = ""
                if (mAreaAdapter.data.isNotEmpty()) { mAreaAdapter.clickView(rightPosition) }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.regionRecycler).layoutManager = LinearLayoutManager(mContext)
        mAreaAdapter = CityAdapter()
        requireView().findViewById<RecyclerView>(R.id.regionRecycler).adapter = mAreaAdapter
        mAreaAdapter.clickView(rightPosition)
        // A restored leftPosition of 0 keeps the district list hidden, matching what a click on
        // row 0 does when that row's code is "0".
        if (leftPosition != 0) {
            requireView().findViewById<RecyclerView>(R.id.regionRecycler).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.regionRecycler).visibility = View.GONE
        }
        requireView().findViewById<RecyclerView>(R.id.regionRecycler).addItemDecoration(RecyclerViewDivider(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f), Color.parseColor("#e6e6e6")))
        mAreaAdapter.setOnItemClickListener { adapter, view, position ->
            mAreaAdapter.clickView(position)
            val item = mAreaAdapter.data[position] as CityModel.ResponseBean
            // A code of "0" leaves districtCode empty but still records the row's name.
            districtCode = if (item.code != "0") item.code else ""
            rightPosition = position
            districtName = item.name
        }
        // Cancel resets the selection to the defaults and hides the district list, but posts
        // nothing; only OK emits a result.
        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            // Only the fields and highlights are reset here. The district adapter keeps its old
            // rows, merely hidden.
            districtCode = ""
            regionCode = ""
            leftPosition = 0
            rightPosition = 0
            name = StringUtils.getString(R.string.house_region)
            districtName = StringUtils.getString(R.string.house_region)
            mCityAdapter.clickView(leftPosition)
            mAreaAdapter.clickView(rightPosition)
            requireView().findViewById<RecyclerView>(R.id.regionRecycler).visibility = View.GONE
        }
        // Post the chosen region to the tab bar
        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            var name = if (regionCode.isNotEmpty() || districtCode.isNotEmpty()) {
                if (regionCode.isNotEmpty() && districtCode.isNotEmpty()) {
                    districtCode

                } else {
                    if (regionCode.isNotEmpty()) {
                        regionCode
                    } else {
                        ""
                    }
                }
            } else {
                ""
            }
            // The result label prefers the district name and falls back to the region name. For
            // example, region "X" with district row 不限 gives "X", and district "Y" gives "Y". If
            // the result is still the literal 不限, the house_region string is used instead.
            name = if (districtName != "不限" && districtName.isNotEmpty()) {
                districtName
            } else {
                this.name
            }
            if (name == "不限") {
                name = StringUtils.getString(R.string.house_region)
            }
            // TYPE_REGION tells subscribers that this result came from the region dialog. page is
            // echoed back as received in the arguments.
            val callBack = TabDialogCallBack()
            callBack.leftPosition = leftPosition
            callBack.rightPosition = rightPosition
            callBack.resultName = name
            callBack.regionCode = regionCode
            callBack.districtCode = districtCode
            callBack.page = page
            callBack.type = TabType.TYPE_REGION
            EventBus.getDefault().post(callBack)
        }
    }

    /**
     * Fetches the region list and then restores the highlight at leftPosition. It also calls
     * getArea for that region, so its districts load, and sets name, plus regionCode unless the
     * code is "0". Failures are ignored, and the lists stay as they were.
     */
    fun getData() {
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getdistrict("1"), object : BaseObserver<CityModel>() {
                    override fun onSuccess(cityModel: CityModel) {
                        mCityAdapter.setList(cityModel.response)
                        mCityAdapter.clickView(leftPosition)
                        // AdapterView.INVALID_POSITION is -1. This check only skips that value;
                        // any other leftPosition is used directly as an index.
                        if (leftPosition != AdapterView.INVALID_POSITION) {
                            val item = mCityAdapter.data[leftPosition]
                            val bean = item as CityModel.ResponseBean
                            getArea(bean.code)
                            name = bean.name
                            if (bean.code != "0") {
                                regionCode = bean.code
                            }
                        }
                    }

                    override fun onFailed(code: Int, errorMsg: String) {

                    }
                })
    }

    /**
     * Replaces the district rows for the given region code and re-highlights rightPosition, which
     * is 0 after a region click. It then restores districtName, and districtCode unless the row's
     * code is "0". On failure it hides the district list.
     */
    fun getArea(code: String?) {
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getnewhousedistrict(code), object : BaseObserver<CityModel>() {
                    override fun onSuccess(cityModel: CityModel) {
                        mAreaAdapter.setList(cityModel.response)
                        mAreaAdapter.clickView(rightPosition)
                        // An empty response leaves districtName and districtCode untouched.
                        if (rightPosition != AdapterView.INVALID_POSITION && mAreaAdapter.data.isNotEmpty()) {
                            val item = mAreaAdapter.data[rightPosition] as CityModel.ResponseBean
                            districtName = item.name
                            if (item.code != "0") {
                                districtCode = item.code
                            }
                        }
                    }

                    override fun onFailed(code: Int, errorMsg: String?) {
                        // view is read through a safe call, so a failure arriving after the view
                        // is gone does nothing.
                        view?.findViewById<RecyclerView>(R.id.regionRecycler)?.visibility = View.GONE
                    }

                })
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_house_city
    }

    companion object {
        /**
         * The three keys written here are the ones initView reads. page must be present, because
         * initView dereferences it non-null.
         */
        fun newInstance(leftPosition: Int, rightPosition: Int, page: String): RegionDialogFragment {
            val args = Bundle()
            args.putInt("leftPosition", leftPosition)
            args.putInt("rightPosition", rightPosition)
            args.putString("page", page)
            val fragment = RegionDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
