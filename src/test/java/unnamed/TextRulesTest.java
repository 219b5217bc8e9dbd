/*
 * Checks the text rules in DateUtils and the censor word lists behind MyApplication.appManager.
 * Feed times read as a relative age up to six days, and further back as a plain date. Match times
 * given in UTC as a date and a time are shown in the default time zone, and a bad or missing part
 * gives an empty string. The censor checks poll until their word lists flag a known word before
 * asserting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velbetix.ycq.app.MyApplication;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules behind the texts the feeds show and the words the screens refuse. */
@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void feedTimesReadAsAgeThenAsDate() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.formatTimeAgo(new Date(now - 30 * 1000)));
        // A time 60 seconds in the future reads as the same just-now text as one 30 seconds ago.
        assertEquals("刚刚", DateUtils.formatTimeAgo(new Date(now + 60 * 1000)));
        // Five minutes and 59 seconds still reads as 5 minutes, so ages are cut down to whole
        // units.
        assertEquals("5 分钟前", DateUtils.formatTimeAgo(new Date(now - 5 * DateUtils.MILLIS_PER_MINUTE - 59 * 1000)));
        assertEquals("3 小时前", DateUtils.formatTimeAgo(new Date(now - 3 * DateUtils.MILLIS_PER_HOUR - 1000)));
        assertEquals("6 天前", DateUtils.formatTimeAgo(new Date(now - 6 * DateUtils.MILLIS_PER_DAY - 1000)));
        // Eight days back is past the day range, so the date itself is printed, year-month-day
        // without zero padding.
        Date old = new Date(now - 8 * DateUtils.MILLIS_PER_DAY);
        assertEquals(new java.text.SimpleDateFormat("yyyy-M-d").format(old), DateUtils.formatTimeAgo(old));
    }

    @Test
    public void matchTimesComeInUtcAndShowInTheDeviceZone() {
        TimeZone saved = TimeZone.getDefault();
        // Set to GMT+8 so that a 20:00 UTC time reads as 04:00 the next day; the finally block
        // restores the zone for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8:00"));
        try {
            assertEquals("2015-04-23", DateUtils.toFullDate("2015-04-22", "20:00:00"));
            assertEquals("04:00", DateUtils.extractTime("2015-04-22", "20:00:00"));
            assertEquals("", DateUtils.extractTime("2015-04-22", null));
            assertEquals("", DateUtils.toFullDate("bad", "20:00:00"));
            assertEquals(1429732800000L, DateUtils.parseDefaultMillis("2015-04-22 20:00:00"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void censorListsFlagTheirWordsAndPassTheRest() throws Exception {
        CensorWordFilter filter = MyApplication.appManager;
        // The lists may not be loaded yet, so up to 200 checks 10 ms apart, about 2 seconds, wait
        // until a listed phrase is flagged.
        for (int i = 0; i < 200 && !filter.checkPpcCensor("这里有代开发票"); i++) {
            Thread.sleep(10);
        }
        // Surrounding spaces still match; the username check below also flags a name that differs
        // from a flagged word in case and by a suffix.
        assertTrue(filter.checkPpcCensor("  这里有代开发票 "));
        assertFalse(filter.checkPpcCensor("今晚的比赛真精彩"));
        for (int i = 0; i < 200 && !filter.checkUsernameCensor("admin"); i++) {
            Thread.sleep(10);
        }
        assertTrue(filter.checkUsernameCensor("ADMIN_2"));
        assertFalse(filter.checkUsernameCensor("球迷小王"));
    }
}
