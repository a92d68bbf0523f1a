/*
 * Checks how SeekBarValue turns a bar's progress into the position it shows and the value it
 * sends, for each kind number.
 */
package com.alrorio.author.authorconfig.views.modules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekBarValueTest {

    private static String value(int kind, int progress) {
        SeekBarValue value = new SeekBarValue((short) kind);
        value.applyProgress(progress);
        // Every kind shows progress plus one as its position, so progress 0 shows "1".
        assertEquals(String.valueOf(progress + 1), value.getPosition());
        return value.getValue();
    }

    @Test
    public void fourKindsMapProgressToTheSentValue() {
        // Kind 1 sends 180 at progress 0 and 240 at 10, kind 2 sends 140 and 240, kinds 3 and 4
        // send the position itself (9 gives "10", 2 gives "3"), and kind 5 sends "0" at progress
        // 4.
        assertEquals("180", value(1, 0));
        assertEquals("240", value(1, 10));
        assertEquals("140", value(2, 0));
        assertEquals("240", value(2, 10));
        assertEquals("1", value(3, 0));
        assertEquals("10", value(3, 9));
        assertEquals("3", value(4, 2));
        assertEquals("0", value(5, 4));
    }
}
