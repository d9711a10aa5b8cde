/*
 * Collects a user's real name, ID number, phone, floor and room, plus a committee picked on a
 * separate screen, and submits them together as one authentication request. Tapping the committee
 * field opens AddResidentialActivity for a result, and onActivityResult writes the picked entry's
 * title into the field's text and its id into the field's tag. The submit button checks login and
 * requires a non-empty name and committee text, then postData reads every input into an
 * AuthUserPostBean and posts it, closing the screen once the server reports success.
 */
package com.gallebex.house.ui.community

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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

class EnjoyCommitteeActivity : AppActivity() {
    /**
     * Request code used when opening the committee picker; onActivityResult handles a result only
     * when it carries this same value.
     */
    private val REQUEST_TO_RESIDENTIAL_RESULT_CODE = 2

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_enjoy_committee)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.bar_title).text = "业委会业主认证"
        findViewById<ImageView>(R.id.toleft).setOnClickListener(View.OnClickListener { finish() })

        findViewById<TextView>(R.id.tv_committee).setOnClickListener(View.OnClickListener {
            var bundle = Bundle()
            // The picker receives item_type "2" in its bundle, and its own code decides what that
            // value means.
            bundle.putString("item_type", "2")
            ActivityManager.JumpActivity(
                this@EnjoyCommitteeActivity,
                AddResidentialActivity::class.java,
                bundle,
                REQUEST_TO_RESIDENTIAL_RESULT_CODE
            )
        })

        findViewById<TextView>(R.id.tv_submit).setOnClickListener(View.OnClickListener {

            // When checkLogin returns false the click ends here, and this code takes no further
            // action.
            if (!LoginUtils.checkLogin()) return@OnClickListener

            val realname = findViewById<EditText>(R.id.et_realname).text
            if (realname.length == 0) {
                ToastUtils.showShort("请输入姓名")
                return@OnClickListener
            }

            // Only the visible text is checked here, but postData sends the view's tag as the
            // committee id, and that tag is set together with this text in onActivityResult.
            val committee = findViewById<TextView>(R.id.tv_committee).text
            if (committee.length == 0) {
                ToastUtils.showShort("请选择业委会")
                return@OnClickListener
            }

            // Only the name and the committee are required; postData sends the ID, phone, floor
            // and room fields as they stand, empty strings included.
            postData()
        })
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    private fun postData() {
        showLoadingDialog("")
        val bean = AuthUserPostBean()
        // The committee id comes from the tag stored in onActivityResult, not from the title the
        // user sees.
        bean.qid = findViewById<TextView>(R.id.tv_committee).tag.toString()
        bean.uid = LoginUtils.getUser().userId
        bean.realName = findViewById<EditText>(R.id.et_realname).text.toString()
        bean.card = findViewById<EditText>(R.id.et_id).text.toString()
        bean.phone = findViewById<EditText>(R.id.et_phone).text.toString()
        bean.floor = findViewById<EditText>(R.id.et_address).text.toString()
        bean.room = findViewById<EditText>(R.id.et_room_number).text.toString()

        // On success the server's msg is shown as a toast and the activity finishes; on failure
        // only the loading dialog is closed, so the inputs stay filled for another attempt.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postAuthUser(bean),
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    ToastUtils.showShort(response.msg)
                    finish()
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TO_RESIDENTIAL_RESULT_CODE) {
                // Reached only for a RESULT_OK reply to request code 2, and the
                // "EXTRA_RESIDENTIAL" extra is cast to AddResidentialModel.ListBean.
                var bean = data?.getSerializableExtra("EXTRA_RESIDENTIAL") as AddResidentialModel.ListBean
                findViewById<TextView>(R.id.tv_committee).text = bean.title
                findViewById<TextView>(R.id.tv_committee).tag = bean.id
                // The field is marked selected exactly when the picked title is non-empty, so an
                // empty title leaves it unselected.
                findViewById<TextView>(R.id.tv_committee).isSelected = findViewById<TextView>(R.id.tv_committee).text.length > 0
            }
        }
    }
}
