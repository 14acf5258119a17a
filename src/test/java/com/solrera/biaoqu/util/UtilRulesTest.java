/*
 * Checks DateUtil.getRelativeTime on texts formatted as "yyyy-MM-dd HH:mm:ss" at set offsets
 * before the current clock, and NumberFormatter.formatCount around 10000. The offsets keep a
 * margin from each tier's bounds, so a second passing during a call doesn't change the tier. The
 * one exception is the exact 24-hour case, which waits for a whole second and retries.
 */
package com.solrera.biaoqu.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** DateUtil's relative times (comment times) and NumberFormatter's counts (picture and comment counts). */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    private static final long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Test
    public void relativeTimeTiersTruncateAndSwitchStrictly() {
        // Tiers truncate: 30 s is "just now"; 59 min 30 s gives 59 minutes; 90 min gives 1 hour; a
        // minute under a day gives 23 hours; 47 h gives 1 day; a minute under 7 days gives 6 days.
        assertEquals("刚刚", ago(30 * SECOND));
        assertEquals("59分钟前", ago(59 * MINUTE + 30 * SECOND));
        assertEquals("1小时前", ago(90 * MINUTE));
        assertEquals("23小时前", ago(DAY - MINUTE));
        assertEquals("1天前", ago(47 * HOUR));
        assertEquals("6天前", ago(7 * DAY - MINUTE));
        // Past a week: the month and day of the text itself.
        String text = format.format(new Date(System.currentTimeMillis() - 8 * DAY));
        // substring(5, 10) is the text's own "MM-dd" part.
        assertEquals(text.substring(5, 10), DateUtil.getRelativeTime(text));
        assertEquals(null, DateUtil.getRelativeTime(null));

        // Exactly 24 h (to the millisecond) is still hours: the text has whole seconds, so wait
        // for a whole second and keep the answer of a call during which the clock did not move.
        String exact = null;
        for (int tries = 0; tries < 20 && exact == null; tries++) {
            // The next whole second. For example, a clock of 12345678 ms gives 12346000.
            long whole = (System.currentTimeMillis() / SECOND + 1) * SECOND;
            while (System.currentTimeMillis() < whole) {
                Thread.onSpinWait();
            }
            String answer = DateUtil.getRelativeTime(format.format(new Date(whole - DAY)));
            // Only if the clock still reads exactly whole after the call did DateUtil see exactly
            // 24 h. Otherwise the answer is dropped and the loop tries again, up to 20 times. If
            // every try is dropped, exact stays null and the assertion fails.
            if (System.currentTimeMillis() == whole) {
                exact = answer;
            }
        }
        assertEquals("24小时前", exact);
    }

    @Test
    public void aDateWithoutATimeIsShownAsItIs() {
        assertEquals("2019-05-01", DateUtil.getRelativeTime("2019-05-01"));
    }

    @Test
    public void countsFromTenThousandShowInWanWithOneDecimal() {
        // Negative counts and counts below 10000 are printed unchanged, and 10000 is the first
        // count shown in w with one decimal.
        assertEquals("-5", NumberFormatter.formatCount(-5));
        assertEquals("9999", NumberFormatter.formatCount(9999));
        assertEquals("1.0w", NumberFormatter.formatCount(10000));
    }

    /** The relative time of a moment {@code millis} before now (negative: in the future). */
    private String ago(long millis) {
        // Formats with whole seconds, so the text can be up to 999 ms later than the moment meant.
        // This is why the tier tests keep margins.
        return DateUtil.getRelativeTime(format.format(new Date(System.currentTimeMillis() - millis)));
    }
}
