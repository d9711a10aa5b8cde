/*
 * Lets the user fill in and submit a real name, a certification code and a company. As soon as
 * initData runs, checkUserType2 fetches any saved values and prefills the three fields. Pressing
 * submit checks that none of them is empty and sends them through updateUserInfo. Both requests
 * follow the same pattern of showing a loading dialog and closing it in every callback. The screen
 * closes only when the update reports success.
 */
package com.gallebex.house.ui.mine.activity

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.search.ClearEditText
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.CheckUserType2Model
import com.gallebex.house.model.PostBean

class EditAgentInfoActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_edit_agent_info)
    }

    override fun initView() {
        super.initView()
        setTitleName("信息填写")
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        checkUserType2()
    }

    override fun initEvent() {
        super.initEvent()

        // Fields are checked in the order name, code, company, and only the first empty one is
        // reported.
        findViewById<RTextView>(R.id.tv_submit).setOnClickListener {
            val name = findViewById<ClearEditText>(R.id.et_name).text.toString()
            val code = findViewById<ClearEditText>(R.id.et_code).text.toString()
            val company = findViewById<ClearEditText>(R.id.et_company).text.toString()

            // Emptiness is the only check, so whitespace-only input passes.
            if (name.isEmpty()) {
                ToastUtils.showShort("请输入真实姓名")
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                ToastUtils.showShort("请输入认证编码")
                return@setOnClickListener
            }
            if (company.isEmpty()) {
                ToastUtils.showShort("请输入公司名称")
                return@setOnClickListener
            }

            postData(name, code, company)
        }
    }

    /**
     * All three values go into one PostBean, and no other fields are set on it.
     */
    private fun postData(name: String, code: String, company: String) {
        showLoadingDialog("")
        val bean = PostBean()
        bean.username = name
        bean.code = code
        bean.company = company
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).updateUserInfo(bean),
            object :
                BaseObserver<HouseBaseResponse>() {
                override fun onFailed(
                    state: Int,
                    message: String
                ) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    // Both a code of 200 and the isSuccess flag must hold before the screen toasts
                    // and finishes; any other outcome closes the dialog and keeps the form open
                    // with no message.
                    if (response.code == 200) {
                        if (response.isSuccess) {
                            ToastUtils.showShort("成功")
                            finish()
                        }
                    }
                }

                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                    closeLoadingDialog()
                }
            })
    }

    /**
     * Sends an empty PostBean to load the current profile; a response with no data leaves the
     * fields as typed or blank.
     */
    private fun checkUserType2() {
        showLoadingDialog("")
        val bean = PostBean()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).checkUserType2(bean),
            object :
                BaseObserver<CheckUserType2Model>() {
                override fun onFailed(
                    state: Int,
                    message: String
                ) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: CheckUserType2Model) {
                    closeLoadingDialog()

                    if (response.data == null) {
                        return
                    }

                    // The prefill runs when the asynchronous response arrives, so it overwrites
                    // anything the user typed in the meantime.
                    findViewById<ClearEditText>(R.id.et_name).setText(response.data?.username)
                    findViewById<ClearEditText>(R.id.et_code).setText(response.data?.code)
                    findViewById<ClearEditText>(R.id.et_company).setText(response.data?.company)
                }

                override fun onException(reason: ExceptionReason?) {

                    closeLoadingDialog()
                }
            })
    }
}
