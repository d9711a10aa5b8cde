/*
 * Checks the building picker used when writing a comment: the list loads three buildings and a
 * keyword search narrows it to one. Tapping that row finishes the activity with RESULT_OK and the
 * chosen NewHouseModel.ListBean in the EXTRA_BUILD extra.
 */
package com.gallebex.house.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseModel;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Pick the building a comment is about: search the list, tap one, it goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class BuildListActivityTest extends HomeTestBase {

    @Test
    public void searchThenPickABuilding() {
        BuildListActivity activity = Robolectric.buildActivity(BuildListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_build_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("海湾");
        // The search is triggered through the keyboard search action on et_search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);

        // A measure spec of 0 means UNSPECIFIED with size 0; the layout that follows gives the
        // list a 1000 by 2000 area, so the first row gets a view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity shadow = shadowOf(activity);
        // The result is set before the activity finishes and carries the picked building, whose
        // louPanId is 101 for the row matching 海湾.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        NewHouseModel.ListBean picked = (NewHouseModel.ListBean) result.getSerializableExtra("EXTRA_BUILD");
        assertEquals(101, picked.louPanId);
        assertTrue(activity.isFinishing());
    }
}
