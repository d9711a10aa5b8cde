/*
 * Collects a purchase preference made of one tapped option from a server-loaded grid, an area of
 * interest and a contact phone, and submits it as a single request. initView registers with
 * EventBus and reads the "type" extra, then the grid loads its options through getData.
 * HouseFindAreaPopup's choice comes back as a FindAreaData event that fills the area text. The
 * submit button checks the phone, shows a loading dialog and calls postData, whose callbacks close
 * that dialog. The EventBus registration made in initView is undone in onDestroy.
 */
package com.gallebex.house.ui.business

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.StringUtils
import com.leo.library.widget.search.ClearEditText
import com.lxj.xpopup.XPopup
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.FilterModel
import com.gallebex.house.model.FindAreaData
import com.gallebex.house.model.FindHouseModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.PriceChangeModel
import com.gallebex.house.ui.business.adapters.PurchasePreferencesAdapter
import com.gallebex.house.ui.dialog.HouseFindAreaPopup
import com.gallebex.house.witger.GridItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WantToBuyActivity : AppActivity() {
    /**
     * Set from the launching intent in initView and put in front of the selected option's name,
     * with no separator, in postData.
     */
    var type = ""
    /**
     * Holds the options fetched by getData; the isCheck flags on its items are the selection state
     * that getAdapterData reads.
     */
    val mAdapter = PurchasePreferencesAdapter()
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_want_to_buy_business)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    override fun initView() {
        super.initView()
        // The guard keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (intent != null) {
            type = intent.getStringExtra("type")!!
        }
        setTitleName("一键找房")
        initRecyclerView()
    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.check_area_of_interest).setOnClickListener {
            // The popup is given the area text currently shown; the new choice comes back through
            // the findAreaData subscriber, not through this call.
            val xPopup = XPopup.Builder(this@WantToBuyActivity).asCustom(
                HouseFindAreaPopup(
                    this@WantToBuyActivity,
                    findViewById<TextView>(R.id.area_of_interest_result).text.toString()
                )
            )
            xPopup.show()
        }
        findViewById<RTextView>(R.id.mlvb_ok).setOnClickListener {
            // Checks run in order: an empty field stops with one message, otherwise
            // StringUtils.isValidPhoneNumber decides, and the request starts only when both pass.
            when {
                findViewById<ClearEditText>(R.id.et_constant).text.toString().isEmpty() -> {
                    showShortToast("请输入联系电话")
                    return@setOnClickListener
                }
                !StringUtils.isValidPhoneNumber(findViewById<ClearEditText>(R.id.et_constant).text.toString()) -> {
                    showShortToast("请输入正确的联系电话")
                    return@setOnClickListener
                }
            }
            // Both postData callbacks close the dialog opened here, so success and failure each
            // release it.
            showLoadingDialog("")
            postData()
        }
    }

    private fun initRecyclerView() {
        // Three columns per row; the decoration adds 12dp white gaps between cells.
        findViewById<RecyclerView>(R.id.purchase_preference_recycleview).layoutManager = GridLayoutManager(applicationContext, 3)
        findViewById<RecyclerView>(R.id.purchase_preference_recycleview).addItemDecoration(
            GridItemDecoration(
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(
                    12f
                ),
                Color.parseColor("#FFFFFF"),
                false
            )
        )
        findViewById<RecyclerView>(R.id.purchase_preference_recycleview).setAdapter(mAdapter)
        // Tapping the item that is already checked returns early and skips a full refresh; any
        // other tap makes the tapped item the only checked one.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            if (mAdapter.data[i].isCheck) {
                return@setOnItemClickListener
            }
            // single selection: only the tapped item stays checked
            for (j in 0..mAdapter.data.size - 1) {
                mAdapter.data[j].isCheck = j == i
            }
            mAdapter.notifyDataSetChanged()
        }
        // Options come from the server menu identified by FILTER_HOUSE_TYPE and arrive
        // asynchronously through getData.
        getData(Constants.Filters.FILTER_HOUSE_TYPE.toString())
    }

    private fun initPropertyType(): java.util.ArrayList<FindHouseModel> {
        val lists = ArrayList<FindHouseModel>()
        val propertyTypes = resources.getStringArray(R.array.property_type)
        val arrayTypes = listOf(*propertyTypes)
        for (i in 1 until arrayTypes.size) {
            val model = FindHouseModel()
            model.isCheck = i == 1
            model.name = arrayTypes[i]
            lists.add(model)
        }
        return lists
    }

    private fun postData() {
        // Example: with type "a" and the checked option named "b", house_sort is "ab"; if nothing
        // is checked it is type alone.
        val house_sort = type + getAdapterData()
        // The area and phone are read from the views at the moment of sending; the literal
        // arguments are sent unchanged on every submit.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).addloupanBm(
                "",
                findViewById<TextView>(R.id.area_of_interest_result).text.toString(),
                "",
                house_sort,
                "7",
                findViewById<ClearEditText>(R.id.et_constant).text.toString(),
                ""
            ), object : BaseObserver<PriceChangeModel>() {
                // On success the server's message is shown as a toast and the screen closes.
                override fun onSuccess(data: PriceChangeModel) {
                    closeLoadingDialog()
                    ToastUtils.showShort(data.response.msg)
                    finish()
                }

                // On failure only the dialog is closed, so the screen and its input stay for
                // another submit.
                override fun onFailed(responseCode: Int, msg: String) {
                    closeLoadingDialog()
                }
            }
        )
    }

    /**
     * Returns the name of the first checked item, which after the click handler's single selection
     * is the user's choice; it returns empty if none is checked.
     */
    private fun getAdapterData(): String {
        for (model in mAdapter.data) {
            if (model.isCheck) {
                return model.name
            }
        }
        return ""
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun findAreaData(findAreaData: FindAreaData) {
        findViewById<TextView>(R.id.area_of_interest_result).text = findAreaData.selectArea
    }

    /**
     * menuId selects which server menu to load; initRecyclerView passes the house-type filter.
     */
    private fun getData(menuId: String) {
        val list: MutableList<FilterModel> = ArrayList<FilterModel>()
        val postBean = PostBean()
        postBean.menuId = menuId
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getLinkMenu(postBean), object : BaseObserver<FilterBean>() {
                public override fun onSuccess(data: FilterBean) {
                    // A null payload leaves the adapter's current items untouched.
                    if (data.data != null) {
                        list.clear()
                        list.addAll(data.data)
                        // The first option is checked before display so a choice exists even if
                        // the user taps nothing; an empty list leaves nothing checked.
                        if (data.data.isNotEmpty()) {
                            data.data.get(0).isCheck = true
                        }
                        mAdapter.setList(data.data)
                    }
                }

                // Failures are ignored, and the grid stays as it was.
                override fun onFailed(responseCode: Int, msg: String) {
                }
            }
        )
    }
}
