/*
 * Drives the surroundings map screen under Robolectric for a signed-in owner. The screen is built
 * from an intent carrying a position, a starting category, an address, a name, an id and an empty
 * cover. The single test checks the start state, then a category tap, then the chat entry, in that
 * order, since every step acts on the same activity.
 */
package com.gallebex.house.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallebex.house.R;
import com.gallebex.house.ui.im.activity.ChatActivity;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The surroundings map: the chosen category, switching category, no share without a cover, the chat entry. */
@RunWith(RobolectricTestRunner.class)
public class SurroundingsTest extends SecondHandTestBase {

    @Test
    public void categoriesSwitchAndTheChatOpens() {
        // The session is set before the activity is built, so setup already runs with the owner
        // signed in.
        SecondHandSession.signIn(SecondHandSession.OWNER);
        // The type extra picks the preselected category, which here is the bus tab checked below;
        // the empty cover is what leaves the share button hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurroundingFacilitiesActivity.class)
                .putExtra("latLng", new LatLng(24.48, 118.18)).putExtra("type", "公交").putExtra("address", "海湾路1号")
                .putExtra("name", "海湾花园").putExtra("id", "201").putExtra("cover", "");
        SurroundingFacilitiesActivity a = Robolectric.buildActivity(SurroundingFacilitiesActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.surrounding_facilities), ((TextView) a.findViewById(R.id.bar_title)).getText().toString());
        assertTrue(a.findViewById(R.id.tv_bus).isSelected());
        // No cover, nothing to share.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.toright).getVisibility());
        // The place search is out of reach here: its failure is told.
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // Tapping the school row must move the selection: school becomes selected and bus is
        // cleared, so the earlier category does not stay marked.
        a.findViewById(R.id.school_layout).performClick();
        assertTrue(a.findViewById(R.id.tv_school).isSelected());
        assertFalse(a.findViewById(R.id.tv_bus).isSelected());

        a.findViewById(R.id.location_layout).performClick();
        // getNextStartedActivity hands back the intent the screen started on the location tap,
        // which must target ChatActivity.
        assertEquals(ChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
