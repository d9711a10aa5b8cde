/*
 * Posts a question about one property: the property id comes from the intent, and the text must be
 * non-blank after trimming. addquestion builds an AddQuestionJson with the trimmed text, the id
 * and the logged-in user's wxUserId and sends it through RequestMethod. A success closes the
 * screen.
 */
package com.gallebex.house.ui.question

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.AddQuestionJson
import com.gallebex.house.model.AddQuestionRestultModel
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.login.LoginUtils

/**
 * 发表问题
 */
class AddQuestionActivity : AppActivity() {
    var louPanId=""
    override fun setContentViewLayout() {
        setContentView(R.layout.add_question_activity)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
        findViewById<TextView>(R.id.bar_title).text=  StringUtils.getString(R.string.question)
        // getStringExtra returns null when the extra is absent, and toString() turns that into the
        // text "null", which is then sent as LouPanId.
        louPanId=intent.getStringExtra("LouPanId").toString()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
          finish()
        }
        findViewById<RTextView>(R.id.submit_questions).setOnClickListener {
            val  questionContent=findViewById<REditText>(R.id.question_content).text.toString()
            // Blank or whitespace-only text shows a toast and sends nothing.
            if(StringUtils.isEmpty(questionContent.trim())){
                ToastUtils.showShort(StringUtils.getString(R.string.say_something))
                return@setOnClickListener
            }
            addquestion()
        }
    }

    private fun addquestion() {
        showLoadingDialog("")
        val  userModel:UserModel= LoginUtils.getUser()
        var addQuestionJson= AddQuestionJson()
        val  questionContent=findViewById<REditText>(R.id.question_content).text.toString()
        addQuestionJson.questionContent=questionContent.trim()
        addQuestionJson.LouPanId=louPanId
        // Uses wxUserId, while the comment screen sends userId.
        addQuestionJson.uid=userModel.wxUserId
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).addquestion(addQuestionJson),
                object : BaseObserver<AddQuestionRestultModel?>() {
                    override fun onSuccess(response: AddQuestionRestultModel?) {
                        closeLoadingDialog()
                        ToastUtils.showShort(StringUtils.getString(R.string.upload_success))
                        finish()
                    }

                    // Failure only closes the dialog; the screen stays open with the text kept for
                    // another try.
                    override fun onFailed(reCode: Int, msg: String) {
                        closeLoadingDialog()
                    }
                })
    }

}
