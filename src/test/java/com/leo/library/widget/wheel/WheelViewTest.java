/*
 * Checks how WheelView selects an item: by setSelectedItemPosition, by dragging and by tapping a
 * row. The wheel gets five items and five visible rows. It is measured 300 wide with an unbounded
 * height, so a row is taken as a fifth of the measured height, and the middle row holds the
 * selection. Touches are synthetic MotionEvents. The main looper is idled after each gesture so
 * that any settling scroll ends before the selection is read.
 */
package com.leo.library.widget.wheel;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView<String> wheel;
    private int itemHeight;

    @Before
    public void setUp() {
        wheel = new WheelView<>(RuntimeEnvironment.getApplication());
        wheel.setTextSize(30f);
        wheel.setLineSpacing(30f);
        wheel.setVisibleItems(5);
        wheel.setData(Arrays.asList("30年", "25年", "20年", "15年", "10年"));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // This holds because all five items are visible: the measured height is five rows, so a
        // height of 500 gives rows of 100.
        itemHeight = wheel.getMeasuredHeight() / 5;
    }

    /**
     * Moves the finger from fromY to toY in ten equal steps 100 ms apart. It then holds still for
     * 900 ms before lifting, so the wheel settles on the nearest row.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10f;
            wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 150, y, 0));
        }
        // Holding still before lifting the finger: no fling.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1900, MotionEvent.ACTION_MOVE, 150, toY, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 150, toY, 0));
        // One second of looper time, so a settling scroll can finish before the selection is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void selectedItemFollowsSetSelectedItemPosition() {
        assertEquals("30年", wheel.getSelectedItemData());
        wheel.setSelectedItemPosition(3);
        assertEquals(3, wheel.getSelectedItemPosition());
        assertEquals("15年", wheel.getSelectedItemData());
    }

    @Test
    public void draggingUpTwoRowsPicksTheItemTwoBelow() {
        float center = wheel.getMeasuredHeight() / 2f;
        // From one row below centre to one row above is a scroll of two rows, from index 0 to 2,
        // that is from 30年 to 20年.
        drag(center + itemHeight, center - itemHeight);
        assertEquals("20年", wheel.getSelectedItemData());
    }

    @Test
    public void draggingPastTheEndStopsAtTheLastItemAndTapMovesToTheTappedRow() {
        float center = wheel.getMeasuredHeight() / 2f;
        // A drag of about twenty rows over a list of five must be clamped to the last index, 4.
        drag(wheel.getMeasuredHeight() - 1, -20 * itemHeight);
        assertEquals(4, wheel.getSelectedItemPosition());
        long t = SystemClock.uptimeMillis();
        // A quick tap, with no move, one row above centre selects that row: from index 4 to 3,
        // 15年.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, center - itemHeight, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, center - itemHeight, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("15年", wheel.getSelectedItemData());
    }
}
