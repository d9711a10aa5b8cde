/*
 * Checks map house-finding: with a stubbed location fix and granted location permissions, moving
 * the camera asks for what is in view and draws overlays. located() sets up the fix and waits both
 * for it and for the first overlays, so each test pans from a settled map. A close zoom gives
 * building labels and a far zoom gives area labels with counts, found by walking the map's view
 * tree. The location property is cleared after each test.
 */
package com.gallebex.house.ui.house;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.house.activity.FindRoomToMapActivity;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Map house-finding: after the location fix, each pan asks for the buildings or areas in view. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest extends NewHouseTestBase {

    /**
     * Clears the stubbed location so that later tests get no fix from it.
     */
    @After
    public void noPlace() {
        System.clearProperty("house.stub.location");
    }

    /**
     * Searches the view tree depth first for a TextView whose text is exactly the given string,
     * and returns on the first match.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static FindRoomToMapActivity located() {
        // The property gives the fix the screen will receive; its first field is the latitude
        // awaited below.
        System.setProperty("house.stub.location", "24.49,118.13,厦门市,思明区");
        // Both location permissions are granted before the screen opens, so it asks for the fix
        // rather than for permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FindRoomToMapActivity a = NhScreens.open(FindRoomToMapActivity.class, null);
        // Waiting on the latitude shows the stubbed fix has reached the screen.
        Backend.await(() -> a.getCurrentLoc().latitude == 24.49);
        // The fix moves the camera, and that first view's answer is drawn before the test pans.
        Backend.await(() -> a.getOverlays().size() > 0);
        return a;
    }

    @Test
    public void closeUpShowsTheBuildings() {
        FindRoomToMapActivity a = located();
        // Zoom 15 is close enough to get individual buildings, and three overlays come back.
        a.getMTencentMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.49, 118.13), 15f));
        Backend.await(() -> a.getOverlays().size() == 3);
        View map = a.findViewById(R.id.roomMapView);
        assertTrue(shows(map, "海景花园") && shows(map, "湖畔雅居"));
    }

    @Test
    public void farViewShowsAreasWithTheirCounts() {
        FindRoomToMapActivity a = located();
        // Zoom 10 gives area overlays. The condition also checks the labels because the overlay
        // count can match before the text is drawn.
        a.getMTencentMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.49, 118.13), 10f));
        View map = a.findViewById(R.id.roomMapView);
        Backend.await(() -> a.getOverlays().size() == 2 && shows(map, "思明") && shows(map, "2个新盘") && shows(map, "1个新盘"));
    }
}
