package com.gallebex.house.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.house.activity.LoanDetailsActivity;
import com.gallebex.house.ui.house.activity.MortgageCalculationActivity;
import com.leo.library.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Commercial mortgage: the form computes the down payment, the backend the repayment tables. */
@RunWith(RobolectricTestRunner.class)
public class MortgageTest extends NewHouseTestBase {

    private static Intent started(MortgageCalculationActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void commercialLoanIsCalculatedAndItsTablesShown() {
        MortgageCalculationActivity a = NhScreens.open(MortgageCalculationActivity.class, null);
        View page = a.getMFragments().get(0).requireView();
        ((EditText) page.findViewById(R.id.total_price_house)).setText("200");
        // 30 % down by default: 60 down, 140 borrowed (in ten thousands)
        assertEquals("140.00", ((EditText) page.findViewById(R.id.total_commercial_loans)).getText().toString());
        ((EditText) page.findViewById(R.id.percentage_lpr)).setText("4.2");
        ((EditText) page.findViewById(R.id.bp_thousandth_point)).setText("0");
        page.findViewById(R.id.start_the_calculation).performClick();
        Backend.await(() -> {
            Intent i = started(a);
            if (i == null) return false;
            assertEquals(LoanDetailsActivity.class.getName(), i.getComponent().getClassName());
            LoanDetailsActivity d = Robolectric.buildActivity(LoanDetailsActivity.class, i).setup().get();
            assertEquals(StringUtils.getString(R.string.commercial_loans), NhScreens.text(d, R.id.bar_title));
            Backend.await(() -> d.findViewById(R.id.recycleview) != null && NhScreens.count(d, R.id.recycleview) == 360);
            return true;
        });
    }

    @Test
    public void missingLoanAmountIsRefused() {
        MortgageCalculationActivity a = NhScreens.open(MortgageCalculationActivity.class, null);
        View page = a.getMFragments().get(0).requireView();
        page.findViewById(R.id.start_the_calculation).performClick();
        assertEquals(StringUtils.getString(R.string.input_money), Toasts.last());
        assertNull(started(a));
    }
}
