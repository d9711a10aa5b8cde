/*
 * Drives FilterDialog and TopFragment inside a bare FragmentActivity, with a Screen object
 * standing in for the listening list screen. Each test opens the panel, sets its selection and
 * type after show, then taps rows or buttons and checks what reached the listener. settle moves
 * the main looper forward half a second so posted work and dismissals complete before the
 * assertions. Row taps go through view holders, so a row has to be laid out first.
 */
package com.gallebex.house.witger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseAreaEB;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface;
import com.gallebex.house.ui.dialog.filter.FilterResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {

    /** Stands for a list screen: it keeps what the panel reports. */
    static class Screen implements FilterCallBackInterface {
        /**
         * Stays null until onSuccess is called, so a null result means the panel reported no
         * choice.
         */
        FilterResult result;
        /**
         * -1 marks that onChange was never called, since the page types used here are positive.
         */
        int changedTo = -1;
        boolean dismissed;

        @Override
        public void onSuccess(FilterResult result) {
            this.result = result;
        }

        @Override
        public void onChange(int type) {
            changedTo = type;
        }

        @Override
        public void onDismiss() {
            dismissed = true;
        }
    }

    private FragmentActivity activity;
    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void settle() {
        // Idling for a fixed 500 ms, rather than a plain idle, also runs messages posted with a
        // delay up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the panel the way the screens do: show first, then the stored values. */
    private FilterDialog open(int type, int selectPosition) {
        FilterDialog pop = FilterDialog.getInstant(120);
        pop.show(activity.getSupportFragmentManager(), "tags");
        // The selection and type are set after show, in the order the screens use, so the panel
        // receives them once it is attached.
        pop.setSelectPosition(selectPosition);
        pop.setType(type);
        pop.setOnClickListener(screen);
        settle();
        return pop;
    }

    private static void tapRow(FilterDialog pop, int listId, int row) {
        RecyclerView list = pop.requireView().findViewById(listId);
        assertNotNull(list);
        // findViewHolderForAdapterPosition returns null for a row not laid out, hence the message
        // naming the row.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row + " is laid out", holder);
        holder.itemView.performClick();
    }

    @Test
    public void sortPageHandsTheTappedRowBackAndCloses() {
        FilterDialog pop = open(7, 0);
        assertTrue(pop.isVisible());

        tapRow(pop, R.id.recyclerView, 2);

        assertNotNull(screen.result);
        assertEquals(7, screen.result.getType());
        assertEquals(2, screen.result.getPosition());
        // HouseSort maps row 2 (average price high to low) to order "6".
        assertEquals("6", screen.result.getValue());
        settle();
        // A row tap on the sort page both reports and dismisses; the dismissal is seen only after
        // settle.
        assertTrue(screen.dismissed);
        assertFalse(pop.isVisible());
    }

    @Test
    public void switchTypeShowsTheOtherPageInPlace() {
        FilterDialog pop = open(7, 0);

        // The selection is reset to -1 before switching, so the new page starts with no restored
        // row.
        pop.setSelectPosition(-1);
        pop.switchType(33);
        settle();

        // switchType reports the new type through onChange and keeps the same dialog showing.
        assertEquals(33, screen.changedTo);
        assertTrue(pop.isVisible());
        tapRow(pop, R.id.rv_house_years, 2);
        // RentSaleType reports the row index as its value, row 0 meaning no filter.
        assertEquals(33, screen.result.getType());
        assertEquals("2", screen.result.getValue());
    }

    @Test
    public void closingWithoutChoiceReportsOnlyTheDismiss() {
        FilterDialog pop = open(7, 3);

        // The shade outside the panel closes it; onDismiss fires but onSuccess does not.
        pop.requireView().findViewById(R.id.filter_shade).performClick();
        settle();

        assertTrue(screen.dismissed);
        assertEquals(null, screen.result);
        assertFalse(pop.isVisible());
    }

    @Test
    public void aRestoredRowIsReportedWhenOkIsPressedWithoutATap() {
        FilterDialog pop = open(4, 2);
        pop.requireView().findViewById(R.id.okTV).performClick();
        // BuiltUpArea row 2 is "70-90m²".
        assertEquals(2, screen.result.getPosition());
        assertEquals("70", screen.result.getMinValue());
        assertEquals("90", screen.result.getMaxValue());
        assertEquals("70-90m\u00B2", screen.result.getResult());

        // A second dialog replaces pop, and the same Screen receives its result, overwriting the
        // first.
        pop = open(16, 3);
        pop.requireView().findViewById(R.id.okTV).performClick();
        // HouseAvePrice preset 3 is "7000-1万".
        assertEquals(3, screen.result.getPosition());
        assertEquals("7000", screen.result.getMinValue());
        assertEquals("10000", screen.result.getMaxValue());
        assertEquals("7000-1万", screen.result.getName());
    }

    @Test
    public void aTypedPriceTooLargeForTheFieldIsRefused() {
        // -1 leaves no preset row selected, so OK reads the typed bounds.
        FilterDialog pop = open(16, -1);
        ((EditText) pop.requireView().findViewById(R.id.et_min)).setText("1000");
        ((EditText) pop.requireView().findViewById(R.id.et_max)).setText("99999999999");

        // The upper bound has eleven digits; OK refuses it with a toast and passes nothing to the
        // listener.
        pop.requireView().findViewById(R.id.okTV).performClick();

        assertEquals(null, screen.result);
        assertEquals("请输入正确的价格", Toasts.last());
    }

    @Test
    public void switchingFromTheLastUnitPriceRowToTotalPriceStillConfirms() {
        FilterDialog pop = FilterDialog.getInstant(120);
        pop.show(activity.getSupportFragmentManager(), "tags");
        // Row 10 ("70000元/m²以上") exists only in the unit-price list.
        pop.setSelectPosition(10);
        // Price unit 1 picks the unit-price list before the type is set, so row 10 is valid when
        // the panel opens.
        pop.setPriceUnit(1);
        pop.setType(2);
        pop.setOnClickListener(screen);
        settle();

        // allPrice switches to the total-price list, which has no row 10; the result falls back to
        // row 0 with unit 2 and the widest bounds.
        pop.requireView().findViewById(R.id.allPrice).performClick();
        pop.requireView().findViewById(R.id.okTV).performClick();

        assertEquals(2, screen.result.getPriceUnit());
        assertEquals(0, screen.result.getPosition());
        assertEquals("0", screen.result.getMinValue());
        assertEquals("999999999", screen.result.getMaxValue());
    }

    @Test
    public void topPanelReportsThePickedHouseType() {
        TopFragment top = TopFragment.getInstant(120, false);
        top.setType(1);
        List<NewHouseAreaEB> got = new ArrayList<>();
        top.setOnClickListener(got::add);
        top.show(activity.getSupportFragmentManager(), "top");
        settle();
        // Called after show and settle, with throwaway TextView and ImageView instances.
        top.setViewClickStatus(new TextView(activity), new ImageView(activity));

        RecyclerView list = top.requireView().findViewById(R.id.mRecyclerView);
        // Row 1 is tapped and mSure confirms it; the reported item carries the row's name, its
        // event string and the panel's type.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        top.requireView().findViewById(R.id.mSure).performClick();

        assertEquals("二室", got.get(0).name);
        assertEquals("2", got.get(0).eventString);
        assertEquals(1, got.get(0).type);
    }
}
