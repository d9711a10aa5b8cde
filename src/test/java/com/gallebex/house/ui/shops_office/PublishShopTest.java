/*
 * Runs the shop publishing forms for rent and for sale against the test backend, each after
 * logging in as a different user. The rent test submits the form again and again, adding one field
 * at a time and checking that the toast names the next missing field, which pins the order of the
 * form's checks. After the last field it waits for the activity to finish, reads the stored
 * listing from the backend and opens its detail page. The sale test takes a shorter path and
 * checks the stored price.
 */
package com.gallebex.house.ui.shops_office;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.business.BusinessTesting.login;
import static com.gallebex.house.ui.business.BusinessTesting.popup;
import static com.gallebex.house.ui.business.BusinessTesting.rows;
import static com.gallebex.house.ui.business.BusinessTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.business.BusinessTestBase;
import com.gallebex.house.ui.dialog.AreaWheelPopup;
import com.gallebex.house.ui.dialog.CommonWheelPopup;
import com.gallebex.house.ui.dialog.FloorWheelPopup;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Publishing a shop for rent or for sale: the required fields in order, then the stored listing. */
@RunWith(RobolectricTestRunner.class)
public class PublishShopTest extends BusinessTestBase {

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Picks the first district of the district wheel for the form's region field. */
    private static void pickRegion(android.app.Activity activity, View form) {
        // The tap on the region field opens the area wheel, which popup() then looks up on the
        // activity.
        form.findViewById(R.id.tv_shops_region).performClick();
        AreaWheelPopup areas = popup(activity, AreaWheelPopup.class);
        // Pressing OK sits inside the awaited condition, so each check presses it again until the
        // field shows a district.
        Backend.await(() -> {
            areas.findViewById(R.id.mlvb_ok).performClick();
            return text(form, R.id.tv_shops_region).length() > 0;
        });
    }

    @Test
    public void shopForRentNeedsNameTitlePriceRegionValidity() {
        login("7");
        ShopsOfficeRentActivity activity = Robolectric.buildActivity(ShopsOfficeRentActivity.class).setup().get();
        assertEquals("我要出租", text(activity.getWindow().getDecorView(), R.id.bar_title));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("商铺", pager.getAdapter().getPageTitle(0));
        // The form is the parent of the first submit button found in the pager, so later lookups
        // stay inside that one form rather than the whole activity.
        View form = (View) pager.findViewById(R.id.tv_submit).getParent();

        // the facilities come from the link menu; a tap ticks one
        RecyclerView facilities = form.findViewById(R.id.rv_shops_facilities);
        // The facilities list is awaited at three rows before any typing, so submit is tested on a
        // form that has finished loading.
        Backend.await(() -> rows(facilities) == 3);

        type(form, R.id.et_shops_client_name, "黄先生");
        // With only the contact name typed, submit stops at the title check; each later pair of
        // typing and submit moves the failure on to the next required field.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入商铺标题", Toasts.last());
        type(form, R.id.et_shops_name, "轮渡码头临街铺");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入价格", Toasts.last());
        type(form, R.id.et_shops_price, "9000");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择所属区域", Toasts.last());

        pickRegion(activity, form);
        // pickRegion takes the wheel's first entry, so this value depends on the order of the
        // district data.
        assertEquals("思明区", text(form, R.id.tv_shops_region));
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择有效期", Toasts.last());

        form.findViewById(R.id.tv_validity_date).performClick();
        popup(activity, CommonWheelPopup.class).findViewById(R.id.mlvb_ok).performClick();
        assertEquals("7天", text(form, R.id.tv_validity_date));
        type(form, R.id.et_shops_area, "45");
        form.findViewById(R.id.tv_shops_management).performClick();
        View trades = popup(activity, FloorWheelPopup.class);
        // The trade wheel is a FloorWheelPopup; OK is pressed inside the condition for the same
        // reason as in pickRegion.
        Backend.await(() -> {
            trades.findViewById(R.id.mlvb_ok).performClick();
            return text(form, R.id.tv_shops_management).length() > 0;
        });
        form.findViewById(R.id.tv_submit).performClick();

        // The test waits for the activity to finish before reading the success toast and the
        // stored record.
        Backend.await(activity::isFinishing);
        assertEquals("发布成功", Toasts.last());
        JsonObject shop = record("shops_rental", "title", "轮渡码头临街铺");
        assertNotNull(shop);
        assertEquals("350203", shop.get("city").getAsString());
        assertEquals("51", shop.get("pay_type").getAsString());
        assertEquals("黄先生", shop.get("contactName").getAsString());
        // timeout is held in seconds, hence the division of the current milliseconds by 1000; it
        // lies after now because a validity was picked.
        assertTrue(shop.get("timeout").getAsLong() > System.currentTimeMillis() / 1000);

        // its page shows the trade picked and the contact
        ShopsRentDetailsActivity detail = Robolectric.buildActivity(ShopsRentDetailsActivity.class,
                new Intent().putExtra("itemId", shop.get("id").getAsString())).setup().get();
        // The trade text ends with a space after the one trade picked, and it is awaited rather
        // than asserted at once.
        Backend.await(() -> "餐饮 ".equals(text(detail.getWindow().getDecorView(), R.id.tv_industry)));
        assertEquals("黄先生", text(detail.getWindow().getDecorView(), R.id.tv_contact));
    }

    @Test
    public void shopForSaleIsStoredWithItsPrice() {
        login("8");
        ShopsOfficeSaleActivity activity = Robolectric.buildActivity(ShopsOfficeSaleActivity.class).setup().get();
        assertEquals("我要出售", text(activity.getWindow().getDecorView(), R.id.bar_title));
        View form = (View) ((ViewPager) activity.findViewById(R.id.view_pager)).findViewById(R.id.tv_submit).getParent();

        // An empty sale form fails first on the title, the same first check as the rent form.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入商铺标题", Toasts.last());
        type(form, R.id.et_shops_name, "沙坡尾文创铺");
        type(form, R.id.et_shops_price, "120");
        pickRegion(activity, form);
        // No validity or trade is picked here, so the sale form is submitted with title, price and
        // region alone.
        form.findViewById(R.id.tv_submit).performClick();

        Backend.await(activity::isFinishing);
        JsonObject shop = record("shops", "title", "沙坡尾文创铺");
        assertNotNull(shop);
        assertEquals("120", shop.get("price").getAsString());
    }
}
