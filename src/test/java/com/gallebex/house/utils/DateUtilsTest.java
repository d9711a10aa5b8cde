/*
 * Checks DateUtils formatting and number generation with the default time zone pinned to
 * Asia/Shanghai, saved before each test and restored after, so results do not depend on the
 * machine's zone.
 */
package com.gallebex.house.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsMillisecondsInTheDeviceTimeZone() {
        // Epoch zero prints as 08:00 because the pinned zone is eight hours ahead of UTC.
        assertEquals("1970-01-01 08:00:00", DateUtils.stampToDateS(0L, "yyyy-MM-dd HH:mm:ss"));
        // One millisecond before the next day still belongs to the day before.
        assertEquals("2024.02.29", DateUtils.stampToDateS(1709222399999L, "yyyy.MM.dd"));
        assertEquals("2024年03月01日", DateUtils.stampToDateS(1709222400000L, "yyyy年MM月dd日"));
    }

    @Test
    public void numberIsTimeFollowedByRandomDigits() {
        String no = DateUtils.getNo(3);
        // getNo(3) gives 17 digits and getNo(0) gives 14, so the time part is 14 digits and the
        // argument counts the random digits after it.
        assertEquals(17, no.length());
        assertTrue(no.matches("\\d{17}"));
        assertEquals(14, DateUtils.getNo(0).length());
    }
}
