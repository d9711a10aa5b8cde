/*
 * Drives RentSaleActivity and EditRentSaleActivity as a signed-in user, then reads what they
 * stored back from the test backend with Backend.record. submitSays taps submit and compares the
 * last toast. The first test fills the fields in the order the form checks them and expects the
 * next message each time. Wheel popups are found in the decor view and confirmed, while the
 * project picker's answer is delivered with receiveResult. The first test ends on the stored
 * listing's detail page; the second edits listing 92 and checks its stored title.
 */
package com.gallebex.house.ui.business;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.business.BusinessTesting.login;
import static com.gallebex.house.ui.business.BusinessTesting.popup;
import static com.gallebex.house.ui.business.BusinessTesting.rows;
import static com.gallebex.house.ui.business.BusinessTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.model.OfficeBuildingDataModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.dialog.AreaWheelPopup;
import com.gallebex.house.ui.dialog.CommonWheelPopup;
import com.gallebex.house.ui.dialog.FloorWheelPopup;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Publishing a business listing (checked field by field) and editing one of the user's listings. */
@RunWith(RobolectricTestRunner.class)
public class RentSaleTest extends BusinessTestBase {

    private static void submitSays(Activity activity, String toast) {
        // Toasts.last is the most recent toast, so an unchanged message means submit stopped at
        // the same field as before.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(toast, Toasts.last());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Confirms a wheel popup once its choices have loaded. */
    private static void confirm(Activity activity, Class<? extends View> popup, int field) {
        // The popup is found in the current view tree, so the field that opens it must be clicked
        // before this helper is called.
        View wheel = popup(activity, popup);
        // The ok button is pressed again on each poll: until the choices have loaded, a press
        // leaves the field empty, so the wait ends only once a value has been set.
        Backend.await(() -> {
            wheel.findViewById(R.id.mlvb_ok).performClick();
            return text(activity.getWindow().getDecorView(), field).length() > 0;
        });
    }

    @Test
    public void aListingIsCheckedFieldByFieldThenStored() {
        login("7");
        RentSaleActivity activity = Robolectric.buildActivity(RentSaleActivity.class).setup().get();
        assertEquals("发布租售", text(activity.getWindow().getDecorView(), R.id.bar_title));
        RecyclerView payModes = activity.findViewById(R.id.rv_pay_model);
        // Payment modes load from the backend, and the first one is selected by default.
        Backend.await(() -> rows(payModes) == 3);
        assertEquals(true, payModes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_check).isSelected());

        submitSays(activity, "请选择所在选址");
        activity.findViewById(R.id.tv_belong_area).performClick();
        // The project field starts FindAreaActivity for a result; receiveResult hands back the
        // same extras that screen returns, here project 41 and its name.
        ShadowActivity.IntentForResult toProjects = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FindAreaActivity.class.getName(), toProjects.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(toProjects.intent, Activity.RESULT_OK,
                new Intent().putExtra("item_id", "41").putExtra("item_name", "海湾国际中心"));

        submitSays(activity, "请选择所属区域");
        activity.findViewById(R.id.tv_which_area).performClick();
        // Region and house type are each checked in turn, and their wheels wait for choices
        // through confirm.
        confirm(activity, AreaWheelPopup.class, R.id.tv_which_area);
        submitSays(activity, "请选择房源类型");
        activity.findViewById(R.id.tv_house_type).performClick();
        confirm(activity, FloorWheelPopup.class, R.id.tv_house_type);

        submitSays(activity, "请输入称呼");
        type(activity, R.id.et_client_name, "周先生");
        submitSays(activity, "请输入面积");
        type(activity, R.id.et_acreage, "120");
        submitSays(activity, "请输入房源标题");
        type(activity, R.id.et_title, "观音山整层办公出租");
        type(activity, R.id.et_phone_number, "1380000");
        // A seven-digit number passes the empty check but fails the phone format check.
        submitSays(activity, "请输入正确的手机号码");
        type(activity, R.id.et_phone_number, "13800000007");
        submitSays(activity, "请选择有效期");
        activity.findViewById(R.id.tv_validity_date).performClick();
        // Ok is pressed here without confirm, so this wheel must already have its choices when it
        // opens.
        popup(activity, CommonWheelPopup.class).findViewById(R.id.mlvb_ok).performClick();
        type(activity, R.id.et_rent_price, "60");

        // The rent price is the last field filled; with it in place, submit no longer stops on a
        // toast.
        activity.findViewById(R.id.tv_submit).performClick();
        // A successful submit finishes the activity, so waiting on isFinishing also covers the
        // request to the backend.
        Backend.await(activity::isFinishing);
        // The stored record is found by its title, which only this listing uses.
        JsonObject listing = record("business", "title", "观音山整层办公出租");
        assertNotNull(listing);
        // estate_id is the project id handed back by the picker; the other fields come from the
        // sign-in, the wheels and the default payment mode.
        assertEquals("41", listing.get("estate_id").getAsString());
        assertEquals("350203", listing.get("city").getAsString());
        assertEquals("160", listing.get("type").getAsString());
        assertEquals("1", listing.get("class_id").getAsString());
        assertEquals("51", listing.get("pay_type").getAsString());
        assertEquals("5000.00", listing.get("average_price").getAsString());

        // its page opens with the contact, and calls the number given
        OfficeBuildingDetailsActivity detail = Robolectric.buildActivity(OfficeBuildingDetailsActivity.class, new Intent()
                .putExtra("itemId", listing.get("id").getAsString()).putExtra("itemType", "1")).setup().get();
        // The detail is opened with the id the backend assigned, and the typed name appears as the
        // contact once the data loads.
        Backend.await(() -> "周先生".equals(text(detail.getWindow().getDecorView(), R.id.tv_contact)));
        detail.findViewById(R.id.tv_call_phone).performClick();
        // The call goes to the number typed in the form, not the one from the sign-in.
        assertEquals("tel:13800000007", shadowOf(detail).getNextStartedActivity().getData().toString());
    }

    @Test
    public void editingAListingUpdatesIt() {
        login("8");
        // The edit screen receives the stored record itself, converted to the model by Gson, as
        // its item extra.
        JsonObject stored = record("business", "id", "92");
        OfficeBuildingDataModel item = new Gson().fromJson(stored, OfficeBuildingDataModel.class);
        EditRentSaleActivity activity = Robolectric.buildActivity(EditRentSaleActivity.class,
                new Intent().putExtra("item", item)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("编辑租售", text(root, R.id.bar_title));
        assertEquals("五缘湾写字楼整层出售", text(root, R.id.et_title));
        // Listing 92 is a sale, so the sale section is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_sale).getVisibility());

        type(activity, R.id.et_title, "五缘湾写字楼整层急售");
        type(activity, R.id.et_phone_number, "13800000008");
        // The validity date is picked again before submitting.
        activity.findViewById(R.id.tv_validity_date).performClick();
        popup(activity, CommonWheelPopup.class).findViewById(R.id.mlvb_ok).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(activity::isFinishing);
        // Editing ends with RESULT_OK, and record 92 keeps its id while its title changes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("五缘湾写字楼整层急售", record("business", "id", "92").get("title").getAsString());
    }
}
