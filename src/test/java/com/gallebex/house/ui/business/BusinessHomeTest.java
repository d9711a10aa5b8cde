/*
 * Drives the main screen through Robolectric: openBusiness builds MainActivity, taps the business
 * button and idles the main looper, and business looks up the fragment that the tap placed in the
 * content container. The first test checks the fragment type and waits for its office list to
 * load. It then follows two tiles by reading the intents they start, and presses back. The second
 * test signs in two users in turn and checks whether the publish tile shows a tip dialog or starts
 * the publishing screen.
 */
package com.gallebex.house.ui.business;

import static com.gallebex.house.ui.business.BusinessTesting.login;
import static com.gallebex.house.ui.business.BusinessTesting.rowText;
import static com.gallebex.house.ui.business.BusinessTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.business.fragment.BusinessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The business button of the main screen: the business home, its tiles, listings by category and the publish check. */
@RunWith(RobolectricTestRunner.class)
public class BusinessHomeTest extends BusinessTestBase {

    private static MainActivity openBusiness() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_business).performClick();
        // Idling the main looper lets the work posted by the click run, including the fragment
        // transaction, before the caller looks for the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment business(MainActivity main) {
        // The business home is looked up in android.R.id.content, not in a tab container; null
        // here means no fragment is there, which is how the back press is checked below.
        return main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void theButtonOpensTheHomeWithListingsByCategory() {
        MainActivity main = openBusiness();
        Fragment home = business(main);
        assertTrue(home instanceof BusinessFragment);

        RecyclerView offices = home.requireView().findViewById(R.id.recyclerView);
        // The list fills asynchronously from the test backend, so the row count is awaited before
        // any row is read.
        Backend.await(() -> rows(offices) == 2);
        assertEquals("80", rowText(offices, 0, R.id.tv_price));
        assertEquals("元/平米/月", rowText(offices, 0, R.id.tv_unit));

        home.requireView().findViewById(R.id.ll_shops).performClick();
        // The tile starts an activity; the shadow records the intent without launching it, so its
        // target and extras can be checked directly.
        Intent shops = shadowOf(main).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals(161, shops.getIntExtra("type", 0));
        assertEquals("商铺", shops.getStringExtra("title"));

        home.requireView().findViewById(R.id.iv_rent).performClick();
        Intent rent = shadowOf(main).getNextStartedActivity();
        assertEquals(WantToBuyActivity.class.getName(), rent.getComponent().getClassName());
        assertEquals("我要租", rent.getStringExtra("type"));

        // back closes the business home and leaves the tabs
        main.getOnBackPressedDispatcher().onBackPressed();
        // Idle again so the pop of the fragment runs before its absence is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(business(main));
    }

    @Test
    public void publishingIsForBusinessAgentsOnly() {
        login("8");
        MainActivity main = openBusiness();
        business(main).requireView().findViewById(R.id.iv_rentSale).performClick();
        // The tip only appears after a round trip to the backend, so the wait needs both a dialog
        // and its tip view; getLatestDialog returns the most recent dialog shown.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips) != null);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips);
        assertNotNull(tip);
        assertTrue(tip.getText().toString().contains("开通商办经纪人后发布"));
        // User 8 is stopped at the tip and no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The same activity is reused and only the sign-in is swapped, so the check runs again at
        // click time, now for user 7.
        login("7");
        business(main).requireView().findViewById(R.id.iv_rentSale).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity
        // call below still returns it.
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(RentSaleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
