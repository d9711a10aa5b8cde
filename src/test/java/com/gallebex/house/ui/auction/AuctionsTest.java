package com.gallebex.house.ui.auction;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.greendao.ManagerFactory;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.home_furnishing.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Judicial auctions: the list with each auction's state, the search with history, the details. */
@RunWith(RobolectricTestRunner.class)
public class AuctionsTest {
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start("auction");
    }

    @AfterClass
    public static void noBackend() {
        // Stopping also clears the stored user and the property, and deletes the temporary data.
        Backend.stop();
    }

    /** The search history lives in the app's database, which later tests share. */
    @After
    public void noHistory() {
        // deleteAll empties the history table, so a search made in one test adds nothing to the
        // history count in the next.
        ManagerFactory.getInstance().getSearchAuctionHistoryManager().deleteAll();
    }

    /**
     * Reads a text view of a bound row. findViewHolderForAdapterPosition gives null for a row
     * without a view holder, so the row must already be bound.
     */
    private static String rowText(AuctionActivity a, int position, int id) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsStatesAndPricesAndOpensAnAuction() {
        AuctionActivity a = Screens.open(AuctionActivity.class, null);
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 3);
        // Row 0 opens the details of auction 1, passed as the String extra itemId.
        Screens.clickRow(a, R.id.recyclerView, 0);
        Intent next = Screens.nextStarted(a);
        assertEquals(AuctionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("itemId"));
        // The rows are read after the click: row 0 is running at 235.67, row 1 has failed and row
        // 2 has not started.
        assertEquals("进行中", rowText(a, 0, R.id.auction_status));
        assertEquals("235.67", rowText(a, 0, R.id.price));
        assertEquals("已流拍", rowText(a, 1, R.id.auction_status));
        assertEquals("未开始", rowText(a, 2, R.id.auction_status));

        a.findViewById(R.id.rll_search).performClick();
        assertEquals(AuctionSearchActivity.class.getName(), Screens.nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void searchFindsByKeywordAndKeepsHistory() {
        AuctionSearchActivity a = Screens.open(AuctionSearchActivity.class, null);
        EditText box = a.findViewById(R.id.searchHouse);
        // The search runs on the keyboard's search action, not on typing. Two auctions match the
        // keyword.
        box.setText("住宅");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 2);

        // Emptying the box brings the history section back, holding the one search just made.
        // Clearing the history hides the section.
        box.setText("");
        assertEquals(View.VISIBLE, a.findViewById(R.id.history_search_layout).getVisibility());
        ViewGroup history = a.findViewById(R.id.flowHistoryLayout);
        assertEquals(1, history.getChildCount());
        a.findViewById(R.id.clear_history_search).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.history_search_layout).getVisibility());
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyNote() {
        AuctionSearchActivity a = Screens.open(AuctionSearchActivity.class, null);
        EditText box = a.findViewById(R.id.searchHouse);
        box.setText("别墅");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The lookup is null-checked inside the wait, so the wait goes on until the note both
        // exists and shows.
        Backend.await(() -> a.findViewById(R.id.not_pub_data_layout) != null
                && a.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailsShowStateAndPrices() {
        AuctionDetailsActivity a = Screens.open(AuctionDetailsActivity.class, Screens.extra("itemId", "1"));
        Backend.await(() -> "思明区湖滨一里住宅一套".equals(Screens.text(a, R.id.tv_house_title)));
        assertEquals("进行中", Screens.text(a, R.id.tv_status));
        assertEquals("235.67", Screens.text(a, R.id.tv_price));
        assertEquals("开拍时间：2024-06-01 10:00:00", Screens.text(a, R.id.tv_datetime));
        assertEquals("￥200000", Screens.text(a, R.id.tv_deposit));
        // The status box shows for a running auction.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_status).getVisibility());
    }

    @Test
    public void failedAuctionReadsAsSuch() {
        AuctionDetailsActivity a = Screens.open(AuctionDetailsActivity.class, Screens.extra("itemId", "2"));
        Backend.await(() -> "已流拍".equals(Screens.text(a, R.id.tv_status)));
        // A failed auction shows its status text and leaves the status box selected.
        assertEquals(true, a.findViewById(R.id.cl_status).isSelected());
    }
}
