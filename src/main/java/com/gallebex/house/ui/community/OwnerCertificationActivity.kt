/*
 * Collects an owner's name, ID number, phone, neighbourhood, building and room, and submits them
 * as a certification request. Tapping the neighbourhood field opens AddResidentialActivity for a
 * result. onActivityResult writes the chosen title into the field and the chosen id into its tag.
 * Submit first requires a login, then checks each field in on-screen order and stops at the first
 * empty one with a toast. Only after that does postData send the form, reading the neighbourhood
 * id back from the tag. On success the server message is shown and the screen closes.
 */
package com.gallebex.house.ui.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.AddResidentialModel
import com.gallebex.house.model.AuthUserPostBean
import com.gallebex.house.ui.login.LoginUtils
import kotlinx.android.synthetic.main.activity_owner_certification.*

class OwnerCertificationActivity : AppActivity() {

    // Request code for the neighbourhood picker; onActivityResult acts only when the result
    // carries this code.
    private val REQUEST_TO_RESIDENTIAL_RESULT_CODE = 2

    private var itemId: String? = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_owner_certification)
    }

    override fun initView() {
        super.initView()
        itemId = intent.extras?.getString("item_id", "")
        bar_title.text = "小区业主认证"

        toleft.setOnClickListener {
            finish()
        }

        tv_neighbour.setOnClickListener {
            val bundle = Bundle()
            // The picker is opened with "item_type" set to "1".
            bundle.putString("item_type", "1")
            ActivityManager.JumpActivity(this,AddResidentialActivity::class.java,bundle,REQUEST_TO_RESIDENTIAL_RESULT_CODE)
        }
        tv_submit.setOnClickListener {
            // When checkLogin returns false the tap is dropped without any message from this
            // activity.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            if(et_realname.text.isEmpty()){
                ToastUtils.showShort("请输入姓名")
                return@setOnClickListener
            }
            if(et_id.text.isEmpty()){
                ToastUtils.showShort("请输入身份证号码")
                return@setOnClickListener
            }
            if(et_phone.text.isEmpty()){
                ToastUtils.showShort("请输入手机号码")
                return@setOnClickListener
            }
            // This activity sets the text only in onActivityResult, together with the tag that
            // postData sends as qid.
            if(tv_neighbour.text.isEmpty()){
                ToastUtils.showShort("请选择小区")
                return@setOnClickListener
            }
            if(et_address.text.isEmpty()){
                ToastUtils.showShort("请输入楼栋号")
                return@setOnClickListener
            }
            if(et_house.text.isEmpty()){
                ToastUtils.showShort("请输入房号")
                return@setOnClickListener
            }
            postData()
        }
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    private fun postData(){
        // The loading dialog is closed in both the success and the failure callback.
        showLoadingDialog("")
        val postBean = AuthUserPostBean()
        postBean.qid = tv_neighbour.tag.toString()
        postBean.uid = LoginUtils.getUser().userId
        postBean.realName = et_realname.text.toString()
        postBean.card = et_id.text.toString()
        postBean.phone = et_phone.text.toString()
        postBean.floor = et_address.text.toString()
        postBean.room = et_house.text.toString()

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postAuthUser(postBean),
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    ToastUtils.showShort(response.msg)
                    finish()
                }
                override fun onFailed(state: Int, message: String) {
                    // On failure the form keeps its input, so the user can tap submit again.
                    closeLoadingDialog()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TO_RESIDENTIAL_RESULT_CODE) {
            // The picker returns the chosen AddResidentialModel.ListBean as a serializable extra
            // under "EXTRA_RESIDENTIAL".
            val residential = data?.getSerializableExtra("EXTRA_RESIDENTIAL") as AddResidentialModel.ListBean
            tv_neighbour.text = residential.title
            tv_neighbour.tag = residential.id
            // The field's selected state follows whether a title was set.
            tv_neighbour.isSelected = tv_neighbour.text.isNotEmpty()
        }
    }
}
