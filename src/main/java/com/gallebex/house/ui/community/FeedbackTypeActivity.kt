/*
 * Offers a fixed set of report-type options and hands the chosen one back to the screen that
 * opened it. Tapping an option returns its view tag as the type id and its visible text as the
 * type name, with RESULT_OK, and then closes the screen. Leaving through the back arrow finishes
 * without setting a result, so the caller receives the default cancelled result.
 */
package com.gallebex.house.ui.community

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import kotlinx.android.synthetic.main.activity_feedback_type.*

/**
 * 举报类型
 */
class FeedbackTypeActivity : AppActivity() {

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_feedback_type)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.bar_title).text = "反馈类型"
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initEvent() {
        super.initEvent()

        // Each option's id comes from its view tag, so every option needs a tag set in the layout;
        // a null tag would throw on toString().
        findViewById<TextView>(R.id.tv_type_ad).setOnClickListener {
            setResultType(
                tv_type_ad.text.toString(),
                tv_type_ad.tag.toString(),
            )
        }
        findViewById<TextView>(R.id.tv_type_pornographic).setOnClickListener {
            setResultType(
                tv_type_pornographic.text.toString(),
                tv_type_pornographic.tag.toString(),
            )
        }
        findViewById<TextView>(R.id.tv_type_politics).setOnClickListener {
            setResultType(
                tv_type_politics.text.toString(),
                tv_type_politics.tag.toString(),
            )
        }
        findViewById<TextView>(R.id.tv_type_violation).setOnClickListener {
            setResultType(
                tv_type_violation.text.toString(),
                tv_type_violation.tag.toString(),
            )
        }
        findViewById<TextView>(R.id.tv_type_id).setOnClickListener {
            setResultType(
                tv_type_id.text.toString(),
                tv_type_id.tag.toString(),
            )
        }
        findViewById<TextView>(R.id.tv_type_other).setOnClickListener {
            setResultType(
                tv_type_other.text.toString(),
                tv_type_other.tag.toString(),
            )
        }
    }

    // The caller reads "feedback_type" for the id and "feedback_type_name" for the label from the
    // returned intent.
    private fun setResultType(typeName: String, typeId: String) {

        val intent = Intent()
        intent.putExtra("feedback_type", typeId)
        intent.putExtra("feedback_type_name", typeName)
        // The result has to be set before finish() so that it is delivered to the caller.
        setResult(Activity.RESULT_OK, intent)

        finish()
    }

}
