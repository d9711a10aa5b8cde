/*
 * Checks that the listing screens reached from the house tab fill with the expected number of
 * buildings, and that the buying guide links to the mortgage calculator. One test points
 * "house.stub.url" at a port with no listener, so the first page fails. It then puts the URL back
 * and pulls up, which requests the first page again. Started intents are looked for on the
 * activity and, failing that, on the application.
 */
package com.gallebex.house.ui.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.community.CommunityTesting;
import com.gallebex.house.ui.house.activity.BuildInfoActivity;
import com.gallebex.house.ui.house.activity.CommercialOfferActivity;
import com.gallebex.house.ui.house.activity.MortgageCalculationActivity;
import com.gallebex.house.ui.house.activity.NewHouseActivity;
import com.gallebex.house.ui.house.activity.PurchaseProcessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Listing screens reached from the house tab's entries (the commercial one lists the commercial buildings only), and the buying-process guide. */
@RunWith(RobolectricTestRunner.class)
public class ListingsTest extends NewHouseTestBase {

    @Test
    public void categoryListShowsTheListings() {
        Bundle b = new Bundle();
        // The category goes in as a String "buildType", and category "1" yields three listings.
        b.putString("buildType", "1");
        BuildInfoActivity a = NhScreens.open(BuildInfoActivity.class, b);
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 3);
    }

    @Test
    public void commercialOffersListTheListings() {
        CommercialOfferActivity a = NhScreens.open(CommercialOfferActivity.class, null);
        // The commercial list shows two buildings.
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 2);
    }

    @Test
    public void commercialOffersLoadAfterANetworkError() {
        // The URL is saved so the finally block can put it back even if the screen or the wait
        // throws.
        String url = System.getProperty("house.stub.url");
        CommercialOfferActivity a;
        try {
            // Nothing listens on port 9: the first page ends in a connection error.
            System.setProperty("house.stub.url", "http://127.0.0.1:9/");
            // Logs out once the URL has been changed and again after it is restored, so the screen
            // starts anonymous.
            NhScreens.logOut();
            a = NhScreens.open(CommercialOfferActivity.class, null);
            // After the failed first page the current page is 0, so the next request asks for page
            // one again.
            Backend.await(() -> a.getCurrent() == 0);
        } finally {
            System.setProperty("house.stub.url", url);
            NhScreens.logOut();
        }
        // A pull up then asks for the first page again.
        CommunityTesting.pullUp(a.findViewById(R.id.mRefreshLayout), a.findViewById(R.id.recyclerView));
        // With the URL restored, the same screen now shows the two commercial buildings.
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 2);
    }

    @Test
    public void newHouseScreenListsTheListings() {
        NewHouseActivity a = NhScreens.open(NewHouseActivity.class, null);
        // The list is looked up before it is counted, and the wait goes on until it exists and
        // holds three rows.
        Backend.await(() -> a.findViewById(R.id.recyclerView) != null && NhScreens.count(a, R.id.recyclerView) == 3);
    }

    @Test
    public void guideLeadsToTheCalculator() {
        PurchaseProcessActivity a = NhScreens.open(PurchaseProcessActivity.class, null);
        a.findViewById(R.id.tv_mortgage_calculation).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The calculator may be started through the application and not the activity, so that
        // queue is tried when the activity has none.
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MortgageCalculationActivity.class.getName(), i.getComponent().getClassName());
    }
}
