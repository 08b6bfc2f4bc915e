/*
 * Tests CGTime, which holds a millisecond count and splits it into hours, minutes, seconds and
 * milliseconds. It formats the time with a chosen leading part and number of digits, and its
 * setters refuse values outside each part's range without changing the time.
 */
package de.drabedex.physik.fips.cgclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CGTimeTest {

    @Test
    void splitsAndFormatsMilliseconds() {
        // 3723456 ms = 3600000 + 2·60000 + 3·1000 + 456.
        CGTime t = new CGTime(3723456L);
        assertEquals(1, t.getTimeHours());
        assertEquals(2, t.getTimeMin());
        assertEquals(3, t.getTimeSec());
        assertEquals(456, t.getTimeMs());
        assertEquals("1:02:03.456", t.retString());
        assertEquals("1:02:03.456", t.retString(true, false, false, 3));
        // Fraction digits are cut, not rounded: 456 gives .45 and .4.
        assertEquals("02:03.45", t.retString(false, true, false, 2));
        assertEquals("03.4", t.retString(false, false, true, 1));
        assertEquals("1:02", t.retString(true, true, false, 0));
    }

    @Test
    void settersRefuseOutOfRangeParts() {
        CGTime t = new CGTime(3723456L);
        assertFalse(t.setTimeMs(1000));
        assertFalse(t.setTimeSec(60));
        assertFalse(t.setTimeMin(-1));
        assertFalse(t.setTimeHours(-1));
        assertFalse(t.setTime(-1));
        assertEquals(3723456L, t.getTime());
        assertTrue(t.setTimeMin(59));
        // Setting the minutes from 2 to 59 adds 57 minutes. Adding ten more minutes then carries
        // 1:59 over into 2:09.
        assertEquals(3723456L + 57 * 60000, t.getTime());
        t.add(600000);
        assertEquals("2:09:03.456", t.retString());
    }
}
