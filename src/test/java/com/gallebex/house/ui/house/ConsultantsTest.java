/*
 * Checks a building's consultant list and one consultant's card, including the switch that likes
 * them. The list takes an int "loupanId" and the card takes an int "expertUserId". The like test
 * logs in first, and out() logs out after each test.
 */
package com.gallebex.house.ui.house;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.house.activity.HomeBuyersActivity;
import com.gallebex.house.ui.house.activity.HomeBuyersDetailActivity;
import com.leo.library.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A building's property consultants, and one consultant's card with its like switch. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantsTest extends NewHouseTestBase {

    /**
     * Logs out after every test so the like test's user does not carry over.
     */
    @After
    public void out() {
        NhScreens.logOut();
    }

    @Test
    public void listShowsTheBuildingsConsultants() {
        Bundle b = new Bundle();
        b.putInt("loupanId", 1);
        HomeBuyersActivity a = NhScreens.open(HomeBuyersActivity.class, b);
        // Building 1 has two consultants.
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 2);
    }

    @Test
    public void detailShowsTheCardAndLikes() {
        NhScreens.logIn();
        Bundle b = new Bundle();
        b.putInt("expertUserId", 1);
        HomeBuyersDetailActivity a = NhScreens.open(HomeBuyersDetailActivity.class, b);
        // The name is awaited because the card loads after setup, and the WeChat id below is read
        // straight after it.
        Backend.await(() -> "王顾问".equals(NhScreens.text(a, R.id.buyers_userName)));
        assertEquals("wx_wang", NhScreens.text(a, R.id.buyers_wechatNum));
        // Tapping the not-yet-liked icon sends the like. Success is shown both by the label
        // changing to zan_for_think and by the support_success toast.
        a.findViewById(R.id.adviser_unpraise_ico_layout).performClick();
        Backend.await(() -> StringUtils.getString(R.string.zan_for_think).equals(NhScreens.text(a, R.id.buyers_iszan_txt)));
        assertEquals(StringUtils.getString(R.string.support_success), Toasts.last());
    }
}
