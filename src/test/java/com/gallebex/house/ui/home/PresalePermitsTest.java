/*
 * Drives the presale-permit screens through Robolectric against canned backend data. The list
 * screen loads two permits and a yearly figure, and a keyword search narrows it to one row. A tap
 * on that row starts the detail screen with the permit's id. The detail screen is also started
 * directly with an id extra, and its labels are checked once the loaded name shows that id. Each
 * step waits on a visible change rather than a fixed delay, since the data arrives after setup
 * returns.
 */
package com.gallebex.house.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Presale permits: the list with the year's figures and a search, a permit's detail. */
@RunWith(RobolectricTestRunner.class)
public class PresalePermitsTest extends HomeTestBase {

    @Test
    public void listSearchAndOpen() {
        YushouActivity activity = Robolectric.buildActivity(YushouActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only after the two rows have arrived is the yearly count label read, so the assertion
        // does not race the first load.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("35", ((TextView) activity.findViewById(R.id.annual_certification_num)).getText().toString());

        EditText search = activity.findViewById(R.id.ret_search);
        search.setText("湖畔");
        // Setting the text alone does not search; the IME search action runs the query, which must
        // narrow the two rows to one.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);

        // Setup has laid out the list, so position 0 has a bound holder, and after the search it
        // is the single matching permit.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity takes the intent the click queued; the id travels as a string
        // extra, here 502 for the matched row.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(YuShouDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("itemId"));
    }

    @Test
    public void permitDetail() {
        // The detail screen reads its permit id from the itemId string extra, here 501.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuShouDetailsActivity.class)
                .putExtra("itemId", "501");
        YuShouDetailsActivity activity = Robolectric.buildActivity(YuShouDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        // The name label is filled from the loaded detail, so once it contains the id the other
        // labels can be checked.
        Backend.await(() -> name.getText().toString().contains("501"));
        assertEquals("海湾花园三期", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("20", ((TextView) activity.findViewById(R.id.tv_not_house)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_house_info).getVisibility());
        assertEquals("海湾花园", ((TextView) activity.findViewById(R.id.tv_house_title)).getText().toString());
    }

    @Test
    public void dateAndAreaAsPublished() {
        YushouActivity list = Robolectric.buildActivity(YushouActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Backend.await(() -> rows.getAdapter().getItemCount() == 2);
        EditText search = list.findViewById(R.id.ret_search);
        search.setText("湖畔");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> rows.getAdapter().getItemCount() == 1);
        // The date is checked by prefix only, so the day of the published date can change without
        // breaking the test.
        TextView added = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addDate);
        assertTrue(added.getText().toString().startsWith("2025-12-"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuShouDetailsActivity.class)
                .putExtra("itemId", "501");
        YuShouDetailsActivity detail = Robolectric.buildActivity(YuShouDetailsActivity.class, intent).setup().get();
        TextView text = detail.findViewById(R.id.tv_detail);
        Backend.await(() -> text.getText().toString().contains("501"));
        // The area figure must appear exactly as published, with both decimals and no rounding.
        assertTrue(text.getText().toString().contains("非住宅建筑面积2000.23平方米"));
    }
}
