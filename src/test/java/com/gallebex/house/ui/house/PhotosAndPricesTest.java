/*
 * Opens the listing's price and photo screens in Robolectric, using the extras the listing's
 * caller passes, and checks what they build from the backend data that the base class starts for
 * the whole class. The price test waits on Backend.await until pages appear, because the data
 * arrives asynchronously. The album test counts tabs and photos per page. The last test opens the
 * album with no extras and checks that sharing is refused.
 */
package com.gallebex.house.ui.house;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.house.activity.HousePriceActivity;
import com.gallebex.house.ui.photo.PhotoViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail screen's price list (one page per building) and its photo album (one page per source). */
@RunWith(RobolectricTestRunner.class)
public class PhotosAndPricesTest extends NewHouseTestBase {

    /**
     * Extras for listing 1. The screens read the id, the name shown as the title, and an empty
     * cover.
     */
    private static Bundle item() {
        Bundle b = new Bundle();
        b.putString("itemId", "1");
        b.putString("itemName", "海景花园");
        b.putString("itemCover", "");
        return b;
    }

    @Test
    public void priceListHasAPagePerBuilding() {
        HousePriceActivity a = NhScreens.open(HousePriceActivity.class, item());
        assertEquals("海景花园", NhScreens.text(a, R.id.tv_title));
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The adapter may still be missing when the screen opens, so the null check must come
        // before getCount.
        Backend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("1号楼", pager.getAdapter().getPageTitle(0).toString());
        // The loading cover stays up until the pages are built, so this wait shows that loading
        // finished and did not just start.
        Backend.await(() -> a.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
    }

    @Test
    public void albumGroupsThePhotosByKind() {
        PhotoViewerActivity a = NhScreens.open(PhotoViewerActivity.class, item());
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Read without waiting: the album's page count must be known once setup returns, before
        // any backend reply.
        assertEquals(2, pager.getAdapter().getCount());
        // the first source lists floor plans and real views: two tabs
        Backend.await(() -> NhScreens.count(a, R.id.tab_item) == 2);
        // Read straight after the tab wait, which relies on the photo list for the first tab
        // already being filled when the tabs are.
        assertEquals(2, NhScreens.count(a, R.id.rv_content));
    }

    @Test
    public void albumWithoutABuildingCannotBeShared() {
        // A null bundle leaves the intent with no extras, so the album has no building id.
        PhotoViewerActivity a = NhScreens.open(PhotoViewerActivity.class, null);
        a.findViewById(R.id.toright).performClick();
        assertEquals("数据异常", Toasts.last());
    }
}
