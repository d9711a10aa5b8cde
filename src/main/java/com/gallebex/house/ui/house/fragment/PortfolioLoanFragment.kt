/*
 * Runs a combined commercial-loan and provident-fund-loan calculator screen. Click handlers open
 * HouseWheelPopup pickers, and WheelViewModel events come back over EventBus to the subscriber,
 * which stores the choice in the fields and updates the views. Text watchers keep the down
 * payment, the loan total and the combined commercial rate in step with what is typed. The fields
 * percentageNum, cyears, fyears and type are shared state: the subscriber writes them, and the
 * watchers and calcLan read them. The start button checks the inputs, then calcLan posts them to
 * the server and, on success, opens LoanDetailsActivity with the result and the entered values.
 */
package com.gallebex.house.ui.house.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.CalcLoanPostModel
import com.gallebex.house.model.CalcLoanResultModel
import com.gallebex.house.model.WheelViewModel
import com.gallebex.house.ui.dialog.CalculationPromptLprPopup
import com.gallebex.house.ui.dialog.CalculationPromptPopup
import com.gallebex.house.ui.dialog.HouseWheelPopup
import com.gallebex.house.ui.house.activity.LoanDetailsActivity
import kotlinx.android.synthetic.main.fragment_portfolio_loans.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PortfolioLoanFragment : BaseFragment() {
    /**
     * Down-payment fraction. The default 0.3 matches the first entry, 30%, of the percentage
     * wheel, and the subscriber later sets it to a value from 0.3 to 0.9.
     */
    var percentageNum = 0.3
    /**
     * Commercial-loan term in years, from 1 to 30. The default 30 matches position 0 of the term
     * wheel, whose list runs from 30 down to 1.
     */
    var cyears = 30
    /**
     * Fund-loan term in years, kept the same way as cyears but set from the type 5 wheel.
     */
    var fyears = 30
    /**
     * Position last chosen on the calculation-method wheel. It stays 0 until a type 1 event
     * arrives and is passed on as mode to the details screen.
     */
    var type = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_portfolio_loans
    }

    override fun initData() {
        super.initData()
        // EventBus throws if the same subscriber registers twice, so the check lets initData run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly. Only events with
     * mortagageType 2 are handled; 2 is the last argument every HouseWheelPopup in initEvent is
     * given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wheelViewModel(wheelViewModel: WheelViewModel) {
        if (wheelViewModel.mortagageType != 2){
            return
        }
        // The type codes 1 to 5 match the fourth HouseWheelPopup argument in initEvent: 1 is
        // calculation method, 2 is down-payment percentage, 3 is commercial term, 4 is rate mode
        // and 5 is fund term.
        if (wheelViewModel.type == 1) {
            type = wheelViewModel.position
            // The match is on the displayed title text, so the title must equal the string
            // resource exactly. Choosing by total amount hides the selection row, and any other
            // title shows it.
            if (wheelViewModel.title.toString() == StringUtils.getString(R.string.according_total_amount)) {
                calculation_method_select_type.visibility = View.GONE
            } else {
                calculation_method_select_type.visibility = View.VISIBLE
            }
            calculation_method_result.text = wheelViewModel.title
        } else if (wheelViewModel.type == 2) {
            percentage_num.text = wheelViewModel.title
            // Position 0 gives 0.3 and position 6 gives 0.9, matching the order of the 30% to 90%
            // list. For a house price of 200 and position 2, percentageNum becomes 0.5, the down
            // payment 100.00 and the total loans 100.00.
            val returnPercentage =
                (wheelViewModel.position + 3).toDouble() / 10
            percentageNum =
                DecimalFormatUtils.keepPlaces("#0.0", returnPercentage).toDouble()
            // The price is parsed with no check here; percentage_layout opens this wheel only when
            // the price field is non-empty.
            down_payment_amount.text = DecimalFormatUtils.keepPlaces(
                "#0.00",
                total_price_house.text.toString().toDouble() * percentageNum
            )
            // The loan total is taken from the rounded down-payment text, so the two shown amounts
            // add up to the house price.
            total_loans.setText(
                DecimalFormatUtils.keepPlaces(
                    "#0.00",
                    total_price_house.text.toString().toDouble() - down_payment_amount.text.toString().toDouble()
                )
            )
        } else if (wheelViewModel.type == 3) {
            thirty_years_and_stage.text = wheelViewModel.title
            // The term list is built from 30 down to 1, so position 0 gives 30 years and position
            // 29 gives 1 year.
            cyears = 30 - wheelViewModel.position
        } else if (wheelViewModel.type == 4) {
            press_the_latest_lpr.text = wheelViewModel.title
            // Shows either the latest-LPR input group or the old-rate input group. The start
            // button and calcLan compare this same label to decide which fields to read.
            if (wheelViewModel.title.toString() == StringUtils.getString(R.string.press_the_latest_lpr)) {
                interest_rate_method_type_new.visibility = View.VISIBLE
                interest_rate_method_type_old.visibility = View.GONE
            } else {
                interest_rate_method_type_new.visibility = View.GONE
                interest_rate_method_type_old.visibility = View.VISIBLE
            }
        } else if (wheelViewModel.type == 5) {
            thirty_years_and_stage_fund_loans.text =
                wheelViewModel.title
            // Same position-to-years mapping as the commercial term, for example position 10 gives
            // 20 years.
            fyears = 30 - wheelViewModel.position
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering drops the bus's reference to this fragment, so no more wheel events reach
        // it after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解除注册
        }
    }

    override fun initEvent() {
        super.initEvent()
        calculation_prompt_ico_loans.setOnClickListener {
            // Both prompt icons only show explanatory popups and change no state.
            XPopup.Builder(activity)
                .asCustom(CalculationPromptPopup(requireActivity())).show()
        }
        calculation_prompt_ico_lpr_loans.setOnClickListener {
            XPopup.Builder(activity)
                .asCustom(CalculationPromptLprPopup(requireActivity())).show()
        }
        // The current label is passed with the two-entry list, and the choice returns as a type 1
        // event that updates type and the row visibility.
        calculation_method_type.setOnClickListener {
            val list: MutableList<String> = ArrayList()
            list.add(StringUtils.getString(R.string.according_total_amount))
            list.add(StringUtils.getString(R.string.according_total_price_house))
            XPopup.Builder(activity)
                .asCustom(
                    HouseWheelPopup(
                        requireActivity(),
                        calculation_method_result.text.toString(), list, 1, 2
                    )
                ).show()
        }
        interest_rate_method_type.setOnClickListener {
            val list: MutableList<String> = ArrayList()
            list.add(StringUtils.getString(R.string.according_old_rate))
            list.add(StringUtils.getString(R.string.press_the_latest_lpr))
            // The order here puts the old rate at position 0 and the latest LPR at 1, but the
            // subscriber decides by title text, not by position.
            XPopup.Builder(activity)
                .asCustom(
                    HouseWheelPopup(
                        requireActivity(),
                        press_the_latest_lpr.text.toString(), list, 4, 2
                    )
                ).show()
        }
        percentage_layout.setOnClickListener {
//            请输入房屋总价
            if (StringUtils.isEmpty(total_price_house.text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_house_money))
                return@setOnClickListener
            }
            val list: MutableList<String> = ArrayList()
            // The order must stay ascending in steps of ten because the subscriber turns position
            // p into (p + 3) / 10.
            list.add("30%")
            list.add("40%")
            list.add("50%")
            list.add("60%")
            list.add("70%")
            list.add("80%")
            list.add("90%")
            XPopup.Builder(activity)
                .asCustom(
                    HouseWheelPopup(
                        requireActivity(), percentage_num.text.toString(), list, 2, 2
                    )
                ).show()
        }
        loan_term_layout.setOnClickListener {
            val list: MutableList<String> = java.util.ArrayList()
            // Builds 30 entries, from 30 years (360 periods) down to 1 year (12 periods). The
            // subscriber's 30 - position mapping depends on this descending order.
            var i = 30
            while (i >= 1) {
                list.add(i.toString() + StringUtils.getString(R.string.year) + "(" + i * 12 + StringUtils.getString(R.string.periods) + ")")
                i--
            }
            XPopup.Builder(activity)
                .asCustom(
                    HouseWheelPopup(
                        requireActivity(), thirty_years_and_stage.text.toString(), list, 3, 2
                    )
                )
                .show()
        }
        loan_term_fund_loans_layout.setOnClickListener {
            // Same descending 30-to-1 list as the commercial term, but the choice returns as type
            // 5 and sets fyears.
            val list: MutableList<String> = java.util.ArrayList()
            var i = 30
            while (i >= 1) {
                list.add(i.toString() + StringUtils.getString(R.string.year) + "(" + i * 12 + StringUtils.getString(R.string.periods) + ")")
                i--
            }
            XPopup.Builder(activity)
                .asCustom(
                    HouseWheelPopup(
                        requireActivity(),
                        thirty_years_and_stage_fund_loans.text.toString(),
                        list,
                        5,
                        2
                    )
                )
                .show()
        }
//        开始计算
        start_the_calculation.setOnClickListener {
            //            商业贷款总额请输入金额
            if (StringUtils.isEmpty(total_commercial_loans.text.toString())) {
                // Checks run in order and stop at the first empty field, so only one toast is
                // shown per tap.
                ToastUtils.showShort(StringUtils.getString(R.string.input_money))
                return@setOnClickListener
            }
            //            公积金贷款金额为空
            if (StringUtils.isEmpty(input_total_amount_fund_loans.text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_total_amount_fund_loans))
                return@setOnClickListener
            }
            // lprMode is true when the rate-mode label reads the latest-LPR text. In that mode the
            // LPR and basis-point fields are required; otherwise only the old-rate field is.
            val lprMode = press_the_latest_lpr.text.toString() == StringUtils.getString(R.string.press_the_latest_lpr)
            if (!lprMode && StringUtils.isEmpty(percentage_lpr_old.text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_lpr))
                return@setOnClickListener
            }
            if (lprMode && StringUtils.isEmpty(percentage_lpr.text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_lpr))
                return@setOnClickListener
            }
            // The fund-loan rate is required in both modes.
            if (StringUtils.isEmpty(fund_loans_interest_rate.text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_fund_loans_interest_rate))
                return@setOnClickListener
            }
            if (lprMode && StringUtils.isEmpty(bp_thousandth_point.text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_basic_point))
                return@setOnClickListener
            }
            // Runs only when every field required for the current mode is non-empty.
            calcLan()
        }
        // Recomputes on each edit using the current percentageNum. Empty or non-numeric text shows
        // a down payment of 0 and clears the loan total; for example, 300 at 0.3 shows 90.00 and
        // 210.00.
        total_price_house.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (StringUtils.isEmpty(s.toString()) || s.toString().toDoubleOrNull() == null) {
                    down_payment_amount.text = "0"
                    total_loans.setText("")
                } else {
                    down_payment_amount.text = DecimalFormatUtils.keepPlaces(
                        "#0.00",
                        s.toString().toDouble() * percentageNum
                    )
                    total_loans.setText(
                        DecimalFormatUtils.keepPlaces(
                            "#0.00",
                            s.toString().toDouble() - down_payment_amount.text.toString().toDouble()
                        )
                    )
                }
            }
        })
        percentage_lpr.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the LPR or the basis points leaves the previously shown combined rate in
                // place.
                if (s.toString().toDoubleOrNull() == null || bp_thousandth_point.text.toString().toDoubleOrNull() == null) {
                    return
                } else {
                    // Shows the formula as the LPR in percent plus the basis points in
                    // thousandths, then their sum as a percentage. For LPR 4.65 and basis points
                    // 5, the result is (0.0465 + 0.005) × 100 = 5.15.
                    total_commercial_interest_rate.text =
                        (percentage_lpr.text).toString() + StringUtils.getString(R.string.percentage) + "+" + bp_thousandth_point.text.toString() + StringUtils.getString(
                            R.string.thousandth
                        )
                    total_commercial_interest_rate_result.text =
                        DecimalFormatUtils.keepPlaces(
                            "#0.00",
                            (percentage_lpr.text.toString()
                                .toDouble() / 100 + bp_thousandth_point.text.toString()
                                .toDouble() / 1000) * 100
                        )
                }
            }
        })
        // Mirrors the LPR watcher so the combined rate updates whichever of the two fields
        // changes. It does nothing until both fields parse as numbers.
        bp_thousandth_point.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().toDoubleOrNull() == null || percentage_lpr.text.toString().toDoubleOrNull() == null) {
                    return
                } else {
                    total_commercial_interest_rate.text =
                        percentage_lpr.text.toString() + StringUtils.getString(R.string.percentage) + "+" + bp_thousandth_point.text.toString() + StringUtils.getString(
                            R.string.thousandth
                        )
                    total_commercial_interest_rate_result.text =
                        DecimalFormatUtils.keepPlaces(
                            "#.00",
                            (percentage_lpr.text.toString()
                                .toDouble() / 100 + bp_thousandth_point.text.toString()
                                .toDouble() / 1000) * 100
                        )
                }
            }
        })
    }

    override fun initShowData() {
        // Gives the status bar and navigation bar a white background with dark status icons,
        // fitted to the system windows.
        ImmersionBar.with(this)
            .fitsSystemWindows(true) //使用该属性,必须指定状态栏颜色 不指定状态栏颜色为透明色
            .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
    }

    /**
     * Builds CalcLoanPostModel from the fields and the current inputs and shows a loading dialog,
     * which both callbacks close. The request is then handed to RequestMethod, and its result
     * arrives in the observer below.
     */
    private fun calcLan() {
        showLoadingDialog("")
        val calcLoanPostModel = CalcLoanPostModel()
        calcLoanPostModel.cyears = cyears.toString()
        calcLoanPostModel.fyears = fyears.toString()
        // Both typed amounts are multiplied by 10000 before sending, so 85 becomes 850000 before
        // it is formatted to two decimals.
        calcLoanPostModel.commercialLoan = DecimalFormatUtils.keepPlaces(
            "#.00",
            total_commercial_loans.text.toString().toDouble() * 10000
        )
        calcLoanPostModel.fundLoan = DecimalFormatUtils.keepPlaces(
            "#.00",
            input_total_amount_fund_loans.text.toString().toDouble() * 10000
        )
        // Old-rate mode sends the old rate as clpr and a fixed cbp of "0", so the basis-point
        // field is ignored in that mode.
        if (press_the_latest_lpr.text.toString() == StringUtils.getString(R.string.press_the_latest_lpr)) {
            calcLoanPostModel.clpr = percentage_lpr.text.toString()
            calcLoanPostModel.cbp = bp_thousandth_point.text.toString()
        } else {
            calcLoanPostModel.clpr = percentage_lpr_old.text.toString()
            calcLoanPostModel.cbp = "0"
        }
        // The fund-loan rate is sent exactly as typed, with no scaling.
        calcLoanPostModel.flpr = fund_loans_interest_rate.text.toString()
        val disposable =
            HttpService.createService(AppApi::class.java)
                .calcLan(calcLoanPostModel)
        RequestMethod.getInstance()
            .addSubscribe(
                disposable,
                object : BaseObserver<HouseObjectResponse<CalcLoanResultModel>>() {
                    override fun onFailed(state: Int, message: String?) {
                        // On failure the dialog is closed and nothing else happens here, so the
                        // screen keeps its inputs for another try.
                        closeLoadingDialog()
                    }

                    override fun onSuccess(response: HouseObjectResponse<CalcLoanResultModel>) {
                        closeLoadingDialog()
                        // The bundle carries a fixed type 2, the response data under "response",
                        // and the terms, amounts and rates as the user entered them.
                        val bundle = Bundle()
                        bundle.putInt("type", 2)
                        bundle.putSerializable(
                            "response",
                            response.getData()
                        )
                        // These values are passed as typed, not multiplied by 10000, unlike the
                        // values sent in the request. The result rate v7 is the rate the watchers
                        // last displayed, or the old rate in old-rate mode.
                        bundle.putString("years1", cyears.toString())
                        bundle.putString("years2", fyears.toString())
                        bundle.putString("money", total_commercial_loans.text.toString())
                        bundle.putString("money2", input_total_amount_fund_loans.text.toString())
                        bundle.putString(
                            "v7",
                            if (press_the_latest_lpr.text.toString() == StringUtils.getString(R.string.press_the_latest_lpr))
                                total_commercial_interest_rate_result.text.toString()
                            else
                                percentage_lpr_old.text.toString()
                        )
                        // v8 is the fund-loan rate text as typed.
                        bundle.putString("v8", fund_loans_interest_rate.text.toString())
                        // type holds the position last chosen on the calculation-method wheel.
                        bundle.putInt("mode", type)
                        // The details screen is opened through ActivityManager with this
                        // fragment's host activity and the bundle.
                        ActivityManager.JumpActivity(
                            activity,
                            LoanDetailsActivity::class.java,
                            bundle
                        )
                    }
                })
    }
}
