/*
 * Runs a commercial mortgage calculator screen where the user picks a calculation method, down
 * payment share, loan term and rate mode from wheel popups, types the house price and rates, and
 * sends the figures to a loan-calculation service. Each popup is opened with a type code from 1 to
 * 4, and the chosen entry comes back as a WheelViewModel event whose type picks the branch that
 * updates the type, percentageNum and cyears fields and the matching views. Text watchers keep the
 * down payment, loan amount and combined LPR rate in step with typing. On success the result and
 * the entered values go to LoanDetailsActivity in a Bundle. The fragment is registered on EventBus
 * in initData and unregistered in onDestroy, so wheel events reach it only between those two
 * calls.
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
import com.gallebex.house.ui.dialog.CalculationPromptLprPopup
import com.gallebex.house.ui.dialog.CalculationPromptPopup
import com.gallebex.house.ui.dialog.HouseWheelPopup
import com.gallebex.house.ui.house.activity.LoanDetailsActivity
import kotlinx.android.synthetic.main.fragment_commercial_loans.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommercialLoansFragment : BaseFragment() {
    /**
     * Starts at 0, the first entry of the calculation-method wheel, and changes only when a type 1
     * event arrives.
     */
    var type = 0
    /**
     * Holds the down payment as a fraction from 0.3 to 0.9. Both the wheel handler and the house
     * price watcher multiply the price by it.
     */
    var percentageNum = 0.3   // 默认首付比例30%
    /**
     * Ranges from 1 to 30 because it is derived as 30 minus the wheel position. It is sent as
     * cyears and passed on as "years1".
     */
    var cyears = 30 //  贷款期限（年）


    override fun getLayoutId(): Int {
        return R.layout.fragment_commercial_loans
    }

    override fun initData() {
        super.initData()
        // EventBus throws if a subscriber registers twice, so this check lets initData run again
        // without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 关联事件，列表数据
     *
     * @param wheelViewModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wheelViewModel(wheelViewModel: WheelViewModel) {
        // Events with any other mortagageType return here without touching this screen.
        if (wheelViewModel.mortagageType != 0) {
            return
        }
        // The calculation-method wheel's position is recorded below. It is later passed on as "mode".
        if (wheelViewModel.type == 1) {
            type = wheelViewModel.position
            // The method is chosen by comparing the displayed title with the string resource, not
            // by position. Picking the total-amount method hides the down-payment selection block.
            if (wheelViewModel.title.toString() == StringUtils.getString(R.string.according_total_amount)) {
                (calculation_method_select_type as LinearLayout).visibility = View.GONE
            } else {
                (calculation_method_select_type as LinearLayout).visibility = View.VISIBLE
            }
            (calculation_method_result as TextView).text = wheelViewModel.title
        } else if (wheelViewModel.type == 2) {
            (percentage_num as TextView).text = wheelViewModel.title
            // Positions 0 to 6 map to 0.3 to 0.9. For example, position 2 gives (2 + 3) / 10 =
            // 0.5, which matches "50%" in the list. With a price of 200 at 0.4, the down payment
            // becomes 80.00. The loan is then worked out from that formatted text, giving 120.00,
            // so any rounding in the down payment carries into the loan.
            percentageNum = DecimalFormatUtils.keepPlaces(
                "#0.0",
                (wheelViewModel.position.toDouble() + 3) / 10
            ).toDouble()

            (down_payment_amount as TextView).text = DecimalFormatUtils.keepPlaces(
                "#0.00",
                (total_price_house as EditText).text.toString().toDouble() * percentageNum
            )

            (total_commercial_loans as EditText).setText(
                DecimalFormatUtils.keepPlaces(
                    "#0.00",
                    (total_price_house as EditText).text.toString()
                        .toDouble() - (down_payment_amount as TextView).text.toString().toDouble()
                )
            )

        } else if (wheelViewModel.type == 3) {
            (thirty_years_and_stage as TextView).text = wheelViewModel.title
            // The term list is built from 30 down to 1, so position 0 gives 30 years and position
            // 29 gives 1 year.
            cyears = 30 - wheelViewModel.position
        } else if (wheelViewModel.type == 4) {
            (press_the_latest_lpr as TextView).text = wheelViewModel.title
            // LPR mode shows the block with the LPR and basis-point inputs. Any other title shows
            // the single old-rate input instead.
            if (wheelViewModel.title.toString() == StringUtils.getString(R.string.press_the_latest_lpr)) {
                (interest_rate_method_type_new as LinearLayout).visibility = View.VISIBLE
                (interest_rate_method_type_old as LinearLayout).visibility = View.GONE
            } else {
                (interest_rate_method_type_new as LinearLayout).visibility = View.GONE
                (interest_rate_method_type_old as LinearLayout).visibility = View.VISIBLE
            }
        }
    }


    /**
     * This removes the registration made in initData, so wheel events no longer reach this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun initEvent() {
        super.initEvent()

        // 计算公式解释弹窗
        (ll_calculation_prompt as LinearLayout).setOnClickListener {
            XPopup.Builder(activity)
                .asCustom(CalculationPromptPopup(requireActivity()))
                .show()
        }

        // 计算公式解释弹窗
        (ll_calculation_prompt_ico_lpr as LinearLayout).setOnClickListener {
            XPopup.Builder(activity)
                .asCustom(CalculationPromptLprPopup(requireActivity()))
                .show()
        }
        // 计算方式
        (calculation_method_type as LinearLayout).setOnClickListener {
            // The order of entries sets the positions: 0 is the total-amount method and 1 is the
            // house-price method. The chosen position is stored in type. Code 1 sends the
            // selection to the first branch of wheelViewModel.
            var data: List<String> = arrayListOf<String>()
            data = data.plus(StringUtils.getString(R.string.according_total_amount));
            data = data.plus(StringUtils.getString(R.string.according_total_price_house));
            XPopup.Builder(activity)
                .asCustom(
                    HouseWheelPopup(
                        requireActivity(),
                        (calculation_method_result as TextView).text.toString(),
                        data,
                        1,
                        0
                    )
                )
                .show()
        }
        // 利率方式
        (interest_rate_method_type as LinearLayout).setOnClickListener {
            // Code 4 routes the pick to the rate-mode branch. That branch checks the title text,
            // not the position, so changing the order of these entries does not change the
            // behaviour.
            var data: List<String> = arrayListOf<String>()
            data = data.plus(StringUtils.getString(R.string.according_old_rate));
            data = data.plus(StringUtils.getString(R.string.press_the_latest_lpr));
            XPopup.Builder(activity)
                .asCustom(
                    HouseWheelPopup(
                        requireActivity(),
                        (press_the_latest_lpr as TextView).text.toString(),
                        data,
                        4,
                        0
                    )
                )
                .show()
        }

        // 点击首付比例选择
        (percentage_layout as LinearLayout).setOnClickListener {
            // A price is required first because the type 2 branch parses the house price as soon
            // as a percentage is picked.
            if (StringUtils.isEmpty((total_price_house as EditText).text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_house_money))
                return@setOnClickListener
            }

            // There are seven entries, and index i gives the fraction (i + 3) / 10 in the handler.
            // The labels and the formula must stay in step.
            var data: List<String> = arrayListOf<String>()
            data = data.plus("30%");
            data = data.plus("40%");
            data = data.plus("50%");
            data = data.plus("60%");
            data = data.plus("70%");
            data = data.plus("80%");
            data = data.plus("90%");
            XPopup.Builder(activity)
                .asCustom(
                    HouseWheelPopup(
                        requireActivity(),
                        (percentage_num as TextView).text.toString(),
                        data,
                        2,
                        0
                    )
                )
                .show()
        }

        // 点击贷款期限选择
        (loan_term_layout as LinearLayout).setOnClickListener {
            // This builds thirty entries, longest term first, each showing years and i × 12
            // periods. For example, i = 20 gives 240 periods.
            var data: List<String> = arrayListOf<String>()
            for (i in 30 downTo 1) {
                data =
                    data.plus(i.toString() + StringUtils.getString(R.string.year) + "(" + (i * 12) + StringUtils.getString(
                        R.string.periods
                    ) + ")")
            }

            XPopup.Builder(activity)
                .asCustom(
                    HouseWheelPopup(
                        requireActivity(),
                        (thirty_years_and_stage as TextView).text.toString(),
                        data,
                        3,
                        0
                    )
                )
                .show()
        }

        // 点击计算配置数据
        (start_the_calculation as RTextView).setOnClickListener {
            // These checks block the request until the loan amount and the rate fields of the
            // selected interest rate mode are all filled in.
            if (StringUtils.isEmpty((total_commercial_loans as EditText).text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_money))
                return@setOnClickListener
            }
            // LPR mode is detected by matching the label text. calcLan and onSuccess use the same
            // test to choose which rate fields to read.
            val lprMode = (press_the_latest_lpr as TextView).text.toString() == StringUtils.getString(R.string.press_the_latest_lpr)
            if (!lprMode && StringUtils.isEmpty((percentage_lpr_old as EditText).text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_lpr))
                return@setOnClickListener
            }
            if (lprMode && StringUtils.isEmpty((percentage_lpr as EditText).text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_lpr))
                return@setOnClickListener
            }
            if (lprMode && StringUtils.isEmpty((bp_thousandth_point as EditText).text.toString())) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_basic_point))
                return@setOnClickListener
            }
            calcLan()

        }

        (total_price_house as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty or non-numeric price sets the down payment to "0" and clears the loan
                // field. Otherwise a price of 150 at 0.3 gives a down payment of 45.00 and a loan
                // of 105.00. Any loan amount typed by hand is overwritten whenever the price
                // changes.
                if (StringUtils.isEmpty(s.toString()) || s.toString().toDoubleOrNull() == null) {
                    (down_payment_amount as TextView).text = "0"
                    (total_commercial_loans as EditText).setText("")
                } else {
                    (down_payment_amount as TextView).text = DecimalFormatUtils.keepPlaces(
                        "#0.00",
                        s.toString().toDouble() * percentageNum
                    )

                    (total_commercial_loans as EditText).setText(
                        DecimalFormatUtils.keepPlaces(
                            "#0.00",
                            s.toString()
                                .toDouble() - (down_payment_amount as TextView).text.toString().toDouble()
                        )
                    )
                }
            }

        })

        (percentage_lpr as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // This only recomputes when both fields hold numbers, so clearing either leaves the last
            // shown rate. The result is LPR percent plus basis points in thousandths, expressed as
            // a percent. For example, 4.65 and 5 give (0.0465 + 0.005) × 100 = 5.15.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().toDoubleOrNull() == null || (bp_thousandth_point as EditText).text.toString().toDoubleOrNull() == null) {
                    return
                } else {
                    (total_commercial_interest_rate as TextView).text =
                        (percentage_lpr as EditText).text.toString() + StringUtils.getString(R.string.percentage) + "+" + (bp_thousandth_point as EditText).text.toString() + StringUtils.getString(
                            R.string.thousandth
                        )

                    (total_commercial_interest_rate_result as TextView).text =
                        DecimalFormatUtils.keepPlaces(
                            "#0.00",
                            (((percentage_lpr as EditText).text.toString()
                                .toDouble() / 100.0) + ((bp_thousandth_point as EditText).text.toString()
                                .toDouble() / 1000.0)) * 100
                        )
                }
            }

        })


        (bp_thousandth_point as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // This mirrors the percentage_lpr watcher, so a change to either field redraws the
            // same rate label and result once both fields hold numbers.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().toDoubleOrNull() == null || (percentage_lpr as EditText).text.toString().toDoubleOrNull() == null) {
                    return
                } else {
                    (total_commercial_interest_rate as TextView).text =
                        (percentage_lpr as EditText).text.toString() + StringUtils.getString(R.string.percentage) + "+" + (bp_thousandth_point as EditText).text.toString() + StringUtils.getString(
                            R.string.thousandth
                        )

                    (total_commercial_interest_rate_result as TextView).text =
                        DecimalFormatUtils.keepPlaces(
                            "#0.00",
                            (((percentage_lpr as EditText).text.toString()
                                .toDouble() / 100.0) + ((bp_thousandth_point as EditText).text.toString()
                                .toDouble() / 1000.0)) * 100
                        )
                }
            }

        })

    }

    /**
     * This styles the status and navigation bars white with dark status bar icons, and the content
     * fits inside the system windows.
     */
    override fun initShowData() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }


    /**
     * 商业贷款计算
     */
    private fun calcLan() {
        // The loading dialog stays up until the request ends. It is closed in both onFailed and
        // onSuccess.
        showLoadingDialog("")
        var calcLoanPostModel = CalcLoanPostModel()
        calcLoanPostModel.cyears = cyears.toString()
        // Fields for the second loan kind are always sent as "0", because this screen only
        // collects commercial loan values.
        calcLoanPostModel.fyears = "0"
        // The typed loan is multiplied by 10000 and formatted with two decimals. For example, 105
        // becomes "1050000.00". A non-numeric value in the field would fail when parsed here.
        calcLoanPostModel.commercialLoan = DecimalFormatUtils.keepPlaces(
            "#.00",
            ((total_commercial_loans as EditText).text.toString().toDouble() * 10000)
        )
        calcLoanPostModel.fundLoan = "0"
        // In LPR mode the raw LPR and basis-point text is sent. In old-rate mode the old rate goes
        // in clpr and cbp is fixed at "0".
        if ((press_the_latest_lpr as TextView).text.toString() == StringUtils.getString(R.string.press_the_latest_lpr)) {
            calcLoanPostModel.clpr = (percentage_lpr as EditText).text.toString()
            calcLoanPostModel.cbp = (bp_thousandth_point as EditText).text.toString()
        } else {
            calcLoanPostModel.clpr = (percentage_lpr_old as EditText).text.toString()
            calcLoanPostModel.cbp = "0"
        }
        calcLoanPostModel.flpr = "0"


        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .calcLan(
                    calcLoanPostModel
                ), object : BaseObserver<HouseObjectResponse<CalcLoanResultModel>>() {
                // On failure the only action here is closing the dialog. No message or navigation
                // follows from this method.
                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: HouseObjectResponse<CalcLoanResultModel>) {
                    closeLoadingDialog()
                    // The bundle reads the views when the response arrives, so edits made during
                    // the request are what get passed on. "money" holds the loan as typed, not the
                    // value multiplied by 10000. "v7" holds the combined LPR result or the old
                    // rate, depending on the mode label.
                    var bundle = Bundle()
                    bundle.putInt("type", 0)
                    bundle.putSerializable("response", response.data)
                    bundle.putString("years1", cyears.toString())
                    bundle.putString("money", (total_commercial_loans as EditText).text.toString())
                    bundle.putString(
                        "v7",
                        if ((press_the_latest_lpr as TextView).text.toString() == StringUtils.getString(R.string.press_the_latest_lpr))
                            (total_commercial_interest_rate_result as TextView).text.toString()
                        else
                            (percentage_lpr_old as EditText).text.toString()
                    )
                    bundle.putInt("mode", type)
                    // 跳转到结果界面
                    ActivityManager.JumpActivity(
                        activity,
                        LoanDetailsActivity::class.java,
                        bundle
                    )
                }

            }
        )
    }

}
