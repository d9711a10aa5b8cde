/*
 * Shows one loan calculation result: the monthly payment, total interest, totals, years and a
 * repayment schedule list, all taken from a CalcLoanResultModel passed in the arguments.
 * newInstance packs the type and model into a Bundle. initData reads them back, shows the tab bar
 * only for type 2 and binds the RecyclerView adapter, then calls showData. showData fills the
 * views from commercialItem2 or fundItem2, chosen by type or, for type 2, by the selected tab.
 * Picking a tab updates selectType and calls showData again.
 */
package com.gallebex.house.ui.house.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.BaseFragment
import com.leo.library.utils.DecimalFormatUtils
import com.gallebex.house.R
import com.gallebex.house.model.CalcLoanResultModel
import com.gallebex.house.ui.house.adapter.CommercialLoanEqualtAdapter
import com.gallebex.house.ui.house.adapter.FundItemTwoAdapter
import kotlinx.android.synthetic.main.fragment_equal_principal_interest.*

class EqualPrincipalFragment : BaseFragment() {
    // type 0 商业贷款   1 公积金   2 组合
    var type = 0;
    // Built eagerly and reused, so for type 2 its rows stay in memory while the fund tab is shown.
    val commercialLoanEqualAdapter = CommercialLoanEqualtAdapter()
    // Stays null for type 0, so the fund setList calls in showData do nothing there; it is set for
    // type 1 and each time type 2 switches to the fund tab.
    var fundItemTwoAdapter: FundItemTwoAdapter? = null
    var response: CalcLoanResultModel? = null
    // Starts at 0, so a type 2 screen first shows the commercial tab, matching the tab layout's
    // default selection.
    var selectType = 0 // 0 商业贷款  1 公积金

    // Index order must match selectType: position 0 is commercial and position 1 is fund, because
    // onTabSelect stores the position directly.
    private val mTitles: Array<String> = arrayOf(
        StringUtils.getString(R.string.commercial_loans),
        StringUtils.getString(R.string.frovident_fund_loan)
    )


    // The new fragment is separate from the instance this is called on. type!! throws if type is
    // null, and response must be Serializable to be stored in the Bundle.
    fun newInstance(
        type: Int?,
        response: CalcLoanResultModel?
    ): EqualPrincipalFragment {
        val fragment = EqualPrincipalFragment()
        val bundle = Bundle()
        bundle.putInt("type", type!!)
        bundle.putSerializable("response", response)
        fragment.arguments = bundle
        return fragment
    }

    override fun initData() {
        super.initData()
        // Tab data is set before the listener is attached, so filling the tabs does not trigger
        // showData.
        segmentTabLayout.setTabData(mTitles)
        // A missing argument gives 0, which is the commercial layout.
        type = arguments?.getInt("type") ?: 0
        if (type != 2) {
            segmentTabLayout.visibility = View.GONE
        } else {
            segmentTabLayout.visibility = View.VISIBLE
        }
        segmentTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Selecting the tab that is already shown skips a redundant rebuild of the views
                // and adapter.
                if (position == selectType) return
                selectType = position
                showData()
            }

            override fun onTabReselect(position: Int) {
            }
        })

        // A missing response gives null here, and showData then throws at its first response!! for
        // types 0, 1 and 2.
        response = arguments?.getSerializable("response") as CalcLoanResultModel?
        when (type) {
            0 -> {
                recycleview.layoutManager = LinearLayoutManager(activity)
                recycleview.adapter = commercialLoanEqualAdapter
            }
            1 -> {
                // 公积金adapter
                fundItemTwoAdapter = FundItemTwoAdapter()
                recycleview.layoutManager = LinearLayoutManager(activity)
                recycleview.adapter = fundItemTwoAdapter
            }
        }
        showData()
    }

    override fun initShowData() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    // Formats every amount with two decimals; all amounts except the monthly payment are first
    // divided by 10000.
    private fun showData(){
        // The title always comes from commercialItem2, whatever the type or tab.
        tv_tab_title1.text = response?.commercialItem2?.desc
        when (type) {
            // 商业贷款
            0 -> {
                monthlyPayment.text = DecimalFormatUtils.keepPlaces(
                    "#0.00",
                    response!!.commercialItem2.monthlyPayment
                )
                // For example, a totalInterest of 253000 becomes 25.30.
                pay_interest.text = DecimalFormatUtils.keepPlaces(
                    "#0.00",
                    response!!.commercialItem2.totalInterest / 10000
                )
                // Principal plus interest: 1000000 + 253000 gives 1253000, shown as 125.30.
                total_loans.text = DecimalFormatUtils.keepPlaces(
                    "#0.00",
                    (response!!.commercialItem2.totalLoan + response!!.commercialItem2.totalInterest) / 10000
                )
                total_repayment.text = DecimalFormatUtils.keepPlaces(
                    "#0.00",
                    response!!.commercialItem2.totalLoan / 10000
                )
                repayment_period.text = response!!.commercialItem2.years.toString()
                // The adapter is already attached from initData, so only the data is replaced.
                commercialLoanEqualAdapter?.setList(response!!.commercialItem2.schedule)

            }
            1 -> {
                monthlyPayment.text =
                    DecimalFormatUtils.keepPlaces("#0.00", response!!.fundItem2.monthlyPayment)
                pay_interest.text = DecimalFormatUtils.keepPlaces(
                    "#0.00",
                    response!!.fundItem2.totalInterest / 10000
                )
                total_loans.text = DecimalFormatUtils.keepPlaces(
                    "#0.00",
                    (response!!.fundItem2.totalLoan + response!!.fundItem2.totalInterest) / 10000
                )
                total_repayment.text =
                    DecimalFormatUtils.keepPlaces("#0.00", response!!.fundItem2.totalLoan / 10000)
                repayment_period.text = response!!.fundItem2.years.toString()
                fundItemTwoAdapter?.setList(response!!.fundItem2.schedule)
            }
            2 -> {
                if (selectType == 0) {
                    monthlyPayment.text = DecimalFormatUtils.keepPlaces(
                        "#0.00",
                        response!!.commercialItem2.monthlyPayment
                    )
                    pay_interest.text = DecimalFormatUtils.keepPlaces(
                        "#0.00",
                        response!!.commercialItem2.totalInterest / 10000
                    )
                    total_loans.text = DecimalFormatUtils.keepPlaces(
                        "#0.00",
                        (response!!.commercialItem2.totalLoan + response!!.commercialItem2.totalInterest) / 10000
                    )
                    total_repayment.text = DecimalFormatUtils.keepPlaces(
                        "#0.00",
                        response!!.commercialItem2.totalLoan / 10000
                    )
                    repayment_period.text = response!!.commercialItem2.years.toString()

                    // Both schedules share one RecyclerView, so each tab switch rebinds the layout
                    // manager and the adapter before loading the rows.
                    recycleview.layoutManager = LinearLayoutManager(activity)
                    recycleview.adapter = commercialLoanEqualAdapter
                    commercialLoanEqualAdapter?.setList(response!!.commercialItem2.schedule)
                } else if (selectType == 1) {
                    monthlyPayment.text =
                        DecimalFormatUtils.keepPlaces("#0.00", response!!.fundItem2.monthlyPayment)
                    pay_interest.text = DecimalFormatUtils.keepPlaces(
                        "#0.00",
                        response!!.fundItem2.totalInterest / 10000
                    )
                    total_loans.text = DecimalFormatUtils.keepPlaces(
                        "#0.00",
                        (response!!.fundItem2.totalLoan + response!!.fundItem2.totalInterest) / 10000
                    )
                    total_repayment.text =
                        DecimalFormatUtils.keepPlaces("#0.00", response!!.fundItem2.totalLoan / 10000)
                    repayment_period.text = response!!.fundItem2.years.toString()

                    // A fresh adapter is created on every switch to the fund tab, replacing the
                    // earlier one.
                    fundItemTwoAdapter = FundItemTwoAdapter()
                    recycleview.layoutManager = LinearLayoutManager(activity)
                    recycleview.adapter = fundItemTwoAdapter
                    fundItemTwoAdapter?.setList(response!!.fundItem2.schedule)
                }
            }
        }
    }
    // The synthetic view references used above come from this layout, so it must contain every one
    // of those ids.
    override fun getLayoutId(): Int {
        return R.layout.fragment_equal_principal_interest
    }
}
