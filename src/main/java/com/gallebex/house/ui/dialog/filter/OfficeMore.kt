/*
 * A filter panel fragment that lets the user pick at most one item from each of two three-column
 * grids and reports the picks when the confirm button is pressed. getInstant stores the starting
 * selections and a type code in the argument bundle. initView reads them back before wiring the
 * grids, so each adapter receives its restored position. initData loads both grids separately
 * through link-menu requests. Tapping an item records its position and resolves it to a
 * FilterModel. Cancel clears both choices. Confirm packs the positions, the models' ids and a
 * label into a FilterResult for the listener given to setImp.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.FilterModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.secondhand.adapters.DecorationAdapter

@Suppress("DEPRECATION")
class OfficeMore : BaseFragment() {

    /**
     * Feeds the type grid; its item list is replaced whenever the type request succeeds.
     */
    private val mShopsAdapter: DecorationAdapter = DecorationAdapter()
    private val mSpecialAdapter: DecorationAdapter = DecorationAdapter()

    /**
     * The model behind the chosen type. It stays null until a position inside the adapter's loaded
     * list is resolved, and cancel sets it back to null.
     */
    private var shopsTypeResult: FilterModel? = null
    private var specialResult: FilterModel? = null
    private var imp: FilterCallBackInterface? = null
    private var type = 0
    private var name: String = StringUtils.getString(R.string.second_hand_more)

    /**
     * A value of -1 means nothing is chosen. Any value outside the adapter's range is also ignored
     * when it is resolved to a model.
     */
    private var shopsTypeSelectPosition = -1 //商铺类型选择位置

    private var shopsSpecialSelectPosition = -1 //商铺特色选择位置

    companion object {
        private val EXT_SHOPS_TYPE_SELECT_POSTITION = "select_shopsTypeSelect_position"
        private val EXT_SHOPS_SPECIAL_SELECT_POSTITION = "select_shopsSpecialSelect_position"
        private val EXT_TYPE = "select_type"
        /**
         * Pass -1 for a grid with no starting choice. type is copied unchanged into every
         * FilterResult this panel sends.
         */
        fun getInstant(
            shopsTypeSelectPosition: Int,
            shopsSpecialSelectPosition: Int,
            type: Int,
        ): OfficeMore {
            val areaFragment = OfficeMore()
            val args = Bundle()
            args.putInt(EXT_SHOPS_TYPE_SELECT_POSTITION, shopsTypeSelectPosition)
            args.putInt(EXT_TYPE, type)
            args.putInt(EXT_SHOPS_SPECIAL_SELECT_POSTITION, shopsSpecialSelectPosition)
            areaFragment.arguments = args
            return areaFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_shops_more
    }

    override fun initView(view: View) {
        super.initView(view)
        // A missing key reads as -1. With no bundle at all, the fields keep their initial values
        // of -1, -1 and 0.
        arguments?.let {
            shopsTypeSelectPosition = it.getInt(EXT_SHOPS_TYPE_SELECT_POSTITION, -1)
            shopsSpecialSelectPosition = it.getInt(EXT_SHOPS_SPECIAL_SELECT_POSTITION, -1)
            type = it.getInt(EXT_TYPE, -1)
        }

        // The layout also has rent-type and lease widgets that this panel hides, and the
        // build-type heading gets its own text.
        requireView().findViewById<RecyclerView>(R.id.rv_rent_type).visibility = View.GONE
        initShopsTypeView()
        initShopsSpecialView()

        requireView().findViewById<TextView>(R.id.tv_lease_type).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_build_type).text = "写字楼类型"

        // Cancel only resets local state. The listener learns of the cleared choice only when
        // confirm is pressed next.
        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            mShopsAdapter.clickView(-1)
            mSpecialAdapter.clickView(-1)
            shopsTypeSelectPosition = -1
            shopsSpecialSelectPosition = -1
            shopsTypeResult = null
            specialResult = null
        }

        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            // Positions restored from arguments are resolved here, because no tap has resolved
            // them yet. If the list has not loaded, the position is out of range and the result
            // keeps its old value.
            whichOneShopsType(shopsTypeSelectPosition)
            whichOneShopsSpecial(shopsSpecialSelectPosition)
            val mList = ArrayList<FilterModel>()
            var typeId = ""
            if (shopsTypeResult != null) {
                mList.add(shopsTypeResult!!)
                typeId = (shopsTypeResult as FilterModel).id
            }
            var value = ""
            if (specialResult != null) {
                mList.add(specialResult!!)
                value = (specialResult as FilterModel).id
            }
            // For example, a type and a feature both picked gives "筛选(2)". Nothing picked falls
            // back to the default string.
            name = if (mList.isEmpty()) {
                StringUtils.getString(R.string.second_hand_more)
            } else {
                "筛选(" + mList.size + ")"
            }
            // The positions are sent raw, with -1 when nothing is picked. typeValue and value hold
            // the models' ids, or empty strings when nothing is picked.
            val result = FilterResult()
            result.type = type
            result.typePosition = shopsTypeSelectPosition
            result.position = shopsSpecialSelectPosition
            result.name = name
            result.typeValue = typeId
            result.value = value
            imp?.onSuccess(result)
        }
    }

    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    override fun initData() {
        getLinkMenuShopsType()
        getLinkMenuShopsFeatures()
    }

    /**
     * The bounds check leaves the previous result untouched for -1 or for a position past the
     * loaded items.
     */
    private fun whichOneShopsType(position: Int) {
        if (position >= 0 && position < mShopsAdapter.itemCount) {
            val filterModel = mShopsAdapter.getItem(position)
            shopsTypeResult = filterModel
        }
    }

    private fun whichOneShopsSpecial(position: Int) {
        if (position >= 0 && position < mSpecialAdapter.itemCount) {
            val filterModel = mSpecialAdapter.getItem(position)
            specialResult = filterModel
        }
    }


    private fun initShopsTypeView() {
        requireView().findViewById<RecyclerView>(R.id.rv_shops_type).apply {
            // The spacing dimension is truncated to whole pixels, and its column count of 3
            // matches the grid's.
            layoutManager = GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
            addItemDecoration(
                RecyclerItemDecoration(
                    this@OfficeMore.resources.getDimension(R.dimen.dp_12)
                        .toInt(), 3
                )
            )
            adapter = mShopsAdapter
        }

        // The restored position goes to the adapter before any data is loaded. Later taps
        // overwrite both the highlight and the stored position.
        mShopsAdapter.clickView(shopsTypeSelectPosition)
        mShopsAdapter.setOnItemClickListener { _, _, position: Int ->
            mShopsAdapter.clickView(position)
            shopsTypeSelectPosition = position
            whichOneShopsType(position)
        }
    }

    private fun initShopsSpecialView() {
        requireView().findViewById<RecyclerView>(R.id.rv_characteristic_type).apply {
            layoutManager = GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
            addItemDecoration(
                RecyclerItemDecoration(
                    this@OfficeMore.resources.getDimension(R.dimen.dp_12).toInt(), 3
                )
            )
            adapter = mSpecialAdapter
        }

        mSpecialAdapter.clickView(shopsSpecialSelectPosition)
        mSpecialAdapter.setOnItemClickListener { _, _, position: Int ->
            mSpecialAdapter.clickView(position)
            shopsSpecialSelectPosition = position
            whichOneShopsSpecial(position)
        }
    }

    /**
     * The menu id constant is turned into a string for the request. Data that is present replaces
     * the grid's list. A null body or a failure is ignored, so the grid keeps whatever it showed
     * before.
     */
    private fun getLinkMenuShopsType() {
        val bean = PostBean()
        bean.menuId = "" + Constants.Filters.FILTER_OFFICE_BUILDING_TYPE
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getLinkMenu(bean),
            object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    if (null != response.data) {
                        mShopsAdapter.setList(response.data)
                    }
                }

                override fun onFailed(state: Int, message: String) {
                }
            })
    }

    /**
     * This works like the type request, but uses the features menu id and fills the feature grid.
     */
    private fun getLinkMenuShopsFeatures() {
        val bean = PostBean()
        bean.menuId = "" + Constants.Filters.FILTER_OFFICE_BUILDING_FEATURES
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getLinkMenu(bean),
            object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    if (null != response.data) {
                        mSpecialAdapter.setList(response.data)
                    }
                }

                override fun onFailed(state: Int, message: String) {
                }
            })
    }
}
