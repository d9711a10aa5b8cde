/*
 * Checks the building detail screen, opened with an int "loupanId", whose sections each fill from
 * their own backend answer. Every test waits for the part it needs, such as the name, a list
 * count, the ext model or the follow flag, before asserting. Following needs a logged-in user and
 * is checked again on a fresh instance, so the state comes back from the backend. out() logs out
 * after each test.
 */
package com.gallebex.house.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.house.activity.HouseDetailActivity;
import com.leo.library.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Listing detail: opened from a list with the building's id, its sections come from the backend. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailActivityTest extends NewHouseTestBase {

    /**
     * Logs out after each test, since the follow test logs in.
     */
    @After
    public void out() {
        NhScreens.logOut();
    }

    /**
     * Every test opens the screen this way, with the id as an int extra.
     */
    private static HouseDetailActivity open(int loupanId) {
        Bundle b = new Bundle();
        b.putInt("loupanId", loupanId);
        return NhScreens.open(HouseDetailActivity.class, b);
    }

    @Test
    public void showsTheBuildingAndItsSections() {
        HouseDetailActivity a = open(1);
        // The address is read only once the name has appeared, because both come from the same
        // answer.
        Backend.await(() -> "海景花园".equals(NhScreens.text(a, R.id.louPanName)));
        assertEquals("思明区环岛路1号", NhScreens.text(a, R.id.address));
        // All four lists are awaited in one condition, since they load separately and in no fixed
        // order.
        Backend.await(() -> NhScreens.count(a, R.id.house_pl_recycleview) == 2
                && NhScreens.count(a, R.id.everybody_asking_recycleview) == 2
                && NhScreens.count(a, R.id.excellent_consultant_recycleview) == 2
                && NhScreens.count(a, R.id.houseTypePic_recycleview) == 2);
        // The comment counter matches the two comment rows.
        assertEquals("2", NhScreens.text(a, R.id.loupan_pl));
        // the moments list holds only the class-2 entries; the news count all four
        Backend.await(() -> NhScreens.count(a, R.id.real_estate_moment_recycleview) == 2);
        assertEquals("4", NhScreens.text(a, R.id.real_news_num));
        // an empty sand-table picture hides that section and drops its tab
        assertEquals(View.GONE, a.findViewById(R.id.sand_table_chart_ly).getVisibility());
        // The tab titles list must not hold the sand-table entry once its picture is empty.
        assertTrue(!a.getMList().contains("沙盘图"));
        // guess-you-like offers the other buildings, not this one
        Backend.await(() -> NhScreens.count(a, R.id.house_love_recycleview) == 2);
    }

    @Test
    public void guessYouLikeGetsItsOwnTab() {
        HouseDetailActivity a = open(1);
        Backend.await(() -> NhScreens.count(a, R.id.house_love_recycleview) == 2);
        // Guess-you-like gets a tab once its list has rows, and the tab adapter's data must equal
        // getMList() exactly.
        assertTrue(a.getMAdapter().getData().contains("猜你喜欢"));
        assertEquals(a.getMList(), a.getMAdapter().getData());
    }

    @Test
    public void callingWithoutASalesPhoneSaysItIsMissing() {
        HouseDetailActivity a = open(1);
        // The ext model is awaited first, so the toast reflects a loaded building with no sales
        // phone rather than data still on its way.
        Backend.await(() -> a.getLoupanExtModel() != null);
        a.findViewById(R.id.free_consultations).performClick();
        assertEquals("售楼处电话待添加", Toasts.last());
    }

    @Test
    public void followingMarksTheBuildingFollowed() {
        NhScreens.logIn();
        // Building 2 is used here.
        HouseDetailActivity a = open(2);
        Backend.await(() -> "湖畔雅居".equals(NhScreens.text(a, R.id.louPanName)));
        a.findViewById(R.id.follow_layout).performClick();
        // The follow flag turns to 1 only after the request answers.
        Backend.await(() -> a.isCollectionHouse() == 1);
        assertEquals(StringUtils.getString(R.string.attention_paid), NhScreens.text(a, R.id.follow_txt));
        // reopened, the building shows as followed
        HouseDetailActivity again = open(2);
        // A second instance reads the followed state from its own load, which shows that the
        // follow was stored and not only shown.
        Backend.await(() -> again.isCollectionHouse() == 1);
        assertEquals(StringUtils.getString(R.string.attention_paid), NhScreens.text(again, R.id.follow_txt));
    }
}
