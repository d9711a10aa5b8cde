/*
 * Drives the material-store screens under Robolectric, from the list of all stores through one
 * store's details and goods to a product's details. Each test opens a screen with Screens.open and
 * waits with Backend.await for its loaded data before it asserts anything. Clicks are checked by
 * the intent that Screens.nextStarted pops, which shows the target screen and the "itemId" extra
 * handed to it. Store ids 1, 2 and 99 and product ids 1 and 2 each pick a different shape of
 * answer: full, partly empty or missing.
 */
package com.gallebex.house.ui.home_furnishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Material stores: all stores, a store's details and goods, and a product's details. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsTest extends FurnishingTestBase {

    @Test
    public void allStoresOpenAStore() {
        // The store list takes no extras, so null goes in and Screens.open puts nothing on the
        // intent.
        MoreFurnishingMaterialActivity a = Screens.open(MoreFurnishingMaterialActivity.class, null);
        assertEquals("建材门店", Screens.text(a, R.id.bar_title));
        // Rows arrive after the screen is set up, so the count is polled until it reaches the two
        // stores. Until the list has an adapter, Screens.count answers -1.
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 2);
        // Clicking row 0 must open the details of the first store, whose id is "1".
        Screens.clickRow(a, R.id.recyclerView, 0);
        Intent next = Screens.nextStarted(a);
        assertEquals(MaterialDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("itemId"));
    }

    @Test
    public void storeShowsTagsGoodsAndLinks() {
        MaterialDetailsActivity a = Screens.open(MaterialDetailsActivity.class, Screens.extra("itemId", "1"));
        // The title is the last thing awaited because the details load after setup. Once it
        // matches, the phone and tags below are read without waiting.
        Backend.await(() -> "好家居建材城".equals(Screens.text(a, R.id.tv_title)));
        assertEquals("0592-5550001", Screens.text(a, R.id.tv_phone_number));
        assertEquals(3, Screens.count(a, R.id.rv_tag));
        // The popular goods fill their list apart from the store's own details, so they get a wait
        // of their own.
        Backend.await(() -> Screens.count(a, R.id.rv_popular_goods) == 2);
        assertEquals("热门商品（2）", Screens.text(a, R.id.tv_goods_count));

        // Screens.nextStarted removes each intent it returns, so every click here is checked
        // against its own intent and not an earlier one.
        a.findViewById(R.id.tv_consulting).performClick();
        // Consulting dials the store's phone, so the intent data is a tel: URI built from the
        // number shown above.
        assertEquals("tel:0592-5550001", Screens.nextStarted(a).getDataString());
        a.findViewById(R.id.cl_address).performClick();
        assertEquals("集美区杏林湾路8号", Screens.nextStarted(a).getStringExtra("address"));
        a.findViewById(R.id.tv_more_goods).performClick();
        Intent goods = Screens.nextStarted(a);
        assertEquals(MoreFurnishingGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("itemId"));
    }

    @Test
    public void storeWithoutInfoOrTagsHidesThem() {
        // Store 2 comes back with no info and no tags, and both blocks must then be GONE and not
        // left empty.
        MaterialDetailsActivity a = Screens.open(MaterialDetailsActivity.class, Screens.extra("itemId", "2"));
        Backend.await(() -> "木之家地板".equals(Screens.text(a, R.id.tv_title)));
        assertEquals(View.GONE, a.findViewById(R.id.ll_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_tag).getVisibility());
        // Hidden info does not stop the goods, and this store has one.
        Backend.await(() -> Screens.count(a, R.id.rv_popular_goods) == 1);
    }

    @Test
    public void callingAStoreThatDidNotLoadDialsNothing() {
        // Id 99 has no record, so the wait is for the error toast and not for a title.
        MaterialDetailsActivity a = Screens.open(MaterialDetailsActivity.class, Screens.extra("itemId", "99"));
        Backend.await(() -> "记录不存在".equals(Toasts.last()));
        // When no store has loaded, pressing call must not start any activity, so nextStarted
        // returns null.
        a.findViewById(R.id.tv_call_phone).performClick();
        assertNull(Screens.nextStarted(a));
    }

    @Test
    public void storeGoodsOpenAProduct() {
        MoreFurnishingGoodsActivity a = Screens.open(MoreFurnishingGoodsActivity.class, Screens.extra("itemId", "1"));
        assertEquals("商品", Screens.text(a, R.id.bar_title));
        Backend.await(() -> Screens.count(a, R.id.recyclerView) == 2);
        // Row 1 is the second product, so the product screen receives id "2".
        Screens.clickRow(a, R.id.recyclerView, 1);
        assertEquals("2", Screens.nextStarted(a).getStringExtra("itemId"));
    }

    @Test
    public void productShowsParametersStoreAndRelatedGoods() {
        ProductDetailsActivity a = Screens.open(ProductDetailsActivity.class, Screens.extra("itemId", "1"));
        Backend.await(() -> "仿古瓷砖 600x600".equals(Screens.text(a, R.id.tv_title)));
        assertEquals("好家", Screens.text(a, R.id.tv_brand));
        // The photo counter reads one photo for product 1; product 2 below reads two.
        assertEquals("共1张", Screens.text(a, R.id.tv_photo_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_details).getVisibility());
        Backend.await(() -> Screens.count(a, R.id.rv_products) == 2);

        // Tapping the store block goes back to the material store details with the store id "1".
        a.findViewById(R.id.ll_store).performClick();
        Intent store = Screens.nextStarted(a);
        assertEquals(MaterialDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("itemId"));
    }

    @Test
    public void productWithoutDescriptionHidesIt() {
        ProductDetailsActivity a = Screens.open(ProductDetailsActivity.class, Screens.extra("itemId", "2"));
        Backend.await(() -> "恒温花洒套装".equals(Screens.text(a, R.id.tv_title)));
        assertEquals("共2张", Screens.text(a, R.id.tv_photo_num));
        // Product 2 has no description, so its details block is GONE.
        assertEquals(View.GONE, a.findViewById(R.id.ll_details).getVisibility());
    }
}
