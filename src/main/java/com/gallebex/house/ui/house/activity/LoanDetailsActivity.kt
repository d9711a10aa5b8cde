/*
 * Shows a loan calculation's repayment details in two swipeable tabs and lets the user share them
 * as a mini program card. initData reads the loan type, a serialized CalcLoanResultModel and the
 * loan input strings from the launching intent's extras, sets the bar title from the type, and
 * hands the extras to both tab fragments. The share button reads the stored fields, so it relies
 * on initData having run first; it screenshots the screen and builds the share path from those
 * inputs.
 */
package com.gallebex.house.ui.house.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.SlidingScaleTabLayout
import com.google.android.exoplayer2.util.Log
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.CalcLoanResultModel
import com.gallebex.house.ui.house.fragment.EqualPrincipalFragment
import com.gallebex.house.ui.house.fragment.EqualPrincipalInterestFragment
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.WxShareUtils

/**
 * 贷款明细详情页
 *
 */
class LoanDetailsActivity : AppActivity() {

    /**
     * Tab labels; setViewPager pairs them with mFragments by index, so this order must match the
     * add order further down.
     */
    var title = arrayOf(
        StringUtils.getString(R.string.equal_principal_interest),
        StringUtils.getString(R.string.equal_principal)
    )

    val mFragments = ArrayList<Fragment>()

    var response: CalcLoanResultModel? = null

    /**
     * Loan type from the extras: 0, 1 and 2 pick the bar title below, and 2 also picks the longer
     * share path; any other value leaves the title as the layout set it.
     */
    var type = 0

    /**
     * Loan inputs kept only to build the share path; they start empty and the extras are read with
     * an empty default, so a missing key still leaves a string for the non-null assertions in the
     * share click.
     */
    var years1: String? = ""
    var years2: String? = ""
    var money: String? = ""
    var money2: String? = ""
    var v7: String? = ""
    var v8: String? = ""
    var mode = 0

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_loan_detail)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.toright).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.toright).setImageResource(R.drawable.found_house8)
        findViewById<ImageView>(R.id.toright).setOnClickListener {
            // Title and description are both the current bar title text, so they follow the type
            // chosen in initData.
            shareInfo(findViewById<TextView>(R.id.bar_title).text.toString(),findViewById<TextView>(R.id.bar_title).text.toString(),type,money!!,years1!!,years2!!,v7!!,mode,money2!!,v8!!)
        }

        val extras = intent.extras
        extras?.let { it ->
            type = it.getInt("type")
            response = it.getSerializable("response") as CalcLoanResultModel?
            years1 = it.getString("years1","")
            years2 = it.getString("years2","")
            money = it.getString("money","")
            money2 = it.getString("money2","")
            v7 = it.getString("v7","")
            v8 = it.getString("v8","")
            mode = it.getInt("mode",0)
        }

        when(type) {
            0 -> findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.commercial_loans)
            1 -> findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.frovident_fund_loan)
            2 -> findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.portfolio_loan)
        }

        val bundle = Bundle()
        bundle.putInt("type",type)
        bundle.putSerializable("response",response)
        val equalPrincipalInterestFragment = EqualPrincipalInterestFragment()
        // Both fragments receive the activity's whole extras bundle as their arguments, including
        // type, response and the input strings.
        equalPrincipalInterestFragment.arguments = extras
        val equalPrincipalFragment = EqualPrincipalFragment()
        equalPrincipalFragment.arguments = extras
        mFragments.add(equalPrincipalInterestFragment)
        mFragments.add(equalPrincipalFragment)
        findViewById<SlidingScaleTabLayout>(R.id.loan_detail_layout)
            .setViewPager(findViewById<ViewPager>(R.id.viewpager_mortgage), title, this, mFragments)
    }

    private fun shareInfo(title: String, description: String,type: Int,money: String,years1: String,years2: String,v7: String,mode: Int,money2: String,v8: String) {
        // Captured at click time, so the thumbnail shows whichever tab is visible then.
        val bitmap = LoginUtils.screenShot(this)
        // Type 2 passes both amounts, both terms and both v7/v8 values; every other type passes
        // only money, years1, v7 and mode.
        val path = if( type == 2) {
            ShareInfo.shareMortgageResult( type, money,  money2,  years1, years2,  v7, v8, mode)
        } else {
            ShareInfo.shareMortgageResult( type, money,   years1,  v7, mode)
        }

        Log.e("asdfasdfsd",path)
        WxShareUtils.shareMiniProgram(path, title, description, bitmap)
    }
}
