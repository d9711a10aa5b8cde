/*
 * Checks SplashView.showSplashView on a Robolectric activity, with the ad read as JSON from
 * BaseSharePreference under Constants.KEY.IS_SPLASH_IMG. A stored ad is added as the last child of
 * the content view. A tap on its first child reports the stored url, title and type through the
 * listener. After two one-second idles of the main looper, it reports dismiss false and is
 * detached. A stored value that is not JSON makes showSplashView report dismiss false at once.
 */
package com.gallebex.house.witger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.house.base.Constants;
import com.leo.library.base.BaseSharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {

    /**
     * Listener calls in the order they came, as text, so each test can compare the whole sequence.
     */
    private final List<String> events = new ArrayList<>();

    private SplashView.OnSplashViewActionListener listener() {
        return new SplashView.OnSplashViewActionListener() {
            @Override
            public void onSplashImageClick(String actionUrl, String actionTitle, int type) {
                events.add("click " + actionUrl + " " + actionTitle + " " + type);
            }

            @Override
            public void onSplashViewDismiss(boolean initiativeDismiss) {
                events.add("dismiss " + initiativeDismiss);
            }
        };
    }

    @Test
    public void storedAdIsShownReportsTheTapAndGoesAwayWhenTimeIsUp() {
        BaseSharePreference.getInstance().putString(Constants.KEY.IS_SPLASH_IMG,
                "{\"showImg\":\"\",\"urls\":\"1024\",\"titles\":\"开盘\",\"typeIds\":16}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 2 passed here matches the two one-second idles after which the dismiss is expected.
        SplashView.showSplashView(activity, 2, android.R.color.white, false, true, listener());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is found as the content view's last child, so it must have been added on top
        // of the activity's own content.
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertTrue(splash instanceof SplashView);
        ((ViewGroup) splash).getChildAt(0).performClick();
        assertEquals("click 1024 开盘 16", events.get(0));

        // Time is advanced by hand on the main looper, one second at a time; the dismiss must have
        // come after both, and the view must be off its parent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("dismiss false", events.get(1));
        assertEquals(null, splash.getParent());
    }

    @Test
    public void unreadableStoredAdDismissesAtOnce() {
        BaseSharePreference.getInstance().putString(Constants.KEY.IS_SPLASH_IMG, "not json");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashView.showSplashView(activity, 3, null, false, false, listener());
        // Only the dismiss is recorded: no click, and false is reported although no ad was ever
        // shown.
        assertEquals("[dismiss false]", events.toString());
    }
}
