/*
 * Checks how ViewDispatcher routes seven-byte response frames to the views it was built with, by
 * group byte and parameter id, and when it sets its arrival flags. The dispatcher gets real views
 * for only a few ids and null elsewhere, so frames for other ids must be dropped without throwing.
 * Group 0x75 reaches only id 13, group 0x76 reaches each id checked, and other groups reach none.
 */
package com.alrorio.author.authorconfig.viewdispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewDispatcherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Switch serviceMode = new Switch(app);
    private final SeekBar moveBar = new SeekBar(app);
    private final TextView moveText = new TextView(app);
    private final Switch moveSwitch = new Switch(app);
    private final SeekBar shock1Bar = new SeekBar(app);
    private final TextView shock1Text = new TextView(app);
    private final Switch shock1Switch = new Switch(app);
    private final Switch accelerometer = new Switch(app);

    /** Views only for ids 13, 27, 31 and 35, as DeviceActivity and the module pass some. */
    private ViewDispatcher dispatcher() {
        // Bar maxima are set on each call so the expected progress values hold: 9 for move and 10
        // for the first shock level.
        moveBar.setMax(9);
        shock1Bar.setMax(10);
        return new ViewDispatcher(app, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, serviceMode, null, null, null, null, null, null,
                moveBar, moveText, moveSwitch, null, null, null, shock1Bar, shock1Text, shock1Switch,
                null, null, null, accelerometer, new TextView(app), new ProgressBar(app));
    }

    private static byte[] frame(int group, int id, int value) {
        // The group goes in byte 2, the id in byte 3 and the value in byte 6, with zeros between.
        return new byte[] {0, 0x07, (byte) group, (byte) id, 0, 0, (byte) value};
    }

    @Test
    public void group75ReachesOnlyParameter13() {
        ViewDispatcher dispatcher = dispatcher();
        dispatcher.handleData(frame(0x75, 13, 1));
        assertTrue(serviceMode.isChecked());
        // Ids 35 and 31 sent in group 0x75 must change nothing: the accelerometer stays off and
        // the shock flag stays unset.
        dispatcher.handleData(frame(0x75, 35, 1));
        assertFalse(accelerometer.isChecked());
        dispatcher.handleData(frame(0x75, 31, 204));
        assertFalse(dispatcher.isGyroShock1LevelSet());
        dispatcher.handleData(frame(0x76, 13, 0));
        assertFalse(serviceMode.isChecked());
        // Group 0x77 with value 1 must be ignored, which shows because the switch was just turned
        // off.
        dispatcher.handleData(frame(0x77, 13, 1));
        assertFalse(serviceMode.isChecked());
    }

    @Test
    public void group76RoutesEachIdToItsViewsAndSetsTheArrivalFlags() {
        ViewDispatcher dispatcher = dispatcher();
        // Ids 17, 29 and 33 have no views here, so these frames must be dropped quietly and leave
        // all three flags unset.
        dispatcher.handleData(frame(0x76, 17, 1));
        dispatcher.handleData(frame(0x76, 29, 5));
        dispatcher.handleData(frame(0x76, 33, 170));
        assertFalse(dispatcher.isGyroAngleLevelSet());
        assertFalse(dispatcher.isGyroShock2LevelSet());
        assertFalse(dispatcher.isPrimarySet());

        // A move value of 4 gives progress 3, one step below the value, and the label "4". It also
        // marks the primary flag.
        dispatcher.handleData(frame(0x76, 27, 4));
        assertEquals(3, moveBar.getProgress());
        assertEquals("4", moveText.getText().toString());
        assertTrue(dispatcher.isPrimarySet());
        // A shock value of 198 gives progress 3, which fits steps of 6 from a base of 180, and it
        // checks the switch.
        dispatcher.handleData(frame(0x76, 31, 198));
        assertEquals(3, shock1Bar.getProgress());
        assertTrue(shock1Switch.isChecked());
        assertTrue(dispatcher.isGyroShock1LevelSet());
        dispatcher.handleData(frame(0x76, 35, 1));
        assertTrue(accelerometer.isChecked());
        // The accelerometer switch must also end up visible.
        assertEquals(View.VISIBLE, accelerometer.getVisibility());
    }
}
