/*
 * Sends a one-key house-finder request as a logged-in user and checks that the phone number went
 * with it. The user is logged in before the screen opens, the confirm button is pressed, and once
 * the screen finishes, the "signups" data from Backend must contain the mobile.
 */
package com.gallebex.house.ui.house;

import static org.junit.Assert.assertTrue;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.house.activity.OneKeyFindHouseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one-key house finder request, sent with the logged-in user's phone. */
@RunWith(RobolectricTestRunner.class)
public class FinderTest extends NewHouseTestBase {

    /**
     * Logs out after each test so that other test classes start anonymous.
     */
    @After
    public void out() {
        NhScreens.logOut();
    }

    @Test
    public void finderRequestIsSent() throws Exception {
        NhScreens.logIn();
        OneKeyFindHouseActivity a = NhScreens.open(OneKeyFindHouseActivity.class, null);
        a.findViewById(R.id.mlvb_ok).performClick();
        // The screen finishes once the request has been handled, so finishing is the signal to
        // read what was sent.
        Backend.await(a::isFinishing);
        String sent = Backend.data("signups");
        // The phone comes from the logged-in user and not from a field in the form.
        assertTrue(sent.contains("13900000007"));
    }
}
