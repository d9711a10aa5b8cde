/*
 * Checks FindAreaActivity, which lists projects from the test backend, filters them by the typed
 * name and hands the choice back through its result intent before finishing. The first test
 * narrows three projects to two and taps one. The second types a name with no match and takes that
 * name, which comes back with item id "0".
 */
package com.gallebex.house.ui.business;

import static com.gallebex.house.ui.business.BusinessTesting.clickRow;
import static com.gallebex.house.ui.business.BusinessTesting.rowText;
import static com.gallebex.house.ui.business.BusinessTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing the project of a business listing: matches follow the typed name; with none, the typed name is taken. */
@RunWith(RobolectricTestRunner.class)
public class FindAreaTest extends BusinessTestBase {

    @Test
    public void typingNarrowsTheProjectsAndATapReturnsOne() {
        FindAreaActivity activity = Robolectric.buildActivity(FindAreaActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // With an empty field, all three projects are listed.
        Backend.await(() -> rows(list) == 3);

        ((EditText) activity.findViewById(R.id.et_search)).setText("海湾");
        // Typing alone refilters the list, with no submit; the text 海湾 leaves two projects.
        Backend.await(() -> rows(list) == 2);
        // The clear icon appears once the field has text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear).getVisibility());
        // the full-width brackets of the address are dropped
        assertEquals("思明区环岛路 1 号", rowText(list, 0, R.id.tv_area));

        clickRow(list, 1);
        // A tap ends the screen at once with RESULT_OK, returning the project's id and name as
        // string extras.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("42", result.getStringExtra("item_id"));
        assertEquals("海湾商业广场", result.getStringExtra("item_name"));
    }

    @Test
    public void withNoMatchTheTypedNameCanBeTaken() {
        FindAreaActivity activity = Robolectric.buildActivity(FindAreaActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("五缘湾新项目");
        // With no match the list is hidden and the empty row offers the typed name.
        Backend.await(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());

        activity.findViewById(R.id.tv_empty).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        // Id "0" comes back for a name that is not in the list, and the typed text is returned as
        // item_name.
        assertEquals("0", result.getStringExtra("item_id"));
        assertEquals("五缘湾新项目", result.getStringExtra("item_name"));
    }
}
