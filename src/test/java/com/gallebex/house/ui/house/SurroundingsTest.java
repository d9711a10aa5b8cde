package com.gallebex.house.ui.house;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.house.activity.SurroundingFacilitiesActivity;
import com.leo.library.utils.StringUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Surroundings map as the detail screen opens it: the kind of place asked for is the chosen tab. */
@RunWith(RobolectricTestRunner.class)
public class SurroundingsTest {
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start("newhouse");
    }

    @AfterClass
    public static void noBackend() {
        Backend.stop();
    }

    @Test
    public void opensOnTheAskedKindAndSwitches() {
        Bundle b = new Bundle();
        b.putParcelable("latLng", new LatLng(24.49, 118.13));
        b.putString("type", StringUtils.getString(R.string.transit));
        SurroundingFacilitiesActivity a = NhScreens.open(SurroundingFacilitiesActivity.class, b);
        assertTrue(a.findViewById(R.id.tv_bus).isSelected());
        a.findViewById(R.id.school_layout).performClick();
        assertTrue(a.findViewById(R.id.tv_school).isSelected());
        assertFalse(a.findViewById(R.id.tv_bus).isSelected());
    }
}
