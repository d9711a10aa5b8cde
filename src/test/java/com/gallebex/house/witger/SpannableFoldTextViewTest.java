/*
 * Checks the folding of SpannableFoldTextView through its static display method and the view's
 * click toggle. display takes text, a paint, a width and an expanded flag. Five lines fold to the
 * first three with "…展开" after the third. Expanded text gets " 收起" appended. Text of three lines,
 * or empty text, comes back unchanged.
 */
package com.gallebex.house.witger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpannableFoldTextViewTest {

    /**
     * One character per line, so at a width of 1000 no line wraps and only the newlines set the
     * line count.
     */
    private static final String FIVE_LINES = "一\n二\n三\n四\n五";
    private final TextPaint paint = new TextPaint();

    @Test
    public void longTextFoldsToThreeLinesWithExpandTip() {
        String shown = SpannableFoldTextView.display(FIVE_LINES, paint, 1000, false).toString();
        assertEquals("一\n二\n三…展开", shown);
    }

    @Test
    public void expandedTextShowsEverythingWithCollapseTip() {
        String shown = SpannableFoldTextView.display(FIVE_LINES, paint, 1000, true).toString();
        assertEquals(FIVE_LINES + " 收起", shown);
    }

    @Test
    public void textOfThreeLinesIsLeftAsItIs() {
        assertEquals("一\n二\n三", SpannableFoldTextView.display("一\n二\n三", paint, 1000, false).toString());
        assertEquals("", SpannableFoldTextView.display("", paint, 1000, false).toString());
    }

    @Test
    public void clickSwitchesBetweenFoldedAndExpanded() {
        SpannableFoldTextView view = new SpannableFoldTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(FIVE_LINES);
        // An exact width of 1000 and an unbounded height; the text is read only after a measure,
        // first after setText and then after each click.
        int width = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        assertTrue(view.getText().toString().endsWith("…展开"));
        view.performClick();
        view.measure(width, height);
        assertEquals(FIVE_LINES + " 收起", view.getText().toString());
        view.performClick();
        view.measure(width, height);
        // A second click folds the text again, so the collapse tip is gone.
        assertFalse(view.getText().toString().contains("收起"));
    }
}
