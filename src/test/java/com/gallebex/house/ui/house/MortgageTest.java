/*
 * Checks the mortgage calculator. The form pages work out the down payment and loan on their own,
 * while pressing calculate opens LoanDetailsActivity with the backend's repayment tables. Pages 0,
 * 1 and 2 of getMFragments() are the commercial, fund and portfolio forms. A rate method is picked
 * by posting a WheelViewModel event rather than by turning the wheel. Started intents are popped
 * from the activity or the application, so each can be checked only once.
 */
package com.gallebex.house.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.gallebex.house.R;
import com.gallebex.house.model.CalcLoanResultModel;
import com.gallebex.house.model.WheelViewModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.house.activity.LoanDetailsActivity;
import com.gallebex.house.ui.house.activity.MortgageCalculationActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leo.library.utils.DecimalFormatUtils;
import com.leo.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Commercial mortgage: the form computes the down payment, the backend the repayment tables. */
@RunWith(RobolectricTestRunner.class)
public class MortgageTest extends NewHouseTestBase {

    /**
     * The activity's queue is tried first and the application's second. Both pop, so a second call
     * returns the next intent or null.
     */
    private static Intent started(MortgageCalculationActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Picks the old rate on a tab's rate-method wheel (mortgageType: 0 commercial, 2 portfolio). */
    private static void pickOldRate(int mortgageType) {
        // Type 4 together with the tab's mortgageType marks the event that switches a page to the
        // old rate.
        WheelViewModel oldRate = new WheelViewModel();
        oldRate.type = 4;
        oldRate.mortagageType = mortgageType;
        oldRate.title = StringUtils.getString(R.string.according_old_rate);
        // Posted on the default EventBus, where the open calculator screen picks it up.
        EventBus.getDefault().post(oldRate);
    }

    /** Waits for the calculation to open the details screen with the given result rate. */
    private static void awaitDetailsAtRate(MortgageCalculationActivity a, String rate) {
        // Returns false until an intent appears. Its "v7" extra is then compared with the expected
        // rate.
        Backend.await(() -> {
            Intent i = started(a);
            if (i == null) return false;
            assertEquals(rate, i.getStringExtra("v7"));
            return true;
        });
    }

    @Test
    public void commercialLoanIsCalculatedAndItsTablesShown() {
        MortgageCalculationActivity a = NhScreens.open(MortgageCalculationActivity.class, null);
        // Page 0 is the commercial form, and its view exists because open ran setup.
        View page = a.getMFragments().get(0).requireView();
        ((EditText) page.findViewById(R.id.total_price_house)).setText("200");
        // 30 % down by default: 60 down, 140 borrowed (in ten thousands)
        assertEquals("140.00", ((EditText) page.findViewById(R.id.total_commercial_loans)).getText().toString());
        ((EditText) page.findViewById(R.id.percentage_lpr)).setText("4.2");
        ((EditText) page.findViewById(R.id.bp_thousandth_point)).setText("0");
        // The 4.2 LPR with 0 basis points is what is sent for calculation.
        page.findViewById(R.id.start_the_calculation).performClick();
        // The intent can be popped only once, so the details screen is built from it in the same
        // poll and its schedule is awaited inside.
        Backend.await(() -> {
            Intent i = started(a);
            if (i == null) return false;
            assertEquals(LoanDetailsActivity.class.getName(), i.getComponent().getClassName());
            LoanDetailsActivity d = Robolectric.buildActivity(LoanDetailsActivity.class, i).setup().get();
            assertEquals(StringUtils.getString(R.string.commercial_loans), NhScreens.text(d, R.id.bar_title));
            // 360 rows is 30 × 12, one row per period of the schedule.
            Backend.await(() -> d.findViewById(R.id.recycleview) != null && NhScreens.count(d, R.id.recycleview) == 360);
            return true;
        });
    }

    @Test
    public void missingLoanAmountIsRefused() {
        MortgageCalculationActivity a = NhScreens.open(MortgageCalculationActivity.class, null);
        View page = a.getMFragments().get(0).requireView();
        // Calculating with no price or loan entered is refused with the input_money toast, and
        // nothing starts.
        page.findViewById(R.id.start_the_calculation).performClick();
        assertEquals(StringUtils.getString(R.string.input_money), Toasts.last());
        assertNull(started(a));
    }

    @Test
    public void oldRateModeIsCalculatedWithTheOldRate() {
        MortgageCalculationActivity a = NhScreens.open(MortgageCalculationActivity.class, null);
        View page = a.getMFragments().get(0).requireView();
        ((EditText) page.findViewById(R.id.total_price_house)).setText("200");
        // the LPR fields are cleared, then the old rate (4.90 by default) is picked on the wheel
        ((EditText) page.findViewById(R.id.bp_thousandth_point)).setText("");
        ((EditText) page.findViewById(R.id.percentage_lpr)).setText("");
        // The old rate is picked only after both LPR fields are cleared.
        pickOldRate(0);
        page.findViewById(R.id.start_the_calculation).performClick();
        awaitDetailsAtRate(a, "4.90");
    }

    @Test
    public void portfolioOldRateModeChecksTheOldRateAlone() {
        MortgageCalculationActivity a = NhScreens.open(MortgageCalculationActivity.class, null);
        ((ViewPager) a.findViewById(R.id.viewpager_mortgage)).setCurrentItem(2);
        // Switching the pager creates page 2's fragment, and idling the main looper lets its view
        // exist before requireView.
        shadowOf(Looper.getMainLooper()).idle();
        View page = a.getMFragments().get(2).requireView();
        ((EditText) page.findViewById(R.id.total_commercial_loans)).setText("100");
        ((EditText) page.findViewById(R.id.input_total_amount_fund_loans)).setText("50");
        // old-rate mode: the hidden LPR fields are left blank, the old rate is emptied first
        ((EditText) page.findViewById(R.id.percentage_lpr)).setText("");
        ((EditText) page.findViewById(R.id.bp_thousandth_point)).setText("");
        // The old-rate field is emptied after picking the mode, because picking fills in the
        // default rate.
        pickOldRate(2);
        ((EditText) page.findViewById(R.id.percentage_lpr_old)).setText("");
        page.findViewById(R.id.start_the_calculation).performClick();
        // An empty old rate is refused with the input_lpr toast even though the LPR fields are
        // hidden, and no screen starts.
        assertEquals(StringUtils.getString(R.string.input_lpr), Toasts.last());
        assertNull(started(a));
        ((EditText) page.findViewById(R.id.percentage_lpr_old)).setText("5.15");
        page.findViewById(R.id.start_the_calculation).performClick();
        // With 5.15 entered, the details receive that rate in "v7".
        awaitDetailsAtRate(a, "5.15");
    }

    @Test
    public void fundLoanEqualPrincipalTableMatchesItsSummary() {
        MortgageCalculationActivity a = NhScreens.open(MortgageCalculationActivity.class, null);
        // Page 1 is the fund form, priced at 200 with a 3.1 rate.
        View page = a.getMFragments().get(1).requireView();
        ((EditText) page.findViewById(R.id.total_price_house)).setText("200");
        ((EditText) page.findViewById(R.id.percentage_lpr)).setText("3.1");
        page.findViewById(R.id.start_the_calculation).performClick();
        Backend.await(() -> {
            Intent i = started(a);
            if (i == null) return false;
            LoanDetailsActivity d = Robolectric.buildActivity(LoanDetailsActivity.class, i).setup().get();
            // The details screen's fragment 1 holds the equal-principal table and its summary.
            View principal = d.getMFragments().get(1).requireView();
            RecyclerView list = principal.findViewById(R.id.recycleview);
            Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 360);
            // equal principal: the first row is the first (largest) monthly payment shown above
            CalcLoanResultModel.FundItem1Bean.ScheduleBean first =
                    (CalcLoanResultModel.FundItem1Bean.ScheduleBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
            // With equal principal, the first month pays the most, so the summary's monthly
            // payment must equal row 0's total to two places.
            assertEquals(NhScreens.text(principal, R.id.monthlyPayment), DecimalFormatUtils.keepPlaces("#0.00", first.getTotal()));
            return true;
        });
    }

    @Test
    public void partlyTypedNumbersDoNotStopTheForms() {
        MortgageCalculationActivity a = NhScreens.open(MortgageCalculationActivity.class, null);
        View commercial = a.getMFragments().get(0).requireView();
        // LPR typed while the basis points are empty, then a negative basis point begun
        ((EditText) commercial.findViewById(R.id.bp_thousandth_point)).setText("");
        ((EditText) commercial.findViewById(R.id.percentage_lpr)).setText("4.2");
        ((EditText) commercial.findViewById(R.id.bp_thousandth_point)).setText("-");
        ((EditText) commercial.findViewById(R.id.bp_thousandth_point)).setText("-5");
        // LPR 4.2 with −5 basis points gives 3.70, so the basis points move the rate by −0.50. The
        // lone "-" typed before must not stop the form.
        assertEquals("3.70", NhScreens.text(commercial, R.id.total_commercial_interest_rate_result));
        // a fund house price begun with the decimal point
        View fund = a.getMFragments().get(1).requireView();
        ((EditText) fund.findViewById(R.id.total_price_house)).setText(".");
        ((EditText) fund.findViewById(R.id.total_price_house)).setText(".5");
        // A price of ".5" starts with the decimal point and is still read as 0.5. With 30 % down,
        // 0.5 × 0.7 = 0.35 is borrowed.
        assertEquals("0.35", ((EditText) fund.findViewById(R.id.total_commercial_loans)).getText().toString());
    }
}
