/*
 * Checks city choice on the location screen, with location permissions granted and the located
 * place supplied through the house.stub.location system property. A subscriber registered on the
 * default EventBus keeps the last city event, so each test can tell whether a choice was posted.
 * tearDown unregisters it and clears the property so one test's location cannot reach the next.
 * One test taps a served city and expects an event and a finish. The other taps an unserved city,
 * expects a refusal with no event, then picks a city by hand from the list.
 */
package com.gallebex.house.ui.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.CityTypeEB;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choose a city: from the location stand-in, or by hand from the list. */
@RunWith(RobolectricTestRunner.class)
public class LocationCityActivityTest {

    public static class Cities {
        public CityTypeEB last;

        @Subscribe
        public void on(CityTypeEB city) {
            last = city;
        }
    }

    /**
     * JUnit builds a fresh test object for each test, so each test starts with its own subscriber
     * whose last is null.
     */
    private final Cities cities = new Cities();

    @Before
    public void setUp() {
        // Both location permissions are granted before any activity is built, so the screen's
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        EventBus.getDefault().register(cities);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(cities);
        System.clearProperty("house.stub.location");
    }

    @Test
    public void theLocatedCityIsChosenWithATap() {
        // The property holds four comma-separated fields; the third is the city that the
        // current-city label is expected to show.
        System.setProperty("house.stub.location", "24.4798,118.0894,厦门市,厦门市思明区");
        LocationCityActivity activity = Robolectric.buildActivity(LocationCityActivity.class).setup().get();
        TextView current = activity.findViewById(R.id.tv_current_city);
        // The location is applied asynchronously, so the label is awaited before it is tapped.
        Backend.await(() -> "厦门市".contentEquals(current.getText()));

        current.performClick();

        assertEquals(Constants.CityType.TYPE_XM, cities.last.getCode());
        // The event's name is the short city form, not the label text awaited above.
        assertEquals("厦门", cities.last.getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCityNotServedIsRefusedThenOneIsPickedByHand() {
        System.setProperty("house.stub.location", "26.0745,119.2965,福州市,福州市鼓楼区");
        LocationCityActivity activity = Robolectric.buildActivity(LocationCityActivity.class).setup().get();
        TextView current = activity.findViewById(R.id.tv_current_city);
        Backend.await(() -> "福州市".contentEquals(current.getText()));

        current.performClick();
        assertEquals("当前城市尚未开通，请手动选择城市", Toasts.last());
        // A refused city posts no event and leaves the activity open for a manual pick.
        assertNull(cities.last);
        assertFalse(activity.isFinishing());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Scans every row for the one whose text contains the target city. If no row matched, the
        // index would stay -1 and the click below would get no view holder.
        int zhangzhou = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView row = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_text);
            if (row.getText().toString().contains("漳州")) zhangzhou = i;
        }
        list.findViewHolderForAdapterPosition(zhangzhou).itemView.performClick();

        assertEquals(Constants.CityType.TYPE_ZZ, cities.last.getCode());
        assertTrue(activity.isFinishing());
    }
}
