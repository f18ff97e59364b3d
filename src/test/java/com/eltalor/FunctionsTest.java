/*
 * Unit tests for the date and duration helpers in Functions, run under Robolectric. Server
 * timestamps are read as India times, so some checks switch the JVM default zone to London to test
 * conversions and daylight-saving behaviour. restoreZone resets the zone after every test so the
 * change does not leak into later tests in the same JVM.
 */
package com.eltalor;

import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    private static final long HOUR = 3600_000L;
    /**
     * Captured when the test instance is created, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A phone outside India, whose clock changes to summer time on 28 March 2021. */
    private static void inLondon() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
    }

    @Test
    public void workedTimeBetweenServerTimes() {
        // A start of 09:00:00 and an end of 17:30:15 give 8 h 30 min 15 s: 28,800,000 + 1,800,000
        // + 15,000 = 30,615,000 ms.
        assertEquals(8 * HOUR + 30 * 60_000 + 15_000, Functions.getTotalHoursBetwween("2021-03-05 09:00:00", "2021-03-05 17:30:15"));
        // Crossing midnight works because full date-times are parsed: 22:00 to 01:30 the next day
        // is 3.5 h.
        assertEquals(3 * HOUR + 30 * 60_000, Functions.getTotalHoursBetwween("2021-03-05 22:00:00", "2021-03-06 01:30:00"));
        // An empty or null end time gives 0 instead of an exception.
        assertEquals(0, Functions.getTotalHoursBetwween("2021-03-05 09:00:00", ""));
        assertEquals(0, Functions.getTotalHoursBetwween("2021-03-05 09:00:00", null));
        inLondon();
        // If these were read as London wall times on the night the clocks go forward, 00:30 to
        // 03:30 would be only 2 h. Expecting 3 h shows that the server zone is used, not the
        // phone's zone.
        assertEquals(3 * HOUR, Functions.getTotalHoursBetwween("2021-03-28 00:30:00", "2021-03-28 03:30:00"));
        assertEquals(HOUR, Functions.getTotalHoursBetwween("2021-03-28 01:00:00", "2021-03-28 02:00:00"));
    }

    @Test
    public void durationsAsShown() {
        assertEquals("00:00:00", Functions.getTotalHours(0));
        // 59,999 ms is cut down to 59 whole seconds, not rounded up.
        assertEquals("00:00:59", Functions.getTotalHours(59_999));
        assertEquals("07:00:00", Functions.getTotalHours(7 * HOUR));
        // Hours are not wrapped at 24: 25 h plus 61 s shows as 25:01:01.
        assertEquals("25:01:01", Functions.getTotalHours(25 * HOUR + 61_000));
        // A negative duration keeps one minus sign in front of the whole value.
        assertEquals("-01:00:00", Functions.getTotalHours(-HOUR));
    }

    @Test
    public void daysOfARangeCountBothEnds() {
        // Both ends are counted: a single day is 1, and the first to last day of a 31-day month is
        // 31. In the leap-year case, February's 29 days plus the end day in March make 30.
        assertEquals(1, Functions.getDaysBetweenDates("2021-03-05", "2021-03-05"));
        assertEquals(31, Functions.getDaysBetweenDates("2021-03-01", "2021-03-31"));
        assertEquals(30, Functions.getDaysBetweenDates("2024-02-01", "2024-03-01"));
        // An empty start date gives 0.
        assertEquals(0, Functions.getDaysBetweenDates("", "2021-03-05"));
        inLondon();
        // Three calendar days across the London clock change still count as 3; the shorter day
        // does not reduce the count.
        assertEquals(3, Functions.getDaysBetweenDates("2021-03-27", "2021-03-29"));
    }

    @Test
    public void serverTimesInThePhonesZone() throws Exception {
        assertEquals("09:15:00 PM", Functions.getDisplayTimeFormateIndiaToOther("2021-03-05 21:15:00", Constant.HHMMss));
        assertEquals("", Functions.getDisplayTimeFormateIndiaToOther("", Constant.HHMMss));
        inLondon();
        // India is 5:30 ahead of London in winter, so 21:15 becomes 15:45. In summer London is on
        // daylight time and the gap is 4:30, so the result is 16:45.
        assertEquals("03:45:00 PM", Functions.getDisplayTimeFormateIndiaToOther("2021-03-05 21:15:00", Constant.HHMMss));
        assertEquals("04:45:00 PM", Functions.getDisplayTimeFormateIndiaToOther("2021-06-05 21:15:00", Constant.HHMMss));
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        server.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        // getCurrentDate gives India's wall-clock time; parsed as Asia/Kolkata, it must be within
        // two seconds of the real clock.
        assertTrue(Math.abs(server.parse(Functions.getCurrentDate()).getTime() - System.currentTimeMillis()) < 2000);
    }

    @Test
    public void birthdaysAndDaysCompareWithoutTheYear() {
        // Birthday keys keep only day and month, in "dd-MM" order.
        assertEquals("20-05", Functions.getBirdayComparisoon("1990-05-20"));
        assertEquals("", Functions.getBirdayComparisoon("0000-00-00"));
        assertEquals("20 May", Functions.getBirthDate("1990-05-20"));
        // The year is ignored: a January day sorts before a December day even though its year is
        // later.
        assertTrue(Functions.getDateMonthFomrate("1995-01-10").compareTo(Functions.getDateMonthFomrate("1980-12-30")) < 0);
        assertEquals("2021-03-05", Functions.getDateFromt("2021-03-05 23:59:59"));
        // The date is written day-month-year and followed by the English weekday name.
        assertEquals("05-03-2021 Friday", Functions.getDateFromtWithDayPDF("2021-03-05 09:00:00"));
    }
}
