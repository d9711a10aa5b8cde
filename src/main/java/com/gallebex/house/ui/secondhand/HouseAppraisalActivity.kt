/*
 * Collects the inputs for a house appraisal and forwards them to HouseAppraisalResultActivity in a
 * Bundle. The community name arrives only through onActivityResult into itemName. Area and
 * decoration are read from their views when submit is tapped, and the decoration text is written
 * by the AppraisalRenovationPopup callback.
 */
package com.gallebex.house.ui.secondhand

import android.app.Activity
import android.os.Bundle
import android.content.Intent

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.utils.ToastCustomUtils
import com.lxj.xpopup.XPopup
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.dialog.AppraisalRenovationPopup
import com.gallebex.house.witger.MoneyValueFilter
import kotlinx.android.synthetic.main.activity_appraisal.*

//房屋估价
class HouseAppraisalActivity : AppActivity() {
    // Community name from FindCommunities3Activity; it stays empty until a matching result
    // arrives, which blocks submission.
    var itemName = ""
    // The community picker launch and the check in onActivityResult must use this same request
    // code.
    private  var CODE_COMMUNITY_INFO = 0
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_appraisal)
    }

    override fun initView() {
        super.initView()
        // Assigning the array replaces any filters the layout set on the area field, leaving only
        // MoneyValueFilter.
        et_area.filters= arrayOf(MoneyValueFilter())
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initEvent() {
        super.initEvent()
        //查找小区
        tv_find_community.setOnClickListener {
            ActivityManager.JumpActivity(this, FindCommunities3Activity::class.java,CODE_COMMUNITY_INFO)
        }
        //装修情况
        tv_renovation.setOnClickListener {
            // The popup callback writes the picked text back and keeps its position as the view's
            // tag.
            val info=tv_renovation.text.toString()
            XPopup.Builder(this)
                .asCustom(AppraisalRenovationPopup(this,info) { text,position->
                    tv_renovation.text = text
                    tv_renovation.tag=position
                })
                .show()
        }
        tv_submit.setOnClickListener {
            val area = et_area.text.toString()
            val community = itemName
            val decorate = tv_renovation.text.toString()
            // The checks run in the order area, community, decoration; the first empty one shows
            // its toast and ends the tap, so only one message appears.
            if (area.isEmpty()) {
                ToastCustomUtils.showShort("请输入面积")
                return@setOnClickListener
            }
            if (community.isEmpty()) {
                ToastCustomUtils.showShort("请选择小区")
                return@setOnClickListener
            }
            if (decorate.isEmpty()) {
                ToastCustomUtils.showShort("请选择装修类型")
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("community",community)
            bundle.putString("area",area)
            bundle.putString("decorate",decorate)
            ActivityManager.JumpActivity(this, HouseAppraisalResultActivity::class.java,bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match, so a cancelled picker keeps the previous
        // community.
        if (resultCode == Activity.RESULT_OK &&  requestCode == CODE_COMMUNITY_INFO) {
            itemName = data?.getStringExtra("item_name")!!
            tv_find_community.text=itemName
        }
    }
}
