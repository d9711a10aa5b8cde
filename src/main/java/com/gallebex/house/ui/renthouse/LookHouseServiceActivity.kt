/*
 * Shows the viewing-service description screen: initData requests service info of type "real_see",
 * and setViewData fills the text views, caches the returned data and puts the phone number in
 * tv_tel's tag. The cached data gates the appointment button, which forwards price, title and
 * itemId to AppointmentHouseActivity with request code 1. When that screen returns RESULT_OK, this
 * one finishes with RESULT_OK too, so the result reaches its own caller.
 */
package com.gallebex.house.ui.renthouse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastCustomUtils
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.LookHouseServiceModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.mine.activity.AppointmentHouseActivity
import kotlinx.android.synthetic.main.activity_look_house_service.*

/**
 * <p> 看房服务 </p>
 *
 */
class LookHouseServiceActivity : AppActivity() {


    // Only forwarded to the appointment screen; the service-info request does not send it.
    var itemId: String = "";
    // Stays null until a successful response with non-null data arrives, so an early tap on the
    // appointment button only shows the toast.
    var data: LookHouseServiceModel.Data? = null


    override fun setContentViewLayout() {
        setContentView(R.layout.activity_look_house_service);
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init()
        // The caller must supply an "itemId" string extra; without it the !! throws
        // NullPointerException.
        itemId = intent.getStringExtra("itemId")!!;
        requestData()
    }

    override fun initEvent() {
        super.initEvent();
        findViewById<RTextView>(R.id.tv_tel).setOnClickListener {
            // The tag is null before data loads or when no number was returned, and
            // TextUtils.isEmpty treats null as empty, so nothing is dialled.
            if (TextUtils.isEmpty(tv_tel.tag?.toString())) return@setOnClickListener;
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
            val phone: Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_tel.tag));
            phone.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            startActivity(phone);
        }
        tv_appointment.setOnClickListener {
            if (data == null) {
                ToastCustomUtils.showShort("数据异常");
                return@setOnClickListener;
            }
            // A listing without a price makes the tap do nothing, with no message.
            if (TextUtils.isEmpty(data?.money)) {
                return@setOnClickListener;
            }
            val bundle: Bundle = Bundle();
            bundle.putString("price", data?.money)
            bundle.putString("name", data?.title)
            bundle.putString("itemId", itemId)
            // Request code 1 is the one onActivityResult checks for.
            ActivityManager.JumpActivity(this@LookHouseServiceActivity, AppointmentHouseActivity::class.java, bundle, 1);
        }
    }

    private fun requestData() {
        val postBean: PostBean = PostBean()
        postBean.type = "real_see";
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
                .serviceInfo(postBean), object : BaseObserver<LookHouseServiceModel>() {
            override fun onSuccess(response: LookHouseServiceModel) {
                if (response.data == null) return;
                setViewData(response.data)
            }

            // Failures are ignored, so the screen keeps its layout defaults and data stays null.
            override fun onFailed(state: Int, message: String?) {}
            override fun onException(reason: ExceptionReason) {
                super.onException(reason);
            }
        })
    }

    private fun setViewData(data: LookHouseServiceModel.Data) {
        this.data = data;
        tv_subtitle.text = data.subtitle;
        tv_desc.text = data.desc;
        tv_introduction.text = data.introduction
        tv_remind.text = data.remind;
        tv_rules.text = data.rules;
        tv_price.text = data.money;
        // The number is kept only in the tag, which the tv_tel click listener reads.
        tv_tel.tag = data.tel;
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
