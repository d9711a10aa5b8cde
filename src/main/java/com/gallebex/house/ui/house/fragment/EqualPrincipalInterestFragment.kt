/*
 * Shows a loan calculation result passed in the fragment arguments as five summary figures plus a
 * repayment schedule list, taken from either the commercial or the fund part of the result.
 * initData reads "type" and "response", sets the segment tab's visibility, attaches an adapter for
 * types 0 and 1, and then calls showData. showData fills the views from commercialItem1 or
 * fundItem1 according to type. For type 2 it uses selectType instead, which the tab listener
 * updates before calling showData again. Interest and totals are divided by 10000 before being
 * formatted to two decimals, while the monthly payment is formatted unchanged.
 */
package com.gallebex.house.ui.house.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.BaseFragment
import com.leo.library.utils.DecimalFormatUtils
import com.gallebex.house.R
import com.gallebex.house.model.CalcLoanResultModel
import com.gallebex.house.ui.house.adapter.CommercialLoanEqualInterestAdapter
import com.gallebex.house.ui.house.adapter.FundItemOneAdapter

class EqualPrincipalInterestFragment : BaseFragment() {
    var fundItemOneAdapter: FundItemOneAdapter? = null
    var commercialLoanEqualInterestAdapter: CommercialLoanEqualInterestAdapter? = null
    /**
     * Chooses the data source: 0 reads commercialItem1, 1 reads fundItem1, and 2 lets the segment
     * tab choose. Any other value leaves the figures and list empty.
     */
    var type : Int = 0
    var response : CalcLoanResultModel? = null
    /**
     * Index of the selected tab, used only when type is 2. It starts at 0, so the commercial
     * figures show first.
     */
    var selectType : Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_equal_principal_interest;
    }

    /**
     * The order must match the selectType branches in showData: index 0 maps to commercialItem1
     * and index 1 to fundItem1.
     */
    private val mTitles = arrayOf(
        StringUtils.getString(R.string.commercial_loans),
        StringUtils.getString(R.string.frovident_fund_loan)
    )

    override fun initData() {
        super.initData()
        view!!.findViewById<SegmentTabLayout>(R.id.segmentTabLayout).setTabData(mTitles);
        // Falls back to 0 when there are no arguments; a missing key also reads as 0 through the
        // Bundle default.
        type = arguments?.getInt("type") ?: 0
        // the commercial / fund switch is only shown for combined loans
        if (type != 2)
        {
            view!!.findViewById<SegmentTabLayout>(R.id.segmentTabLayout).visibility =View.GONE
        }
        else{
            view!!.findViewById<SegmentTabLayout>(R.id.segmentTabLayout).visibility =View.VISIBLE
        }
        view!!.findViewById<SegmentTabLayout>(R.id.segmentTabLayout).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // Returns early when the current tab is selected again, so showData does not
                // rebuild the adapter and refill the list.
                if (position == selectType)return
                selectType = position
                showData()
            }

            override fun onTabReselect(position: Int) {
            }

        })

        // Null when there are no arguments or no "response" entry. In that case showData returns
        // at once and every figure keeps its layout default.
        response = arguments?.getSerializable("response") as CalcLoanResultModel ?
        view!!.findViewById<TextView>(R.id.tv_tab_title1).text = response?.commercialItem1?.desc
        // Type 2 gets no adapter here, because showData creates a fresh one for whichever tab is
        // selected.
        when(type)
        {
            0 -> {
                commercialLoanEqualInterestAdapter = CommercialLoanEqualInterestAdapter()
                view!!.findViewById<RecyclerView>(R.id.recycleview).layoutManager = LinearLayoutManager(activity);
                view!!.findViewById<RecyclerView>(R.id.recycleview).adapter = commercialLoanEqualInterestAdapter
            }
            1 -> {
                fundItemOneAdapter = FundItemOneAdapter()
                view!!.findViewById<RecyclerView>(R.id.recycleview).layoutManager = LinearLayoutManager(activity);
                view!!.findViewById<RecyclerView>(R.id.recycleview).adapter = fundItemOneAdapter
            }
        }
        // Must run after the adapter is attached; setList is called through a safe call and would
        // be skipped if the adapter were still null.
        showData()
    }

    /**
     * Sets a white status bar and navigation bar with dark status-bar icons, and makes the layout
     * fit the system windows.
     */
    override fun initShowData() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init();
    }

    private fun showData()
    {
        // Without a response there is nothing to show, and the !! reads below depend on this
        // guard.
        if (response ==null)return
        when(type)
        {
            0 -> {
                view!!.findViewById<TextView>(R.id.monthlyPayment).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.commercialItem1.monthlyPayment)
                // The amount is scaled down by 10000, so a totalInterest of 356789.5 becomes
                // 35.67895 and is shown as 35.68.
                view!!.findViewById<TextView>(R.id.pay_interest).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.commercialItem1.totalInterest/10000)
                // The total_loans view shows principal plus interest, while total_repayment shows
                // the principal alone. For example, a loan of 1000000 with 356789.5 of interest
                // gives 135.68 and 100.00.
                view!!.findViewById<TextView>(R.id.total_loans).text = DecimalFormatUtils.keepPlaces("#0.00",(response!!.commercialItem1.totalLoan+response!!.commercialItem1.totalInterest)/10000)
                view!!.findViewById<TextView>(R.id.total_repayment).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.commercialItem1.totalLoan/10000)
                // The term in years is shown as a plain integer with no formatting.
                view!!.findViewById<TextView>(R.id.repayment_period).text = response!!.commercialItem1.years.toString()
                // Fills the list through the adapter that initData attached for type 0.
                commercialLoanEqualInterestAdapter?.setList(response!!.commercialItem1.schedule)
            }
            1 -> {
                view!!.findViewById<TextView>(R.id.monthlyPayment).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.fundItem1.monthlyPayment)
                view!!.findViewById<TextView>(R.id.pay_interest).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.fundItem1.totalInterest/10000)
                view!!.findViewById<TextView>(R.id.total_loans).text = DecimalFormatUtils.keepPlaces("#0.00",(response!!.fundItem1.totalLoan+response!!.fundItem1.totalInterest)/10000)
                view!!.findViewById<TextView>(R.id.total_repayment).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.fundItem1.totalLoan/10000)
                view!!.findViewById<TextView>(R.id.repayment_period).text = response!!.fundItem1.years.toString()
                // Fills the list through the adapter that initData attached for type 1.
                fundItemOneAdapter?.setList(response!!.fundItem1.schedule)
            }
            2 -> {
                when(selectType)
                {
                    0 -> {
                        view!!.findViewById<TextView>(R.id.monthlyPayment).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.commercialItem1.monthlyPayment)
                        view!!.findViewById<TextView>(R.id.pay_interest).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.commercialItem1.totalInterest/10000)
                        view!!.findViewById<TextView>(R.id.total_loans).text = DecimalFormatUtils.keepPlaces("#0.00",(response!!.commercialItem1.totalLoan+response!!.commercialItem1.totalInterest)/10000)
                        view!!.findViewById<TextView>(R.id.total_repayment).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.commercialItem1.totalLoan/10000)
                        view!!.findViewById<TextView>(R.id.repayment_period).text = response!!.commercialItem1.years.toString()
                        // Each tab switch builds a new adapter and layout manager, which replace
                        // the list shown for the other tab.
                        commercialLoanEqualInterestAdapter = CommercialLoanEqualInterestAdapter()
                        view!!.findViewById<RecyclerView>(R.id.recycleview).layoutManager = LinearLayoutManager(activity);
                        view!!.findViewById<RecyclerView>(R.id.recycleview).adapter = commercialLoanEqualInterestAdapter
                        commercialLoanEqualInterestAdapter?.setList(response!!.commercialItem1.schedule)
                    }
                    1 -> {
                        view!!.findViewById<TextView>(R.id.monthlyPayment).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.fundItem1.monthlyPayment)
                        view!!.findViewById<TextView>(R.id.pay_interest).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.fundItem1.totalInterest/10000)
                        view!!.findViewById<TextView>(R.id.total_loans).text = DecimalFormatUtils.keepPlaces("#0.00",(response!!.fundItem1.totalLoan+response!!.fundItem1.totalInterest)/10000)
                        view!!.findViewById<TextView>(R.id.total_repayment).text = DecimalFormatUtils.keepPlaces("#0.00",response!!.fundItem1.totalLoan/10000)
                        view!!.findViewById<TextView>(R.id.repayment_period).text = response!!.fundItem1.years.toString()
                        // The fund tab likewise gets a fresh adapter, so the commercial schedule
                        // is no longer shown after the switch.
                        fundItemOneAdapter = FundItemOneAdapter()
                        view!!.findViewById<RecyclerView>(R.id.recycleview).layoutManager = LinearLayoutManager(activity);
                        view!!.findViewById<RecyclerView>(R.id.recycleview).adapter = fundItemOneAdapter
                        fundItemOneAdapter?.setList(response!!.fundItem1.schedule)
                    }
                }
            }
        }
    }

}
