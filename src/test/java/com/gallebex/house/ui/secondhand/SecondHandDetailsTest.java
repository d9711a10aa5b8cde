/*
 * Opens the listing detail screen with an item_id extra and checks what it shows once the backend
 * answers, which the test detects by the title turning non-empty. The owner's listing shows its
 * full facts, the recommendations and a dial intent built from the contact number. The agent's
 * listing shows placeholders for the missing age and average price, plus the verification block
 * with its listing code.
 */
package com.gallebex.house.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A listing's detail page: its facts, the recommendations, call, sell and the missing-value texts. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandDetailsTest extends SecondHandTestBase {

    /**
     * Builds and resumes the detail screen for one listing id.
     */
    private static SecondHandHouseDetailsActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondHandHouseDetailsActivity.class)
                .putExtra("item_id", id);
        return Robolectric.buildActivity(SecondHandHouseDetailsActivity.class, intent).setup().get();
    }

    private static String text(SecondHandHouseDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheListingAndCallsTheContact() {
        SecondHandSession.signIn(SecondHandSession.OWNER);
        SecondHandHouseDetailsActivity a = open("101");
        // An empty title means the detail has not loaded yet.
        Backend.await(() -> !text(a, R.id.tv_title).isEmpty());
        assertEquals("海景三房 南北通透", text(a, R.id.tv_title));
        assertEquals("320万", text(a, R.id.tv_total_price));
        assertEquals("3室2厅1卫", text(a, R.id.tv_specifications));
        assertEquals("中楼层(18层)", text(a, R.id.tv_floor_num));
        assertEquals("36000元/㎡", text(a, R.id.tv_average_price));
        assertEquals("陈先生", text(a, R.id.tv_contact));
        // An owner's listing shows no verification block.
        assertEquals(View.GONE, a.findViewById(R.id.cl_qualifications).getVisibility());
        RecyclerView recommended = a.findViewById(R.id.fl_recommend).findViewById(R.id.recyclerView);
        // Recommendations load apart from the detail, so their count is awaited on its own.
        Backend.await(() -> recommended.getAdapter().getItemCount() == 3);

        // Calling opens the dialer with ACTION_DIAL, which needs no call permission, rather than
        // placing the call.
        a.findViewById(R.id.tv_call_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000007", dial.getData().toString());

        // Selling from the detail first goes to the role choice screen.
        a.findViewById(R.id.tv_sale_house).performClick();
        assertEquals(WhichOneUserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingAgeAndPriceShowTheirPlaceholders() {
        SecondHandHouseDetailsActivity a = open("102");
        Backend.await(() -> !text(a, R.id.tv_title).isEmpty());
        // Listing 102 lacks a build age and an average price, so both placeholder texts appear.
        assertEquals("暂无年限", text(a, R.id.tv_years));
        assertEquals("暂无均价", text(a, R.id.tv_average_price));
        // An agent's listing with a code shows it and the verification block.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_qualifications).getVisibility());
        assertEquals("房源编号：FY-102", text(a, R.id.tv_house_code));
    }
}
