/*
 * Checks, under Robolectric, that MoneyValueFilter, as an EditText's only input filter, keeps
 * typed and inserted text to a money amount. The rules tested are: at most two decimals, one
 * point, no digit after a leading zero, and a leading point turned into "0.". Keys are typed one
 * at a time at the cursor, and the resulting text is compared.
 */
package com.gallebex.house.witger;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyValueFilterTest {

    private EditText editText;

    @Before
    public void setUp() {
        editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new MoneyValueFilter()});
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Each key is inserted where the cursor stands, so the filter judges one character at
            // a time against the text typed so far.
            int at = editText.getSelectionEnd();
            editText.getText().insert(at, String.valueOf(c));
        }
    }

    @Test
    public void keepsAtMostTwoDecimals() {
        type("12.345");
        assertEquals("12.34", editText.getText().toString());
    }

    @Test
    public void leadingPointBecomesZeroPoint() {
        type(".5");
        assertEquals("0.5", editText.getText().toString());
    }

    @Test
    public void rejectsSecondPointAndDigitAfterLeadingZero() {
        type("1.2.3");
        assertEquals("1.23", editText.getText().toString());
        editText.setText("");
        type("05");
        assertEquals("0", editText.getText().toString());
    }

    @Test
    public void pasteOfTooManyDecimalsIsRejectedAndDeletionAllowed() {
        type("8");
        // A paste of several characters at once: ".999" would give three decimals, so it is
        // refused as a whole and "8" stays.
        editText.getText().insert(1, ".999");
        assertEquals("8", editText.getText().toString());
        type(".25");
        // Deleting the point of "8.25" also goes through the filter and must be let through,
        // leaving "825".
        editText.getText().delete(1, 2);
        assertEquals("825", editText.getText().toString());
    }
}
