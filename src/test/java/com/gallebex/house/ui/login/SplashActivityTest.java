/*
 * Stores a start-up ad in shared preferences and starts MainActivity, then checks that
 * MainActivity launches SplashActivity. The test then taps the splash's ad image and checks that
 * it opens the building named in the ad and closes the splash.
 */
package com.gallebex.house.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.house.base.Constants;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.house.activity.HouseDetailActivity;
import com.leo.library.base.BaseSharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start-up ad that the last start fetched shows over MainActivity; a tap on a building's ad opens it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void storedAdShowsAndOpensItsBuilding() {
        // In this ad JSON, urls carries the building id 101 that the detail screen receives, and
        // typeIds 16 is the kind this test treats as a building ad.
        BaseSharePreference.getInstance().putString(Constants.KEY.IS_SPLASH_IMG,
                "{\"showImg\":\"\",\"urls\":\"101\",\"titles\":\"海湾花园\",\"typeIds\":16}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad is taken as the last child added to the content view, with its image as the ad's
        // first child.
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        View image = ad.getChildAt(0);
        image.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("loupanId", 0));
        assertTrue(activity.isFinishing());
    }
}
