/*
 * Tests Date arithmetic across month, year and February boundaries, the weekday of known dates,
 * and rejection of impossible days and months under the leap-year rules.
 */
package ch.epfl.isochrone.timetable;

import org.junit.Assert;
import org.junit.Test;

public class TestDate {

    @Test
    public void relativeCrossesMonthAndYearEnds() {
        Assert.assertEquals(new Date(1, 1, 2014), new Date(31, 12, 2013).relative(1));
        Assert.assertEquals(new Date(30, 9, 2013), new Date(1, 10, 2013).relative(-1));
        // The day before 1 March depends on the year: 29 February in leap year 2012, 28 February
        // in 2013.
        Assert.assertEquals(new Date(29, 2, 2012), new Date(1, 3, 2012).relative(-1));
        Assert.assertEquals(new Date(28, 2, 2013), new Date(1, 3, 2013).relative(-1));
    }

    @Test
    public void dayOfWeek() {
        Assert.assertEquals(Date.DayOfWeek.TUESDAY, new Date(1, 10, 2013).dayOfWeek());
        Assert.assertEquals(Date.DayOfWeek.SUNDAY, new Date(15, 12, 2013).dayOfWeek());
    }

    @Test
    public void invalidDaysAreRejectedAndLeapYearsKnown() {
        // 2000 is divisible by 400 and so a leap year, while 1900, divisible by 100 but not by
        // 400, is among the invalid dates.
        new Date(29, 2, 2000);
        new Date(29, 2, 2012);
        int[][] invalid = { { 29, 2, 1900 }, { 29, 2, 2013 }, { 31, 4, 2013 }, { 0, 1, 2013 }, { 1, 13, 2013 } };
        for (int[] d : invalid) {
            try {
                new Date(d[0], d[1], d[2]);
                // Reached only if the constructor accepted the date; the message names the date
                // that got through.
                Assert.fail(d[0] + "/" + d[1] + "/" + d[2]);
            } catch (IllegalArgumentException e) {
                // attendu
            }
        }
    }
}
