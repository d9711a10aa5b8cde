/*
 * Screen where a user types a question about a house and submits it. initView reads an optional
 * "uid" extra, wires the back arrow, a text watcher that keeps a length hint updated, and a submit
 * button that checks login and a five-character minimum before calling postData. postData sends
 * the text with the logged-in user's id, shows a loading dialog, and closes it on either outcome,
 * finishing the screen only on success.
 */
package com.gallebex.house.ui.home

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.AskQuestionPostBean
import com.gallebex.house.ui.login.LoginUtils

/*
* 房屋提问
* */
class AskQuestionActivity : AppActivity() {

    /**
     * Filled from the launching intent's "uid" extra and left empty when no extras are present.
     */
    var uid: String? = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_ask_question)
    }

    override fun initView() {
        super.initView()
        if (intent != null && intent.extras != null) {
            uid = intent.extras?.getString("uid", "")
        }
        findViewById<TextView>(R.id.bar_title).text = "我要提问"
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field directly rather than s; with 3 characters the hint shows 2 still
                // needed, and from 5 characters on it shows the typed count instead.
                if (findViewById<EditText>(R.id.et_content).text.length < 5) {
                    findViewById<TextView>(R.id.tv_txt_length).text = "还差${5 - findViewById<EditText>(R.id.et_content).text.length}个字可以发布哦"
                } else {
                    findViewById<TextView>(R.id.tv_txt_length).text = "已输入${findViewById<EditText>(R.id.et_content).text.length}个字"
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // Uses the same five-character threshold as the hint, so the label and the button
            // agree on when posting is allowed.
            if (findViewById<EditText>(R.id.et_content).text.length < 5) {
                ToastUtils.showShort("请输入至少5个字")
                return@setOnClickListener
            }
            postData()
        }
    }

    override fun initData() {
        super.initData()
        // Keeps content below the system bars, painting both bars white with dark status icons so
        // they stay readable.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
    }

    private fun postData() {
        showLoadingDialog("")
        val bean: AskQuestionPostBean = AskQuestionPostBean()
        // The sender id comes from the logged-in user, not from the uid field read in initView.
        bean.uid = LoginUtils.getUser().wxUserId
        bean.questionContent = findViewById<EditText>(R.id.et_content).text.toString()
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).askQuestionInfo(bean),
            object :
                BaseObserver<HouseBaseResponse>() {
                // The dialog is closed here too, but the screen stays open so the typed text is
                // kept for another attempt.
                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    finish()
                }
            })
    }
}
