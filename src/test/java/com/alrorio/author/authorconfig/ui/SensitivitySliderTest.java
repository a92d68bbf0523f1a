/*
 * Checks that SensitivitySlider snaps a sensitivity byte onto a four-step seek bar and stays
 * silent when the value is set from code.
 */
package com.alrorio.author.authorconfig.ui;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SensitivitySliderTest {

    @Test
    public void setsTheNearestThresholdAndNeverReportsItsOwnMoves() {
        SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener record a value, since captured locals
        // must be final.
        final byte[] heard = {0};
        SensitivitySlider slider = new SensitivitySlider(bar, new SensitivitySlider.SensitivityListener() {
            @Override
            public void onSensitivityChanged(byte sensitivity) {
                heard[0] = sensitivity;
            }
        });
        assertEquals(3, bar.getMax());
        // Pairs of input and expected position: -67 and above give 0, -68 to -72 give 1, -73 to
        // -77 give 2, and -78 and below give 3.
        int[][] cases = {{127, 0}, {-65, 0}, {-67, 0}, {-68, 1}, {-72, 1}, {-73, 2}, {-77, 2}, {-78, 3}, {-128, 3}};
        for (int[] c : cases) {
            slider.setSensitivity((byte) c[0]);
            assertEquals("sensitivity " + c[0], c[1], bar.getProgress());
        }
        // After -128 the slider reports -80, the value for position 3, not the byte it was given.
        assertEquals(-80, slider.getSensitivity());
        assertEquals(0, heard[0]);
    }
}
