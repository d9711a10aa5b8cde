/*
 * Checks the community pickers, which return their choice through setResult instead of starting a
 * screen. Typing in the search box filters the loaded list, and tapping a row returns its id, name
 * and coordinates. When nothing matches, the empty view offers the typed name with id 0. The
 * appraisal picker returns only a name.
 */
package com.gallebex.house.ui.secondhand;

import static org.junit.Assert.assertEquals;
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

/** Picking a community for a form: a listed one, a typed one the list lacks, and a name for the appraisal. */
@RunWith(RobolectricTestRunner.class)
public class PickCommunityTest extends SecondHandTestBase {

    /**
     * Lays the list out so rows exist before findViewByPosition, which returns null for a row that
     * was not laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void pickAListedOrATypedCommunity() {
        FindCommunities2Activity a = Robolectric.buildActivity(FindCommunities2Activity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The adapter may be attached only with the first load, so null is checked before
        // counting.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((EditText) a.findViewById(R.id.et_search)).setText("海湾");
        // Setting the text starts the search; only one of the two communities matches.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Intent picked = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("201", picked.getStringExtra("item_id"));
        assertEquals("海湾花园", picked.getStringExtra("item_name"));
        assertEquals("24.48", picked.getStringExtra("item_lat"));

        // A name the list lacks can be used as typed.
        FindCommunities2Activity b = Robolectric.buildActivity(FindCommunities2Activity.class).setup().get();
        ((EditText) b.findViewById(R.id.et_search)).setText("新建小区");
        // The empty layout appears only after the search answers with no match.
        Backend.await(() -> b.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        b.findViewById(R.id.tv_empty).performClick();
        // Id 0 marks a community that is not in the list, and the typed text is returned as its
        // name.
        assertEquals("0", shadowOf(b).getResultIntent().getStringExtra("item_id"));
        assertEquals("新建小区", shadowOf(b).getResultIntent().getStringExtra("item_name"));

        // The appraisal picker lists plain community names.
        FindCommunities3Activity c = Robolectric.buildActivity(FindCommunities3Activity.class).setup().get();
        RecyclerView names = c.findViewById(R.id.recyclerView);
        Backend.await(() -> names.getAdapter().getItemCount() == 2);
        // Taps the second row; the result carries that row's name.
        row(names, 1).performClick();
        assertEquals("地铁家园", shadowOf(c).getResultIntent().getStringExtra("item_name"));
    }
}
