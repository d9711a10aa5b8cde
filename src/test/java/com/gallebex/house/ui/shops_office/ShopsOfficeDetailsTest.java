/*
 * Opens the office and shop detail screens for listing ids seeded in the test backend and checks
 * what each shows and starts. The open helper builds a screen with an itemId extra and waits until
 * its title is filled, so each test reads a page that has its data. Intents started by the call,
 * report and publish buttons are read back from the Robolectric shadow one at a time, in the order
 * they were started.
 */
package com.gallebex.house.ui.shops_office;

import static com.gallebex.house.ui.business.BusinessTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.business.BusinessTestBase;
import com.gallebex.house.ui.community.CommunityFeedbackActivity;
import com.gallebex.house.ui.shops_office.fragment.OfficeMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Office and shop details: the facts, the call (or "no phone"), report and "publish too". */
@RunWith(RobolectricTestRunner.class)
public class ShopsOfficeDetailsTest extends BusinessTestBase {

    private static <T extends Activity> T open(Class<T> screen, String id) {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("itemId", id)).setup().get();
        View root = activity.getWindow().getDecorView();
        // A non-empty title is taken as the sign that the listing's data has arrived.
        Backend.await(() -> text(root, R.id.tv_title).length() > 0);
        return activity;
    }

    @Test
    public void officeForRentShowsItsFactsAndCalls() {
        OfficeRentDetailsActivity activity = open(OfficeRentDetailsActivity.class, "51");
        View root = activity.getWindow().getDecorView();
        assertEquals("软件园整层办公", text(root, R.id.tv_title));
        // The monthly total and the price per square metre come from the same listing and are
        // shown in separate fields, each with its own unit.
        assertEquals("26000元/月", text(root, R.id.tv_month_price));
        assertEquals("50元/㎡/月", text(root, R.id.tv_price));
        assertEquals("中层/共20层", text(root, R.id.tv_floor));
        assertEquals("思明区软件园二期", text(root, R.id.tv_address));
        assertEquals("陈先生", text(root, R.id.tv_contact));
        // the map section shows the listing's place
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_map) instanceof OfficeMapFragment);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("思明区软件园二期", text(activity.findViewById(R.id.fl_map), R.id.house_address));

        activity.findViewById(R.id.tv_call_phone).performClick();
        // ACTION_DIAL only opens the dialer with the number; the tel: URI carries the listing's
        // phone.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getData().toString());

        activity.findViewById(R.id.tv_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityFeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("51", report.getStringExtra("itemId"));
        // The report screen receives the listing id together with the report type the office rent
        // page passes.
        assertEquals(Constants.ReportType.TYPE_RENT_BUILD, report.getStringExtra("typesId"));

        // Publishing from a rent detail leads to the rent publishing screen; the sale detail below
        // leads to the sale one.
        activity.findViewById(R.id.tv_release).performClick();
        assertEquals(ShopsOfficeRentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aListingWithoutPhoneSaysSo() {
        OfficeRentDetailsActivity activity = open(OfficeRentDetailsActivity.class, "52");
        activity.findViewById(R.id.tv_call_phone).performClick();
        assertEquals("暂无联系电话", Toasts.last());
        // Without a phone number the toast appears and no activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void officeForSaleWithoutPriceIsNegotiable() {
        OfficeBuyDetailsActivity activity = open(OfficeBuyDetailsActivity.class, "62");
        View root = activity.getWindow().getDecorView();
        // Listing 62 has no price, so both price fields fall back to the negotiable label.
        assertEquals("面议", text(root, R.id.tv_price));
        assertEquals("面议", text(root, R.id.tv_total_price));
        activity.findViewById(R.id.tv_release).performClick();
        assertEquals(ShopsOfficeSaleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopForRentMarksItsFacilitiesAndTrades() {
        ShopsRentDetailsActivity activity = open(ShopsRentDetailsActivity.class, "71");
        View root = activity.getWindow().getDecorView();
        // Each trade name is followed by a space, so two trades give two trailing spaces.
        assertEquals("餐饮 零售 ", text(root, R.id.tv_industry));
        assertEquals("押1付3", text(root, R.id.tv_payment_info));
        assertEquals("预付3个月，押金1个月", text(root, R.id.tv_payment));
        // A facility view is selected when the listing has that facility; the elevator stays
        // unselected here.
        assertTrue(activity.findViewById(R.id.iv_gas).isSelected());
        assertTrue(activity.findViewById(R.id.tv_up_water).isSelected());
        assertTrue(activity.findViewById(R.id.tv_outdoorbusinessarea).isSelected());
        assertFalse(activity.findViewById(R.id.iv_elevator).isSelected());
    }

    @Test
    public void shopForSaleShowsItsPrices() {
        ShopsBuyDetailsActivity activity = open(ShopsBuyDetailsActivity.class, "81");
        View root = activity.getWindow().getDecorView();
        assertEquals("万达广场一楼商铺", text(root, R.id.tv_title));
        assertTrue(activity.findViewById(R.id.tv_elevator).isSelected());
        assertEquals("零售 ", text(root, R.id.tv_industry));
    }

    @Test
    public void shopsWithoutTradesOpen() {
        View sale = open(ShopsBuyDetailsActivity.class, "82").getWindow().getDecorView();
        // A listing without trades shows an empty trade text and still fills the rest of the page.
        assertEquals("", text(sale, R.id.tv_industry));
        assertEquals("集美区大学城", text(sale, R.id.tv_address));
        View rent = open(ShopsRentDetailsActivity.class, "72").getWindow().getDecorView();
        assertEquals("", text(rent, R.id.tv_industry));
        assertEquals("湖里区金山街道", text(rent, R.id.tv_address));
    }
}
