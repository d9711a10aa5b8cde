/*
 * Collects a written report about one item and posts it. The item id and a category code arrive in
 * the launching intent, and the report type is picked on a separate screen opened for a result.
 * The text box drives a live character counter. Submitting checks login, a five-character minimum
 * and a chosen type in that order before postData sends the report, and a completed response
 * closes the screen.
 */
package com.gallebex.house.ui.community

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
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
import com.gallebex.house.model.ReportPostBean
import com.gallebex.house.ui.login.LoginUtils

class CommunityFeedbackActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_community_feedback)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.bar_title).text = "我要反馈"
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_feedback_type).setOnClickListener {
            // Request code 1 is the value onActivityResult matches to read the chosen type back.
            ActivityManager.JumpActivity(this, FeedbackTypeActivity::class.java, 1)
        }
    }

    /**
     * Stays empty until a type is picked, and the submit handler refuses to post while it is
     * empty.
     */
    var typeId = ""

    var id = ""
    /**
     * Replaced in initData by the typesId extra, which may be empty; in that case postData sends
     * "4".
     */
    var typesId = "4"

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        id = (intent.getStringExtra("itemId")).toString()
        val bundle = intent.extras
        typesId = bundle!!.getString("typesId","")

        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts toward the five-character minimum. With 3 characters typed, the label
                // shows 2 still needed; from 5 on, it shows the total typed.
                if (findViewById<EditText>(R.id.et_content).text.length < 5) {
                    findViewById<TextView>(R.id.tv_txt_length).text =
                        "还差" + (5 - findViewById<EditText>(R.id.et_content).text.length) + "个字可以发布哦"
                } else {
                    findViewById<TextView>(R.id.tv_txt_length).text =
                        "已输入" + findViewById<EditText>(R.id.et_content).text.length + "个字"
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
            }

        })

    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // The checks stop at the first one that fails. The length and type checks each show
            // their own toast.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            if (findViewById<EditText>(R.id.et_content).text.length < 5) {
                ToastUtils.showShort("请输入至少5个字")
                return@setOnClickListener
            }
            if (typeId.isEmpty()) {
                ToastUtils.showShort("请选择反馈类型")
                return@setOnClickListener
            }
            postData(id, typeId)
        }
    }

    private fun postData(tid: String, typeId: String) {
        showLoadingDialog("")
        val bean = ReportPostBean()
        bean.relateId = tid
        bean.reportType = typeId
        bean.typesId = typesId.ifEmpty { "4" }
        bean.reportDes = findViewById<EditText>(R.id.et_content).text.toString()
        val apiService = HttpService.createService(AppApi::class.java)
        RequestMethod.getInstance()
            .addSubscribe(
                apiService.postReport(bean),
                object : BaseObserver<HouseBaseResponse>() {
                    override fun onFailed(state: Int, message: String) {
                        closeLoadingDialog()
                    }

                    // The screen closes whenever a response arrives, but the success toast appears
                    // only if the response reports success. On a failed request only the loading
                    // dialog closes, so the user can submit again.
                    override fun onSuccess(response: HouseBaseResponse) {
                        closeLoadingDialog()
                        if(response.isSuccess){
                            ToastUtils.showShort("提交成功")
                        }
                        finish()
                    }

                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the type screen started with code 1 updates the chosen type id and
        // its label.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            typeId = data?.getStringExtra("feedback_type").toString()
            val typeName = data?.getStringExtra("feedback_type_name").toString()
            findViewById<TextView>(R.id.tv_feedback_type).text = typeName
        }
    }
}
