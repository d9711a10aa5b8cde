/*
 * Exercises the screens for letting a home as the signed-in renter, against the "rent" backend
 * data. Forms are driven by clicking submit again and again, and each click should raise the toast
 * for the first field still missing, so the asserts pin the order in which the form validates.
 * Pickers are bypassed by pick, which writes a label and tag straight into a field, or by feeding
 * a result to an intent started for a result. After a good submit the tests wait for the activity
 * to finish and then read the saved rental from the backend's records.
 */
package com.gallebex.house.ui.renthouse;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.rentTimeLine.RentTesting.renter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.RentHouseModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.mine.activity.AppointmentHouseActivity;
import com.gallebex.house.ui.rentTimeLine.RTLReleaseActivity;
import com.gallebex.house.ui.rentTimeLine.RentTestBase;
import com.gallebex.house.ui.secondhand.FindCommunities2Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Letting a home: choosing how, publishing a rental, editing it, the paid viewing service. */
@RunWith(RobolectricTestRunner.class)
public class RentPublishTest extends RentTestBase {

    /**
     * Casts without a check, so the id must name a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the visible label and the tag together, as a picker choice would, without opening the
     * picker. The value may be null, as it is for the house type below.
     */
    private static void pick(Activity activity, int id, String name, String value) {
        TextView view = activity.findViewById(id);
        view.setText(name);
        view.setTag(value);
    }

    @Test
    public void choosingHowToLetOpensTheMatchingForm() {
        renter();
        WhichOneRentActivity activity = Robolectric.buildActivity(WhichOneRentActivity.class).setup().get();
        activity.findViewById(R.id.ll_joint).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseRentHouseActivity.class.getName(), form.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing itemType fails this check instead of passing.
        assertEquals(Constants.RentHouseType.TYPE_JOINT, form.getIntExtra("itemType", 0));

        activity.findViewById(R.id.ll_rtl).performClick();
        // The rental-timeline choice opens RTLReleaseActivity instead of the rental form.
        assertEquals(RTLReleaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishesARentalOnceTheFormIsComplete() {
        renter();
        ReleaseRentHouseActivity activity = Robolectric.buildActivity(ReleaseRentHouseActivity.class,
                new Intent().putExtra("itemType", Constants.RentHouseType.TYPE_WHOLE)).setup().get();
        // The whole-rent type sets the bar title to 整租.
        assertEquals("整租", text(activity, R.id.bar_title));
        activity.findViewById(R.id.tv_submit).performClick();
        // With nothing filled in, the community is the first field reported.
        assertEquals("请选择小区", Toasts.last());

        activity.findViewById(R.id.tv_which_community).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The community finder is started for a result. receiveResult hands the chosen community
        // back through the activity's result handling, with its id, name, coordinates and address.
        Intent finder = shadow.getNextStartedActivityForResult().intent;
        assertEquals(FindCommunities2Activity.class.getName(), finder.getComponent().getClassName());
        shadow.receiveResult(finder, Activity.RESULT_OK, new Intent().putExtra("item_id", "503").putExtra("item_name", "学府苑")
                .putExtra("item_lat", "24.58").putExtra("item_lng", "118.10").putExtra("item_address", "集美区学府路9号"));
        pick(activity, R.id.tv_which_area, "集美区", "350211");
        pick(activity, R.id.tv_which_house_type, "2室1厅1卫", null);
        pick(activity, R.id.tv_which_floor, "中层", "31");
        pick(activity, R.id.tv_which_decoration, "精装", "21");
        pick(activity, R.id.tv_which_orientation, "南", "41");
        ((EditText) activity.findViewById(R.id.et_client_name)).setText("李女士");
        ((EditText) activity.findViewById(R.id.et_price)).setText("2600");
        // Every field but the title and the validity period is filled at this point, so the title
        // is the next one reported missing.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入房源标题", Toasts.last());

        ((EditText) activity.findViewById(R.id.et_title)).setText("学府苑两房整租");
        activity.findViewById(R.id.tv_submit).performClick();
        // Once the title is set, the validity period is the next field required.
        assertEquals("请选择有效期", Toasts.last());
        activity.findViewById(R.id.tv_validity_date).performClick();
        // Confirming the period dialog without changing its selection keeps its default, which
        // shows as 7天.
        activity.getWindow().getDecorView().findViewById(com.leo.library.R.id.mlvb_ok).performClick();
        assertEquals("7天", text(activity, R.id.tv_validity_date));

        activity.findViewById(R.id.tv_submit).performClick();
        // The activity finishing is the sign that the publish request has returned.
        Backend.await(activity::isFinishing);
        // The saved rental is found by its title. The checks confirm that the community id 503
        // from the finder result, the room count 2 and the price 2600 were sent.
        JsonObject rental = record("rental", "title", "学府苑两房整租");
        assertEquals("503", rental.get("estate_id").getAsString());
        assertEquals("2", rental.get("room").getAsString());
        assertEquals("1", rental.get("rentType").getAsString());
        assertEquals("51", rental.get("payType").getAsString());
        assertEquals("2600", rental.get("price").getAsString());
    }

    @Test
    public void editsARentalKeepingWhatItHad() {
        renter();
        // Only the id is set, and the screen loads the rest of rental 11 from the backend.
        RentHouseModel item = new RentHouseModel();
        item.id = "11";
        EditRentHouseActivity activity = Robolectric.buildActivity(EditRentHouseActivity.class,
                new Intent().putExtra("item", item).putExtra("itemType", 1)).setup().get();
        // The community name is the sign that loading has finished. The house type, the first
        // radio option and the contact come from the same load.
        Backend.await(() -> text(activity, R.id.tv_which_community).equals("滨海花园"));
        assertEquals("2室1厅1卫", text(activity, R.id.tv_which_house_type));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_one)).isChecked());
        assertEquals("林先生", text(activity, R.id.et_client_name));

        ((EditText) activity.findViewById(R.id.et_price)).setText("3600");
        // The validity period is confirmed again with its default before submitting.
        activity.findViewById(R.id.tv_validity_date).performClick();
        activity.getWindow().getDecorView().findViewById(com.leo.library.R.id.mlvb_ok).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(activity::isFinishing);
        // The update toast shows that the edit path ran, not the publish path.
        assertEquals("更新成功", Toasts.last());
        // Only the price was changed, yet the saved rental keeps its loaded payment type and
        // facility list.
        JsonObject rental = record("rental", "id", "11");
        assertEquals("3600", rental.get("price").getAsString());
        assertEquals("51", rental.get("payType").getAsString());
        assertEquals("71,72", rental.get("supporting").getAsString());
    }

    @Test
    public void viewingServiceShowsItsTermsAndBooks() {
        renter();
        LookHouseServiceActivity activity = Robolectric.buildActivity(LookHouseServiceActivity.class,
                new Intent().putExtra("itemId", "11")).setup().get();
        // The service price is the sign that the service terms have loaded.
        Backend.await(() -> text(activity, R.id.tv_price).equals("99"));
        assertEquals("专人带看，省心租房", text(activity, R.id.tv_subtitle));
        assertEquals("请提前一天预约。", text(activity, R.id.tv_remind));

        activity.findViewById(R.id.tv_tel).performClick();
        // The phone button dials the service number.
        assertEquals("tel:05921234567", shadowOf(activity).getNextStartedActivity().getData().toString());
        activity.findViewById(R.id.tv_appointment).performClick();
        // Booking is started for a result and passes the price 99 and the rental id 11 on to the
        // appointment screen.
        Intent book = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppointmentHouseActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("99", book.getStringExtra("price"));
        assertEquals("11", book.getStringExtra("itemId"));
        // The book button stays on screen after it has been used.
        assertNotEquals(View.GONE, activity.findViewById(R.id.tv_appointment).getVisibility());
    }
}
