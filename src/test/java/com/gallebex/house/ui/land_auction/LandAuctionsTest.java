/*
 * Runs the land auction screens against the "land-auction" backend data, started and stopped here
 * for the whole class instead of through a shared base. The tests use the Screens helper to open
 * screens with extras, count list rows, read texts, click rows and read the next started intent.
 * Each read of backend-filled views first waits with Backend.await, then checks totals, navigation
 * by sold state, keyword search and the price per mu on the two detail screens.
 */
package com.gallebex.house.ui.land_auction;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.home_furnishing.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Land auctions: the totals and the plots (a sold plot opens its details, an unsold one the
 * unsold page), the keyword search, and the price per mu worked out on the details.
 */
@RunWith(RobolectricTestRunner.class)
public class LandAuctionsTest {
    @BeforeClass
    public static void backend() throws Exception {
        // The class starts its own backend, so these screens read the land-auction data set rather
        // than the new-house one.
        Backend.start("land-auction");
    }

    @AfterClass
    public static void noBackend() {
        Backend.stop();
    }

    @Test
    public void listShowsTotalsAndOpensSoldAndUnsoldPlots() {
        LandAuctionActivity a = Screens.open(LandAuctionActivity.class, null);
        // The totals are read only after both plots are listed, since both come from the same
        // load.
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 2);
        assertEquals("2", Screens.text(a, R.id.tv_total));
        assertEquals("200000", Screens.text(a, R.id.tv_total_price));
        assertEquals("30000.50", Screens.text(a, R.id.tv_total_size));

        // Row 0 is the sold plot and row 1 the unsold one; which screen opens depends on that
        // state.
        Screens.clickRow(a, R.id.recyclerView, 0);
        Intent sold = Screens.nextStarted(a);
        assertEquals(LandAuctionDetailsActivity.class.getName(), sold.getComponent().getClassName());
        assertEquals("1", sold.getStringExtra("itemId"));
        Screens.clickRow(a, R.id.recyclerView, 1);
        assertEquals(LandAuctionUnsoldActivity.class.getName(), Screens.nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void keywordNarrowsThePlots() {
        LandAuctionActivity a = Screens.open(LandAuctionActivity.class, null);
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 2);
        EditText box = a.findViewById(R.id.ret_search);
        box.setText("集美");
        // The search runs on the keyboard's search action, not on each change of the text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 1);
        // The total count follows the search, so it drops from 2 to 1 with the list.
        assertEquals("1", Screens.text(a, R.id.tv_total));

        box.setText("没有的地块");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No match shows the empty-data layout rather than leaving the old rows.
        Backend.await(() -> a.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void soldPlotShowsWinnerAndPricePerMu() {
        LandAuctionDetailsActivity a = Screens.open(LandAuctionDetailsActivity.class, Screens.extra("itemId", "1"));
        // The name is filled from the backend, so it marks that the details are loaded before the
        // other texts are read.
        Backend.await(() -> "地块2024P01".equals(Screens.text(a, R.id.tv_name)));
        assertEquals("成交时间:2024-06-01", Screens.text(a, R.id.tv_datetime));
        assertEquals("厦门某某置业有限公司", Screens.text(a, R.id.tv_company));
        // 150000 (10k yuan) over 20000.5 m² = 30.0 mu, cut to two decimals.
        assertEquals("49999000.02", Screens.text(a, R.id.tv_land_price));
    }

    @Test
    public void unsoldPlotShowsWholeYuanPerMu() {
        LandAuctionUnsoldActivity a = Screens.open(LandAuctionUnsoldActivity.class, Screens.extra("itemId", "2"));
        Backend.await(() -> "地块2024P02".equals(Screens.text(a, R.id.tv_name)));
        assertEquals("50年", Screens.text(a, R.id.tv_years));
        // The unsold screen shows the price per mu with no decimal part.
        assertEquals("33333500", Screens.text(a, R.id.tv_land_price));
    }
}
