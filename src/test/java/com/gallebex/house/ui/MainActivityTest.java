/*
 * Checks that MainActivity's bottom tabs switch its five-page ViewPager. The activity is built
 * through Robolectric, and the community, mine and home tabs are clicked in turn.
 */
package com.gallebex.house.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabClickSwitchesThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // The tabs' debouncing listener takes the next click only after the main looper ran.
        activity.findViewById(R.id.cl_community).performClick();
        // Community is page 3 and mine is page 4; home brings the pager back to 0.
        assertEquals(3, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.cl_mine).performClick();
        assertEquals(4, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.cl_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Idling once more leaves nothing queued by the last click.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
