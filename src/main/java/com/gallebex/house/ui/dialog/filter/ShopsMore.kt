/*
 * Shows a filter panel for shop listings with three single-choice grids: rent or transfer (two
 * fixed entries, shown only when rentSaleType is 0), shop type and shop features (both filled by
 * network menu requests). Selections restored from the arguments bundle are highlighted first;
 * each tap then updates that grid's position and its FilterModel result. Cancel clears all three,
 * and OK re-derives the results from the stored positions and builds a FilterResult with ids,
 * positions and a count-based title. That result goes to the callback registered through setImp.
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
import com.gallebex.house.ui.home.adapter.AreaAdapter
import com.gallebex.house.ui.secondhand.adapters.DecorationAdapter

class ShopsMore : BaseFragment() {

    /**
     * Receives the FilterResult when OK is pressed; if setImp was never called the result is built
     * and dropped.
     */
    private var imp: FilterCallBackInterface? = null
    /**
     * Chosen entry per group; null means the group is unselected and adds neither an id nor a
     * count to the OK result.
     */
    private var rentTypeResult: FilterModel? = null
    private var shopsTypeResult: FilterModel? = null
    private var specialResult: FilterModel? = null
    /**
     * These field adapters are replaced in initView and the init helpers; initData and the network
     * callbacks write to whichever instance the field holds at that moment.
     */
    private var mRentTypeAdapter = AreaAdapter()
    private var mShopsAdapter = DecorationAdapter()
    private var mSpecialAdapter = DecorationAdapter()
    /**
     * Not used for anything here except being copied into FilterResult.type on OK.
     */
    private var type = 0
    /**
     * 0 shows the rent-type grid and its heading; any other value hides both.
     */
    private var rentSaleType = 0
    private var name: String = StringUtils.getString(R.string.second_hand_more)
    /**
     * -1 means nothing selected in that grid; all three positions are returned on OK so a caller
     * can pass them back into getInstant.
     */
    private var rentTypeSelectPosition = -1
    private var shopsTypeSelectPosition = -1
    private var shopsSpecialSelectPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.popup_shops_more
    }

    companion object {
        private const val EXT_RENT_TYPE_POSTITION = "rent_type_select_position"
        private const val EXT_SHOPS_TYPE_POSTITION = "shops_type_select_position"
        private const val EXT_SHOPS_SPECIAL_POSTITION = "shops_special_select_position"
        private const val EXT_TYPE = "select_type"
        private const val EXT_RENT_SALE_TYPE = "rent_sale_type"
        /**
         * Stores the initial selections in the arguments bundle, which initView reads back.
         */
        fun getInstant(
            rentTypeSelectPosition: Int,
            shopsTypeSelectPosition: Int,
            shopsSpecialSelectPosition: Int,
            rentSaleType: Int,
            type: Int
        ): ShopsMore {
            val mShopsMore = ShopsMore()
            val args = Bundle()
            args.putInt(EXT_RENT_TYPE_POSTITION, rentTypeSelectPosition)
            args.putInt(EXT_SHOPS_TYPE_POSTITION, shopsTypeSelectPosition)
            args.putInt(EXT_SHOPS_SPECIAL_POSTITION, shopsSpecialSelectPosition)
            args.putInt(EXT_RENT_SALE_TYPE, rentSaleType)
            args.putInt(EXT_TYPE, type)
            mShopsMore.arguments = args
            return mShopsMore
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            // Missing keys fall back to -1 for positions and type, and 0 for rentSaleType, so the
            // rent grid is shown by default.
            rentTypeSelectPosition = it.getInt(EXT_RENT_TYPE_POSTITION, -1)
            shopsTypeSelectPosition = it.getInt(EXT_SHOPS_TYPE_POSTITION, -1)
            shopsSpecialSelectPosition = it.getInt(EXT_SHOPS_SPECIAL_POSTITION, -1)
            type = it.getInt(EXT_TYPE, -1)
            rentSaleType = it.getInt(EXT_RENT_SALE_TYPE, 0)

        }
        requireView().findViewById<RecyclerView>(R.id.rv_rent_type).layoutManager =
            GridLayoutManager(mActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_rent_type).addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(),
                3
            )
        )
        // Installs a new adapter before any items exist; the two-entry list from initData only
        // reaches this grid if initView has already run.
        mRentTypeAdapter = AreaAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_rent_type).adapter = mRentTypeAdapter
        // Highlights the restored position even though the list is still empty at this point.
        mRentTypeAdapter.clickView(rentTypeSelectPosition)
        mRentTypeAdapter.setOnItemClickListener { _, _, position ->
            mRentTypeAdapter.clickView(position)
            rentTypeSelectPosition = position
            whichOneRentType(position)
        }
        initShopsTypeView()
        initShopsSpecialView()

        // Hiding the grid does not clear rentTypeSelectPosition, so a restored rent selection is
        // still counted on OK.
        if (rentSaleType == 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_rent_type).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_rent_type).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_build_type).text = "商铺类型"
        if (rentSaleType == 0) {
            requireView().findViewById<TextView>(R.id.tv_lease_type).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_lease_type).visibility = View.GONE
        }

        // Resets highlights, positions and results but sends nothing to the callback; the caller
        // only hears about the cleared state after OK.
        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            mShopsAdapter.clickView(-1)
            mSpecialAdapter.clickView(-1)
            mRentTypeAdapter.clickView(-1)
            rentTypeSelectPosition = -1
            shopsTypeSelectPosition = -1
            shopsSpecialSelectPosition = -1
            shopsTypeResult = null
            specialResult = null
            rentTypeResult = null
        }

        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            // Recomputes results from positions because restored positions never went through a
            // click handler; for example, opening with shopsTypeSelectPosition 2 and pressing OK
            // fetches item 2, provided the menu has loaded. A position of -1 leaves that group's
            // previous result untouched.
            whichOneRentType(rentTypeSelectPosition)
            whichOneShopsType(shopsTypeSelectPosition)
            whichOneShopsSpecial(shopsSpecialSelectPosition)
            // Empty strings stand for unselected groups.
            var resultShopsType = ""
            var resultRentType = ""
            var resultSpecial = ""
            // Collected only so its size can give the count in the title.
            val list: MutableList<FilterModel> = ArrayList()
            shopsTypeResult?.let {
                list.add(it)
                resultShopsType = it.id
            }
            specialResult?.let {
                list.add(it)
                resultSpecial = it.id
            }
            rentTypeResult?.let {
                list.add(it)
                resultRentType = it.id
            }

            // Example: shop type and rent type chosen gives a list size of 2 and the title
            // "筛选(2)"; with nothing chosen the default string resource is used again.
            name = if (list.isEmpty()) {
                StringUtils.getString(R.string.second_hand_more)
            } else {
                "筛选(${list.size})"
            }
            FilterResult().also {
                it.type = type
                it.shopsTypeSelectPosition = shopsTypeSelectPosition
                it.rentTypeSelectPosition = rentTypeSelectPosition
                it.shopsSpecialSelectPosition = shopsSpecialSelectPosition
                it.resultShopsType = resultShopsType
                it.resultRentType = resultRentType
                it.resultSpecial = resultSpecial
                it.name = name
                imp?.onSuccess(it)
            }
        }
    }


    override fun initData() {

        // Order must match whichOneRentType: position 0 maps to id "1" and position 1 to id "2".
        val tempList = mutableListOf<String>()
        tempList.add("商铺出租")
        tempList.add("商铺转让")
        mRentTypeAdapter.setList(tempList)
        // The two requests are independent; each writes only its own adapter, so they may complete
        // in any order.
        getLinkMenuShopsType()
        getLinkMenuShopsFeatures()
    }


    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    /**
     * Positions other than 0 and 1, including -1, leave rentTypeResult as it was.
     */
    private fun whichOneRentType(position: Int) {

        if (position == 0) {
            rentTypeResult = FilterModel().also {
                it.name = "商铺出租"
                it.id = "1"
            }
        }
        if (position == 1) {
            rentTypeResult = FilterModel().also {
                it.name = "商铺转让"
                it.id = "2"
            }
        }
    }

    private fun whichOneShopsType(position: Int) {
        // Until the menu request has filled the adapter, itemCount is 0 and no result is set, so a
        // restored position is ignored rather than read out of range.
        if (position in 0 until mShopsAdapter.itemCount) {
            shopsTypeResult = mShopsAdapter.getItem(position)
        }
    }

    private fun whichOneShopsSpecial(position: Int) {
        if (position in 0 until mSpecialAdapter.itemCount) {
            specialResult = mSpecialAdapter.getItem(position)
        }
    }

    /**
     * Same three-column layout with dp_12 spacing as the rent grid.
     */
    private fun initShopsTypeView() {
        requireView().findViewById<RecyclerView>(R.id.rv_shops_type).layoutManager =
            GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.rv_shops_type).addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(), 3
            )
        )
        mShopsAdapter = DecorationAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_shops_type).adapter = mShopsAdapter
        mShopsAdapter.clickView(shopsTypeSelectPosition)
        // A tap records the result at once; OK recomputes it from the same position.
        mShopsAdapter.setOnItemClickListener { _, _, position ->
            mShopsAdapter.clickView(position)
            shopsTypeSelectPosition = position
            whichOneShopsType(position)
        }
    }

    private fun initShopsSpecialView() {
        requireView().findViewById<RecyclerView>(R.id.rv_characteristic_type).layoutManager =
            GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.rv_characteristic_type).addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(),
                3
            )
        )
        mSpecialAdapter = DecorationAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_characteristic_type).adapter =
            mSpecialAdapter
        mSpecialAdapter.clickView(shopsSpecialSelectPosition)
        mSpecialAdapter.setOnItemClickListener { _, _, position ->
            mSpecialAdapter.clickView(position)
            shopsSpecialSelectPosition = position
            whichOneShopsSpecial(position)
        }
    }


    private fun getLinkMenuShopsType() {
        // Requests the shop-type menu; on success the adapter list is replaced, while null data or
        // a failure leaves the grid with no items.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getLinkMenu(PostBean().also {
                it.menuId = "${Constants.Filters.FILTER_SHOP_TYPE}"
            }), object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    response.data?.let {
                        mShopsAdapter.setList(it)
                    }
                }

                override fun onFailed(state: Int, message: String) {
                }

            })
    }

    private fun getLinkMenuShopsFeatures() {
        // Same as the shop-type request but for the features menu, filling the features grid.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getLinkMenu(PostBean().also {
                it.menuId = "${Constants.Filters.FILTER_SHOP_FEATURES}"
            }), object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    response.data?.let {
                        mSpecialAdapter.setList(it)
                    }
                }

                override fun onFailed(state: Int, message: String) {
                }

            })
    }
}
