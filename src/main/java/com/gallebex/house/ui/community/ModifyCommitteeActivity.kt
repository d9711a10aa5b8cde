/*
 * Edits a single name and returns it to the caller as an activity result. initData reads the
 * starting text and a type code from the launching intent, fills the edit box and picks its hint.
 * The right-hand title-bar button returns RESULT_OK with the edited text under committee_name only
 * when the text differs from the starting value; otherwise the screen finishes without setting a
 * result.
 */
package com.gallebex.house.ui.community

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity

import kotlinx.android.synthetic.main.activity_modify_committee.*

/**
 * 设置名字
 */
class ModifyCommitteeActivity: AppActivity() {

    // Starting value from the intent, kept so the finish button can tell whether the user changed
    // the text.
    private var name = ""
    private var type = 1
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_modify_committee)
    }

    override fun initView() {
        super.initView()
        bar_title.text = "设置名称"
        toleft.setOnClickListener { finish() }
        toright_text.visibility=View.VISIBLE
        toright_text.text="完成"
        toright_text.setTextColor(Color.parseColor("#333333"))
        toright_text.setOnClickListener {
            // An unchanged name sets no result, so the caller sees the default result for a
            // finished activity.
            if (name != et_content.text.toString()) {
                val intent = Intent()
                intent.putExtra("committee_name",et_content.text.toString())
                setResult(Activity.RESULT_OK,intent)
            }

            finish()
        }
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()

        // The string template turns a missing committee_name extra into the text "null", which
        // then fills the edit box.
        name = "${intent.getStringExtra("committee_name")}"
        type=intent.getIntExtra("committee_type",1)
        et_content.setText(name)
        // A missing committee_type defaults to 1; any code other than 1 or 2 gets the last hint.
        when (type) {
            1 -> {
                et_content.hint="小区名称"
            }
            2 -> {
                et_content.hint="业委会名称"
            }
            else -> {
                et_content.hint="昵称"
            }
        }
    }
}
