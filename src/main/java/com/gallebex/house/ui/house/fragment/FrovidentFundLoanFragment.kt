/*
 * Runs a provident fund loan calculator screen: the user enters a house price, then picks a
 * calculation method, a down payment ratio and a loan term from wheel popups. Each popup reports
 * its choice back as a WheelViewModel event on EventBus, which wheelViewModel routes by its type
 * field to update the matching label and the fields type, percentageNum and cyears. Typing a price
 * or picking a ratio recomputes the down payment and the loan amount. The start button checks the
 * loan and rate inputs, then calcLan sends them and opens LoanDetailsActivity with the result.
 */
package com.gallebex.house.ui.house.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.utils.DecimalFormatUtils
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.CalcLoanPostModel
import com.gallebex.house.model.CalcLoanResultModel
import com.gallebex.house.model.WheelViewModel
import com.gallebex.house.ui.dialog.HouseWheelPopup
import com.gallebex.house.ui.house.activity.LoanDetailsActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FrovidentFundLoanFragment : BaseFragment() {
    /**
     * Position last picked in the calculation method popup; sent to the details screen as "mode".
     */
    var type: Int = 0
    /**
     * Down payment ratio in the range 0.3 to 0.9; its default matches the first "30%" entry of the
     * ratio popup.
     */
    var percentageNum: Double = 0.3
    /**
     * Loan term in years, from 1 to 30; calcLan sends it as the fund loan term.
     */
    var cyears: Int = 30


    override fun initData() {
        super.initData()
        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice, for example when initData runs again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wheelViewModel(wheelViewModel: WheelViewModel) {
       // Only events whose mortagageType is 1 are handled here; each popup this fragment opens
       // passes 1 as its last argument.
       when(wheelViewModel.mortagageType){
            1->{
                // Stores the method position before the branch below, so the next calcLan run
                // sends the new "mode".
                if (wheelViewModel.type == 1) type = wheelViewModel.position
                when (wheelViewModel.type) {
                    1 -> {
                        // The select-type row is hidden only when the method chosen is the
                        // total-amount option.
                        if (wheelViewModel.title.toString() == StringUtils.getString(R.string.according_total_amount)) {
                            requireView().findViewById<LinearLayout>(R.id.calculation_method_select_type).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.calculation_method_select_type).visibility = View.VISIBLE
                        }
                        requireView().findViewById<TextView>(R.id.calculation_method_result).text = wheelViewModel.title
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.percentage_num).text = wheelViewModel.title
                        // Maps wheel position 0..6 onto the list "30%".."90%": for example,
                        // position 2 gives (2 + 3) / 10.0 = 0.5.
                        percentageNum = DecimalFormatUtils.keepPlaces("#0.0", (wheelViewModel.position + 3) / 10.0)
                            .toDouble()
                        requireView().findViewById<TextView>(R.id.down_payment_amount).text = DecimalFormatUtils.keepPlaces(
                            "#0.00",
                            (requireView().findViewById<EditText>(R.id.total_price_house).text.toString()
                                .toDouble() * percentageNum)
                        )
                        // The loan is the price minus the down payment as read back from its
                        // two-decimal label, so the two always add up to the price. For example,
                        // price 100 at 0.3 gives 30.00 down and 70.00 loan.
                        requireView().findViewById<EditText>(R.id.total_commercial_loans).setText(
                            DecimalFormatUtils.keepPlaces(
                                "#0.00",
                                (requireView().findViewById<EditText>(R.id.total_price_house).text.toString()
                                    .toDouble() - requireView().findViewById<TextView>(R.id.down_payment_amount).text.toString()
                                    .toDouble())
                            )

                        )
                    }
                    3 -> {
                        requireView().findViewById<TextView>(R.id.thirty_years_and_stage).text = wheelViewModel.title
                        // The term list is built from 30 down to 1, so position 0 means 30 years
                        // and position 29 means 1 year.
                        cyears = 30 - wheelViewModel.position
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_frovident_fund_loans
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<LinearLayout>(R.id.calculation_method_type).setOnClickListener {
            // The order of this list fixes the positions: total amount is 0 and total house price
            // is 1.
            val dataArray =
                arrayListOf<String>() + StringUtils.getString(R.string.according_total_amount) + StringUtils.getString(
                    R.string.according_total_price_house
                )
            XPopup.Builder(activity)
                .asCustom(HouseWheelPopup(requireActivity(),
                    requireView().findViewById<TextView>(R.id.calculation_method_result).text.toString(),
                    dataArray,
                    1,
                    1)).show()
        }

        requireView().findViewById<LinearLayout>(R.id.percentage_layout).setOnClickListener {
            // A price is required first, because picking a ratio recomputes the amounts from the
            // price field.
            if (StringUtils.isEmpty(requireView().findViewById<EditText>(R.id.total_price_house).text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_house_money))
                return@setOnClickListener
            }
            val dataArray = arrayListOf<String>() + "30%" + "40%" + "50%" + "60%" + "70%" + "80%" + "90%"
            XPopup.Builder(activity).asCustom(
                HouseWheelPopup(requireActivity(),
                    requireView().findViewById<TextView>(R.id.percentage_num).text.toString(), dataArray, 2, 1)
            ).show()
        }

        requireView().findViewById<LinearLayout>(R.id.loan_term_layout).setOnClickListener {
            var dataArray: List<String> = arrayListOf()
            for (i in 30 downTo 1) {
                val month = i * 12
                // Each entry shows the years and the matching number of monthly periods; for
                // example, 20 years gives 240 periods.
                dataArray += "" + i + StringUtils.getString(R.string.year) + "(${month}" + StringUtils.getString(R.string.periods) + ")"
            }
            XPopup.Builder(activity).asCustom(
                HouseWheelPopup(requireActivity(),
                    requireView().findViewById<TextView>(R.id.thirty_years_and_stage).text.toString(), dataArray, 3, 1)
            ).show()
        }


        requireView().findViewById<RTextView>(R.id.start_the_calculation).setOnClickListener {

            if (StringUtils.isEmpty(requireView().findViewById<EditText>(R.id.total_commercial_loans).text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_money))
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(requireView().findViewById<EditText>(R.id.percentage_lpr).text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_fund_loans_interest_rate))
                return@setOnClickListener
            }
            calcLan()
        }

        requireView().findViewById<EditText>(R.id.total_price_house).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text resets the down payment to "0" and clears the loan,
                // instead of parsing it.
                if (StringUtils.isEmpty(s.toString()) || s.toString().toDoubleOrNull() == null) {
                    requireView().findViewById<TextView>(R.id.down_payment_amount).text = "0"
                    requireView().findViewById<EditText>(R.id.total_commercial_loans).setText("")
                    return
                }
                // Uses the last picked ratio, so a new price keeps the chosen percentage.
                requireView().findViewById<TextView>(R.id.down_payment_amount).text = DecimalFormatUtils.keepPlaces(
                    "#0.00",
                    (s.toString().toDouble() * percentageNum)
                )
                requireView().findViewById<EditText>(R.id.total_commercial_loans).setText(DecimalFormatUtils.keepPlaces(
                    "#0.00",
                    (s.toString().toDouble() - requireView().findViewById<TextView>(R.id.down_payment_amount).text.toString()
                        .toDouble())
                ))
            }
        })
    }

    override fun initShowData() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
    }


    /**
     * Sends only the fund-loan side of the calculation: every commercial field is set to "0".
     */
    private fun calcLan() {
        showLoadingDialog("")
        val model = CalcLoanPostModel().apply {
            // Inside apply, cyears refers to the model's property, so the fragment's term must be
            // qualified on the next line.
            cyears = "0"
            fyears = this@FrovidentFundLoanFragment.cyears.toString()
            commercialLoan="0"
            // Multiplies the entered loan by 10000 before sending it; for example, 70 becomes
            // "700000.00".
            fundLoan = DecimalFormatUtils.keepPlaces(
                "#.00",
                (requireView().findViewById<EditText>(R.id.total_commercial_loans).text.toString()
                    .toDouble() * 10000)
            )
            clpr = "0"
            cbp = "0"
            flpr = requireView().findViewById<EditText>(R.id.percentage_lpr).text.toString()
        }
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).calcLan(model),
            object : BaseObserver<HouseObjectResponse<CalcLoanResultModel>>() {
                override fun onSuccess(response: HouseObjectResponse<CalcLoanResultModel>) {
                    closeLoadingDialog()
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    bundle.putSerializable("response", response.data)
                    // Here cyears resolves to the fragment's field, the term in years, not the
                    // model's "0".
                    bundle.putString("years1", cyears.toString())
                    bundle.putString("money", requireView().findViewById<EditText>(R.id.total_commercial_loans).text.toString())
                    bundle.putString("v7", requireView().findViewById<EditText>(R.id.percentage_lpr).text.toString())
                    bundle.putInt("mode", type)
                    ActivityManager.JumpActivity(activity, LoanDetailsActivity::class.java, bundle)
                }

                // A failure only closes the loading dialog; the user stays on this screen with the
                // inputs unchanged.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
            })
    }


}
