/*
 * Hosts the mortgage calculator as three swipeable tabs, one fragment per loan kind, plus a share
 * button. initData sets up the bar, builds the fragments in the same order as the title array and
 * binds both to the tab layout; the share sends a screenshot with a fixed share path that carries
 * no calculator input.
 */
package com.gallebex.house.ui.house.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.ui.house.fragment.CommercialLoansFragment
import com.gallebex.house.ui.house.fragment.FrovidentFundLoanFragment
import com.gallebex.house.ui.house.fragment.PortfolioLoanFragment
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.WxShareUtils

/**
 * 房贷计算页
 *
 */
class MortgageCalculationActivity : AppActivity() {

    val mFragments = ArrayList<Fragment>()

    /**
     * Tab labels matched to mFragments by index; the three fragments are added in initData in this
     * same order.
     */
    var title = arrayOf(
        StringUtils.getString( R.string.commercial_loans),
        StringUtils.getString( R.string.frovident_fund_loan),
        StringUtils.getString( R.string.portfolio_loan)
    )

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_mortgage_calculation_layout)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString( R.string.mortgage_calculation)

        findViewById<ImageView>(R.id.toright).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.toright).setImageResource(R.drawable.found_house8)
        findViewById<ImageView>(R.id.toright).setOnClickListener {
            shareInfo("房贷计算器","房贷计算器")
        }

       // The add order fixes which tab label each fragment appears under.
       mFragments.add(CommercialLoansFragment())
       mFragments.add(FrovidentFundLoanFragment())
       mFragments.add(PortfolioLoanFragment())
        findViewById<SlidingScaleTabLayout>(R.id.mortgage_caculation_layout)
            .setViewPager(findViewById<ViewPager>(R.id.viewpager_mortgage), title, this, mFragments)
    }

    private fun shareInfo(title: String, description: String) {
        // Screenshot taken when share is tapped and used as the card image; title and description
        // are both the fixed text passed by the click handler.
        val bitmap = LoginUtils.screenShot(this)
        val path = ShareInfo.shareMortgage( )
        WxShareUtils.shareMiniProgram(path, title, description, bitmap)
    }

}
