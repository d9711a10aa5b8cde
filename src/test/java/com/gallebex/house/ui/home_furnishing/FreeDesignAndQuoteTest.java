/*
 * Tests the free design and free quote forms, whose submit checks the agreement box, then the
 * area, then the built-up area for a quote only, raising a toast on the first check that fails.
 * pickArea opens the wheel dialog and confirms the first area it offers. A passing submit shows
 * SubmitSuccessDialog and stores a signup, which the test finds in the backend data. Each test
 * logs in first and the After hook logs out, so no session carries over into other tests.
 */
package com.gallebex.house.ui.home_furnishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.view.dialog.SubmitSuccessDialog;
import com.leo.library.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Free design and free quote requests: the agreement, the area picked on the wheel and (for a
 * quote) the built-up area are checked in turn; a logged-in user's request is posted and
 * confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeDesignAndQuoteTest extends FurnishingTestBase {

    @After
    public void logOut() {
        Screens.logOut();
    }

    /** Opens the area wheel and confirms the area it shows first. */
    private static void pickArea(Activity a) {
        // The wheel fills after the dialog opens, so the wait needs both the view and a selected
        // item before OK is pressed.
        a.findViewById(R.id.tv_area).performClick();
        Backend.await(() -> a.findViewById(R.id.wv_first) != null
                && ((WheelView<?>) a.findViewById(R.id.wv_first)).getSelectedItemData() != null);
        a.findViewById(R.id.mlvb_ok).performClick();
        // The area label is filled once OK is handled, so non-empty text marks the pick as done.
        Backend.await(() -> ((TextView) a.findViewById(R.id.tv_area)).length() > 0);
    }

    @Test
    public void designRequestNeedsTheAgreementAndAnArea() throws Exception {
        Screens.logIn();
        HomeFurnishDesignActivity a = Screens.open(HomeFurnishDesignActivity.class, null);
        a.findViewById(R.id.tv_submit).performClick();
        // With nothing filled in, the agreement check comes first.
        assertEquals("请阅读并同意协议", Toasts.last());
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择所在区域", Toasts.last());

        pickArea(a);
        // The first area on the wheel is the one the stored signup must contain.
        assertEquals("思明区", Screens.text(a, R.id.tv_area));
        a.findViewById(R.id.tv_submit).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof SubmitSuccessDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Backend.data("signups").contains("思明区"));
    }

    @Test
    public void quoteRequestAlsoNeedsTheBuiltUpArea() throws Exception {
        Screens.logIn();
        HomeFurnishOfferActivity a = Screens.open(HomeFurnishOfferActivity.class, null);
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
        pickArea(a);
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入房屋面积", Toasts.last());
        // No dialog yet shows that the failed check stopped the post.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) a.findViewById(R.id.et_built_area)).setText("98");
        a.findViewById(R.id.tv_submit).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof SubmitSuccessDialog);
        // The built-up area is sent in the otherNote field; the pattern allows whitespace after
        // the colon, and (?s) lets .* cross line breaks in the stored JSON.
        assertTrue(Backend.data("signups").matches("(?s).*\"otherNote\":\\s*\"98\".*"));
    }
}
