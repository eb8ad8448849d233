/*
 * Checks the leap-year rule behind month lengths and the hours:minutes:seconds form of durations
 * given in seconds.
 */
package com.dortavia.caishen.api;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The calendar and countdown rules the sign grid and the treasure countdown rest on. */
public class DateUtilsTest {

    @Test
    public void monthLengthsFollowTheLeapYearRule() {
        assertEquals(29, DateUtils.getDaysInMonth(2024, 2));
        // 1900 is divisible by 100 but not by 400, so February has 28 days; 2000 is divisible by
        // 400 and keeps 29.
        assertEquals(28, DateUtils.getDaysInMonth(1900, 2));
        assertEquals(29, DateUtils.getDaysInMonth(2000, 2));
        assertEquals(28, DateUtils.getDaysInMonth(2026, 2));
        assertEquals(31, DateUtils.getDaysInMonth(2026, 12));
    }

    @Test
    public void durationsPadMinutesAndSecondsOnly() {
        // 7199 s is 1 h 59 min 59 s; 65 s is 0 h 1 min 5 s.
        assertEquals("1:59:59", DateUtils.formatDuration(7199));
        assertEquals("0:01:05", DateUtils.formatDuration(65));
    }
}
