/*
 * Drives the rent-or-buy request screen through its whole form in one Robolectric test, opening it
 * with "我要租" as the type extra. It waits for three preference rows and taps the second, then picks
 * a district from the wheel popup. It then submits three times, so the empty-phone and bad-phone
 * toasts fire in order before the request is stored. The last checks read the stored sign-up back
 * by its phone number.
 */
package com.gallebex.house.ui.business;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.business.BusinessTesting.popup;
import static com.gallebex.house.ui.business.BusinessTesting.rows;
import static com.gallebex.house.ui.business.BusinessTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.dialog.HouseFindAreaPopup;
import com.google.gson.JsonObject;
import com.leo.library.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A buy or rent request: an area, one preference, a valid phone; stored as a sign-up. */
@RunWith(RobolectricTestRunner.class)
public class WantToBuyTest extends BusinessTestBase {

    @Test
    public void aRequestNeedsAValidPhoneAndIsStored() {
        WantToBuyActivity activity = Robolectric.buildActivity(WantToBuyActivity.class,
                new Intent().putExtra("type", "我要租")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("一键找房", text(root, R.id.bar_title));
        RecyclerView preferences = activity.findViewById(R.id.purchase_preference_recycleview);
        // Preference rows load asynchronously, so the tap below waits until the adapter holds all
        // three rows; position 1 is the second row.
        Backend.await(() -> rows(preferences) == 3);
        // one preference at a time: a tap moves the choice from the first to the second
        preferences.findViewHolderForAdapterPosition(1).itemView.performClick();

        activity.findViewById(R.id.check_area_of_interest).performClick();
        HouseFindAreaPopup areas = popup(activity, HouseFindAreaPopup.class);
        ((WheelView<?>) areas.findViewById(R.id.wv_first)).setSelectedItemPosition(5);
        areas.findViewById(R.id.mlvb_ok).performClick();
        assertEquals("湖里区", text(root, R.id.area_of_interest_result));

        // The first submit has an empty phone and the second a seven-digit one, each giving its
        // own toast. Neither submit finishes the screen, so the same activity is reused.
        activity.findViewById(R.id.mlvb_ok).performClick();
        assertEquals("请输入联系电话", Toasts.last());
        EditText phone = activity.findViewById(R.id.et_constant);
        phone.setText("1380000");
        activity.findViewById(R.id.mlvb_ok).performClick();
        assertEquals("请输入正确的联系电话", Toasts.last());

        phone.setText("13900000009");
        activity.findViewById(R.id.mlvb_ok).performClick();
        // The activity finishing marks that the request went out; without this wait the record
        // lookup could run before the backend stored it.
        Backend.await(activity::isFinishing);
        JsonObject request = record("signups", "tel", "13900000009");
        assertNotNull(request);
        assertEquals("湖里区", request.get("regions").getAsString());
        // The stored note begins with the type extra from the intent, so changing that extra
        // changes this expectation.
        assertEquals("我要租商铺", request.get("otherNote").getAsString());
        assertEquals("7", request.get("relateType").getAsString());
    }
}
