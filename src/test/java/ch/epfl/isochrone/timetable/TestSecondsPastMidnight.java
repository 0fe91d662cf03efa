/*
 * Tests SecondsPastMidnight, whose valid range ends at 29:59:59, checking both bounds of fromHMS
 * and toString and the two-digit formatting.
 */
package ch.epfl.isochrone.timetable;

import org.junit.Assert;
import org.junit.Test;

public class TestSecondsPastMidnight {

    @Test
    public void boundsRunUpTo29_59_59() {
        // 29 × 3600 + 59 × 60 + 59 = 107999, the largest accepted value; 108000 would be 30:00:00.
        Assert.assertEquals(107999, SecondsPastMidnight.fromHMS(29, 59, 59));
        Assert.assertEquals(29, SecondsPastMidnight.hours(107999));
        // Each triple breaks one bound: hours past 29, minutes or seconds at 60, or negative
        // hours.
        int[][] invalid = { { 30, 0, 0 }, { 0, 60, 0 }, { 0, 0, 60 }, { -1, 0, 0 } };
        for (int[] hms : invalid) {
            try {
                SecondsPastMidnight.fromHMS(hms[0], hms[1], hms[2]);
                Assert.fail();
            } catch (IllegalArgumentException e) {
                // attendu
            }
        }
        for (int spm : new int[] { -1, 108000 }) {
            try {
                SecondsPastMidnight.toString(spm);
                Assert.fail();
            } catch (IllegalArgumentException e) {
                // attendu
            }
        }
    }

    @Test
    public void formatsAsHoursMinutesSeconds() {
        // 3723 = 3600 + 2 × 60 + 3, each field padded to two digits.
        Assert.assertEquals("01:02:03", SecondsPastMidnight.toString(3723));
        Assert.assertEquals("29:59:59", SecondsPastMidnight.toString(107999));
    }
}
