/*
 * Collects a user's house-hunting preferences on one screen and sends them in a single request.
 * initData builds three tappable grids from FindHouseModel lists. The purchase preference grid
 * allows one choice. The house type and other requirements grids allow several, with a "no limit"
 * entry at index 0 that excludes the rest. initEvent wires up the budget slider, the area popup
 * and the submit button. The area text is filled in by FindAreaData events, received between
 * EventBus registration in initData and unregistration in onDestroy, and a successful submit
 * closes the screen.
 */
package com.gallebex.house.ui.house.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.FindAreaData
import com.gallebex.house.model.FindHouseModel
import com.gallebex.house.model.PriceChangeModel
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.dialog.HouseFindAreaPopup
import com.gallebex.house.ui.house.adapter.HouseFindOneKeyAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.witger.GridItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OneKeyFindHouseActivity : AppActivity() {
    /**
     * Created in initData, so every !! dereference of this and the two adapters below assumes
     * initData has already run; a null adapter there throws.
     */
    var purchasePreferenceAdapter: HouseFindOneKeyAdapter? = null
    /**
     * Allows several choices, but index 0 ("no limit") cannot be checked together with any other
     * entry, as enforced by its click handler.
     */
    var houseIntentionHouseTypeAdapter: HouseFindOneKeyAdapter? = null
    /**
     * Follows the same exclusive index-0 rules as houseIntentionHouseTypeAdapter, applied by its
     * own copy of the click handler.
     */
    var houseOtherRequirementsAdapter: HouseFindOneKeyAdapter? = null
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_one_key_find_house)
    }

    override fun initEvent() {
        super.initEvent()
        (findViewById<View>(R.id.toleft) as ImageView).setOnClickListener {
            finish()
        }
        (findViewById<View>(R.id.yusuan) as SeekBar).setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The shown budget is the slider progress plus 40, with an upper cutoff: progress
                // 0 shows 40, 959 shows 999, and 960 or more shows the no-limit string.
                // addloupanBm sends this text as it stands, so the budget can arrive as a number
                // or as that label.
                if (progress + 40 < 1000) {
                    (findViewById<View>(R.id.payment_budget_money) as TextView).text = (progress + 40).toString()
                } else {
                    (findViewById<View>(R.id.payment_budget_money) as TextView).text = StringUtils.getString(R.string.no_limit)
                }
            }

            // Nothing is needed at touch start or stop, because every progress change already
            // rewrites the budget text.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        (findViewById<View>(R.id.check_area_of_interest) as LinearLayout).setOnClickListener { v ->
            XPopup.Builder(this@OneKeyFindHouseActivity)
                .asCustom(HouseFindAreaPopup(this@OneKeyFindHouseActivity, (findViewById<View>(R.id.area_of_interest_result) as TextView).text.toString())).show()
        }
        (findViewById<View>(R.id.mlvb_ok) as RTextView).setOnClickListener { v ->
            showLoadingDialog("")
            // The loading dialog opened just above is closed only in the request callbacks inside
            // addloupanBm, so any new early return added there must close it as well.
            addloupanBm()
        }
    }

    //提交数据
    private fun addloupanBm() {
        // Joins the checked house-type names in list order, each followed by a comma. For example,
        // two checked names A and B give "A,B,", and only "no limit" checked gives that label plus
        // a comma.
        var houseTypeData: String = ""
        // With an empty list the range 0..-1 has no steps and the string stays empty; the as-casts
        // assume every item is a FindHouseModel.
        for (i in 0..houseIntentionHouseTypeAdapter!!.data.size - 1) {
            if ((houseIntentionHouseTypeAdapter!!.data[i] as FindHouseModel).isCheck) {
                houseTypeData = houseTypeData + (houseIntentionHouseTypeAdapter!!.data[i] as FindHouseModel).name + ","

            }
        }

        // The purchase grid always keeps exactly one item checked, so this loop yields that single
        // name followed by a comma.
        var buyType: String = ""
        for (i in 0..purchasePreferenceAdapter!!.data.size - 1) {
            if ((purchasePreferenceAdapter!!.data[i] as FindHouseModel).isCheck) {
                buyType = buyType + (purchasePreferenceAdapter!!.data[i] as FindHouseModel).name + ","

            }
        }

        var moreData: String = ""
        for (i in 0..houseOtherRequirementsAdapter!!.data.size - 1) {
            if ((houseOtherRequirementsAdapter!!.data[i] as FindHouseModel).isCheck) {
                buyType = buyType + (houseOtherRequirementsAdapter!!.data[i] as FindHouseModel).name + ","

            }
        }
        moreData = buyType.substring(0, buyType.length - 1)
        // The user is read when submit is tapped, so the mobile and nick name sent belong to
        // whoever is logged in at that moment.
        val loginData: UserModel = LoginUtils.getUser()
        // Arguments are positional: budget label plus the displayed budget text, the area text as
        // shown, house types, moreData, the fixed "7", then mobile and nick name.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).addloupanBm(
            StringUtils.getString(R.string.payment_budget_to)+ (findViewById<View>(R.id.payment_budget_money) as TextView).text,
            "${(findViewById<View>(R.id.area_of_interest_result) as TextView).text}",
            houseTypeData,
            moreData,
            "7",
            loginData.mobile,
            loginData.nickName
        ), object : BaseObserver<PriceChangeModel>() {
            // On failure only the dialog closes; the activity stays open with all selections
            // intact, so the user can tap submit again.
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            // On success the activity shows the message from the nested response object, then
            // finishes.
            override fun onSuccess(response: PriceChangeModel) {
                closeLoadingDialog()
                ToastUtils.showShort(response.response.msg)
                finish()
            }
        })
    }

    override fun initData() {
        super.initData()
        // Both system bars are set to white, so the status bar font is made dark to stay readable
        // against it.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)   //状态栏字体是深色
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        (findViewById<View>(R.id.bar_title) as TextView).text = StringUtils.getString(R.string.one_click_to_find_room)
        // EventBus throws if a subscriber registers twice, so the guard keeps a repeated initData
        // call from crashing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)


        //选房意向
        val houseCharacteristics: MutableList<FindHouseModel> = mutableListOf()
        // In all three lists index 0 starts checked, so each grid opens with exactly one
        // selection, "no limit".
        houseCharacteristics.add(
            FindHouseModel().apply { isCheck = true; name = StringUtils.getString(R.string.no_limit) }
        )
        houseCharacteristics.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.new_house) }
        )
        houseCharacteristics.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.second_hand_house) }
        )
        purchasePreferenceAdapter = HouseFindOneKeyAdapter() //选房意向
        (findViewById<View>(R.id.purchase_preference_recycleview) as RecyclerView).setLayoutManager(
            GridLayoutManager(
                applicationContext,
                3
            )
        )
        (findViewById<View>(R.id.purchase_preference_recycleview) as RecyclerView).addItemDecoration(
            GridItemDecoration(
                SizeUtils.dp2px(0F),
                SizeUtils.dp2px(12F),
                Color.parseColor("#FFFFFF"),
                false
            )
        )
        (findViewById<View>(R.id.purchase_preference_recycleview) as RecyclerView).adapter = purchasePreferenceAdapter
        // Acts as a single-choice group. Tapping the checked item returns without change; tapping
        // any other item checks only that one. Since the list starts with one checked item,
        // exactly one stays checked at all times.
        purchasePreferenceAdapter!!.setOnItemClickListener { adapter, view, position ->
            //其他按钮变为未选中
            if ((purchasePreferenceAdapter!!.data[position] as FindHouseModel).isCheck) {
                return@setOnItemClickListener
            }
            for (i in 0..purchasePreferenceAdapter!!.data.size - 1) {
                (purchasePreferenceAdapter!!.data[i] as FindHouseModel).isCheck = (i == position)
            }
            // Every row's check state may have changed, so the whole list is rebound rather than
            // one item.
            purchasePreferenceAdapter!!.notifyDataSetChanged()
        }
        purchasePreferenceAdapter!!.setList(houseCharacteristics)
        //房屋户型
        val roomList: MutableList<FindHouseModel> = mutableListOf()
        roomList.add(
            FindHouseModel().apply { isCheck = true; name = StringUtils.getString(R.string.no_limit) }
        )
        roomList.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.a_room) }
        )
        roomList.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.room_two) }
        )
        roomList.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.three_rooms) }
        )
        roomList.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.four_rooms) }
        )
        roomList.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.five_rooms_and_above) }
        )
        houseIntentionHouseTypeAdapter = HouseFindOneKeyAdapter() //房屋户型
        (findViewById<View>(R.id.intention_house_type_recycleview) as RecyclerView).setLayoutManager(
            GridLayoutManager(
                applicationContext,
                3
            )
        )
        (findViewById<View>(R.id.intention_house_type_recycleview) as RecyclerView).addItemDecoration(
            GridItemDecoration(
                SizeUtils.dp2px(12F),
                SizeUtils.dp2px(12F),
                Color.parseColor("#FFFFFF"),
                false
            )
        )
        (findViewById<View>(R.id.intention_house_type_recycleview) as RecyclerView).adapter = houseIntentionHouseTypeAdapter
        // Multi-choice with an exclusive "no limit". Starting from {no limit}: tap entry 2 gives
        // {2}, tap 3 gives {2,3}, tap 2 gives {3}, and tap 3 gives an empty set, which the recount
        // turns back into {no limit}. Tapping "no limit" while it is unchecked clears everything
        // else.
        houseIntentionHouseTypeAdapter!!.setOnItemClickListener { adapter, view, position ->
            //其他按钮变为未选中
            if (position == 0) {
                if ((houseIntentionHouseTypeAdapter!!.data[position] as FindHouseModel).isCheck) {
                    return@setOnItemClickListener
                }
                for (i in 0..houseIntentionHouseTypeAdapter!!.data.size - 1) {
                    (houseIntentionHouseTypeAdapter!!.data[i] as FindHouseModel).isCheck = (i == position)
                }
            } else {
                // Choosing a specific type while "no limit" is on swaps the two, so "no limit" and
                // specific types are never checked together.
                if ((houseIntentionHouseTypeAdapter!!.data[0] as FindHouseModel).isCheck) {
                    (houseIntentionHouseTypeAdapter!!.data[0] as FindHouseModel).isCheck = false
                    (houseIntentionHouseTypeAdapter!!.data[position] as FindHouseModel).isCheck = true
                } else if ((houseIntentionHouseTypeAdapter!!.data[position] as FindHouseModel).isCheck) {//反选
                    (houseIntentionHouseTypeAdapter!!.data[position] as FindHouseModel).isCheck = false
                    // The count is taken after the tapped item is unchecked, so it covers only
                    // what remains checked.
                    var count = 0
                    for (i in 0..houseIntentionHouseTypeAdapter!!.data.size - 1) {
                        if ((houseIntentionHouseTypeAdapter!!.data[i] as FindHouseModel).isCheck) count++
                    }
                    // When the last specific type is unchecked the grid falls back to "no limit",
                    // so at least one item is always checked.
                    if (count < 1) {
                        (houseIntentionHouseTypeAdapter!!.data[0] as FindHouseModel).isCheck = true
                    }
                } else {
                    (houseIntentionHouseTypeAdapter!!.data[position] as FindHouseModel).isCheck = true
                }
            }
            // The handler may change index 0 and the tapped row at once, so the whole list is
            // rebound.
            houseIntentionHouseTypeAdapter!!.notifyDataSetChanged()
        }
        houseIntentionHouseTypeAdapter!!.setList(roomList)

        //其他需求
        val houseOtherRequirements: MutableList<FindHouseModel> = mutableListOf()
        houseOtherRequirements.add(
            FindHouseModel().apply { isCheck = true; name = StringUtils.getString(R.string.no_limit) }
        )
        houseOtherRequirements.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.near_the_subway) }
        )
        houseOtherRequirements.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.quality_school_district) }
        )
        houseOtherRequirements.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.convenient_life) }
        )
        houseOtherRequirements.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.lin_park) }
        )
        houseOtherRequirements.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.seaview_room) }
        )
        houseOtherRequirements.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.north_south_penetration) }
        )
        houseOtherRequirements.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.brand_real_estate) }
        )
        houseOtherRequirements.add(
            FindHouseModel().apply { isCheck = false; name = StringUtils.getString(R.string.quasi_existing_house) }
        )
        houseOtherRequirementsAdapter = HouseFindOneKeyAdapter() //其他需求
        (findViewById<View>(R.id.other_requirements_recycleview) as RecyclerView).setLayoutManager(
            GridLayoutManager(
                applicationContext,
                3
            )
        )
        (findViewById<View>(R.id.other_requirements_recycleview) as RecyclerView).addItemDecoration(
            GridItemDecoration(
                SizeUtils.dp2px(12F),
                SizeUtils.dp2px(12F),
                Color.parseColor("#FFFFFF"),
                false
            )
        )
        (findViewById<View>(R.id.other_requirements_recycleview) as RecyclerView).adapter = houseOtherRequirementsAdapter
        // Uses the same exclusive rules as the house-type grid. For example, tapping the second
        // entry while "no limit" is checked leaves only the second entry checked, and unchecking
        // the last chosen entry brings "no limit" back.
        houseOtherRequirementsAdapter!!.setOnItemClickListener { adapter, view, position ->
            //其他按钮变为未选中
            if (position == 0) {
                if ((houseOtherRequirementsAdapter!!.data[position] as FindHouseModel).isCheck) {
                    return@setOnItemClickListener
                }
                for (i in 0..houseOtherRequirementsAdapter!!.data.size - 1) {
                    (houseOtherRequirementsAdapter!!.data[i] as FindHouseModel).isCheck = (i == position)
                }
            } else {
                if ((houseOtherRequirementsAdapter!!.data[0] as FindHouseModel).isCheck) {
                    (houseOtherRequirementsAdapter!!.data[0] as FindHouseModel).isCheck = false
                    (houseOtherRequirementsAdapter!!.data[position] as FindHouseModel).isCheck = true
                } else if ((houseOtherRequirementsAdapter!!.data[position] as FindHouseModel).isCheck) {//反选
                    (houseOtherRequirementsAdapter!!.data[position] as FindHouseModel).isCheck = false
                    // The count is taken after the tapped item is unchecked, so zero means nothing
                    // specific is left.
                    var count = 0
                    for (i in 0..houseOtherRequirementsAdapter!!.data.size - 1) {
                        if ((houseOtherRequirementsAdapter!!.data[i] as FindHouseModel).isCheck) count++
                    }
                    if (count < 1) {
                        (houseOtherRequirementsAdapter!!.data[0] as FindHouseModel).isCheck = true
                    }
                } else {
                    (houseOtherRequirementsAdapter!!.data[position] as FindHouseModel).isCheck = true
                }
            }
            // Rebinds all rows, since index 0 and the tapped row can both change in one tap.
            houseOtherRequirementsAdapter!!.notifyDataSetChanged()
        }
        houseOtherRequirementsAdapter!!.setList(houseOtherRequirements)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard mirrors the one in initData, so unregistering is skipped if registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, as the TextView update requires, for every FindAreaData posted
     * while the activity is registered. The text set here is passed to the popup the next time it
     * opens and is sent as the area by addloupanBm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun findAreaData(findAreaData: FindAreaData) {
        (findViewById<View>(R.id.area_of_interest_result) as TextView).text = findAreaData.selectArea
    }
}
