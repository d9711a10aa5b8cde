/*
 * Shows the bill-payment screen: one request fetches a notice text and two payment channels, and
 * its success fills a tabbed pager and the notice view. The channel list lives in a field and is
 * rebuilt on each successful response with the tel entry before the ele entry, so pages follow
 * that order. A loading dialog opens before the request and closes on failure, success and
 * exception alike. The top-right text opens the recharge history screen.
 */
package com.gallebex.house.ui.recharge_payment

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.StatementModel
import com.gallebex.house.ui.recharge_payment.adapters.RechargeSliderPagerAdapter

//生活缴费
class PhoneRechargeActivity : AppActivity() {

    /**
     * Empty until the first successful response, then handed to the pager adapter;
     * payCostStatement is its only writer.
     */
    private val list: ArrayList<StatementModel.Company> = ArrayList<StatementModel.Company>()

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_phone_recharge)
    }

    override fun initView() {
        super.initView()
        setTitleName("生活缴费")
        findViewById<TextView>(R.id.toright_text).text = "充值记录"
        findViewById<TextView>(R.id.toright_text).visibility = View.VISIBLE
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // Sent after the status bar is styled; the pager and notice stay unfilled until the
        // response returns.
        payCostStatement()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.toright_text).setOnClickListener {
            ActivityManager.JumpActivity(this,RechargeHistoryActivity::class.java)
        }
    }

    //获取声明和渠道
    private fun payCostStatement() {
        showLoadingDialog("加载中...")
        val observer = object : BaseObserver<StatementModel>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onSuccess(response: StatementModel?) {
                closeLoadingDialog()
                response?.let {
                    // Cleared first so the list holds exactly the two channels of this response
                    // rather than growing on a repeated success.
                    list.clear()
                    list.add(it.data.tel)
                    list.add(it.data.ele)

                    initViewPager(list,response.data)

                    findViewById<TextView>(R.id.tv_statement).text = it.data.ggText
                }
            }

            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
                closeLoadingDialog()
            }
        }
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).payCostStatement(PostBean()),
            observer
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, including coming back from the history page.
        findViewById<TextView>(R.id.tv_statement).requestFocus()
    }

    //生活缴费
    private fun initViewPager(mList: ArrayList<StatementModel.Company>,data: StatementModel.PayOrder) {
        // With this behaviour flag only the visible fragment is moved to the resumed state and the
        // others stay started, so page work tied to onResume runs only for the selected tab.
        val adapter = RechargeSliderPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mList,data)
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0
        // Bound after the adapter is set, so the tab layout can read the pager's pages.
        findViewById<SlidingScaleTabLayout>(R.id.tab).setViewPager(findViewById<ViewPager>(R.id.view_pager))
    }
}
