package com.alrorio.author.authorconfig.views.modules.axelerometr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import com.alrorio.author.authorconfig.AppRun;
import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.activities.DeviceActivity;
import com.alrorio.author.authorconfig.stubs.AlarmUnit;
import com.alrorio.author.authorconfig.stubs.Phone;

import org.junit.Test;

public class AccelerometerTest extends AppRun {

    private DeviceActivity settings;
    private View module;

    /** Scan, tap: a RAPIRA2 with a short serial opens its settings screen with the module. */
    private AlarmUnit openModule(int on) {
        AlarmUnit unit = unit("RAPIRA2", "123456", "123456");
        // Stored before the screen opens, so the first read of 35 already gets this value.
        unit.parameters.put(35, on);
        settings = reach(unit, DeviceActivity.class).get();
        module = settings.findViewById(R.id.frgmCont);
        return unit;
    }

    private int visibility(int id) {
        return module.findViewById(id).getVisibility();
    }

    private Switch switchOf(int id) {
        return module.findViewById(id);
    }

    private SeekBar bar(int id) {
        return module.findViewById(id);
    }

    private String label(int id) {
        return text(module, id);
    }

    @Test
    public void onOffStateIsAskedAfterOneAndAHalfSecondsAndTheMainSwitchSendsIt() {
        AlarmUnit unit = openModule(0);
        assertEquals(View.VISIBLE, visibility(R.id.progressBar3));
        assertEquals(View.INVISIBLE, visibility(R.id.switch_axelerometr));
        assertArrayEquals(bytes(7, 1, 0x70), unit.lastFrame());
        Phone.wait(1500);
        // After 1.5 s the module reads 35 with a 0x0176 frame; the unit's reply carries the stored
        // 0, which hides the spinner, shows the switch unchecked and keeps the cards gone.
        assertArrayEquals(bytes(7, 1, 0x76, 35, 0), unit.lastFrame());
        assertEquals(View.INVISIBLE, visibility(R.id.progressBar3));
        assertEquals(View.VISIBLE, visibility(R.id.switch_axelerometr));
        assertFalse(switchOf(R.id.switch_axelerometr).isChecked());
        assertEquals(View.VISIBLE, visibility(R.id.description));
        assertEquals(View.GONE, visibility(R.id.cv_sharck1));

        switchOf(R.id.switch_axelerometr).performClick();
        Phone.idle();
        assertArrayEquals(bytes(7, 1, 0x75, 35, 1), unit.lastFrame());
        assertEquals(1, unit.parameter(35));
        assertEquals(View.GONE, visibility(R.id.description));
        for (int card : new int[] {R.id.cv_sharck1, R.id.cv_sharck2, R.id.cv_angle, R.id.cv_move}) {
            assertEquals(View.VISIBLE, visibility(card));
        }
        // With the module on, the four value parameters are read one per second in this order,
        // each in a 0x0276 frame with two zero bytes after the id.
        int[] reads = {31, 33, 29, 27};
        for (int read : reads) {
            Phone.wait(1000);
            assertArrayEquals(bytes(7, 2, 0x76, read, 0, 0), unit.lastFrame());
        }

        switchOf(R.id.switch_axelerometr).performClick();
        Phone.idle();
        // Switching off writes 2, which the unit stores as 0, and the cards hide behind the
        // description again.
        assertArrayEquals(bytes(7, 1, 0x75, 35, 2), unit.lastFrame());
        assertEquals(0, unit.parameter(35));
        assertEquals(View.GONE, visibility(R.id.cv_move));
        assertEquals(View.VISIBLE, visibility(R.id.description));
    }

    @Test
    public void unitValuesSetTheBarsAndUserChangesAreSent() {
        AlarmUnit unit = openModule(1);
        unit.notifyFrame(bytes(0, 0x07, 0x70, 0));
        unit.parameters.put(31, 204);
        unit.parameters.put(33, 170);
        unit.parameters.put(29, 5);
        unit.parameters.put(27, 3);
        // 6.5 s covers the 1.5 s wait for the on/off read plus the four one-second value reads,
        // with a second to spare.
        Phone.wait(6500);
        assertTrue(switchOf(R.id.switch_axelerometr).isChecked());
        // Labels show progress plus one: 204 on sharck1 is progress 4 at 6 per step from 180, 170
        // on sharck2 is progress 3 at 10 per step from 140, angle 5 is progress 4 and move 3 is
        // progress 2.
        assertEquals(4, bar(R.id.seekBar_sharck1).getProgress());
        assertEquals("5", label(R.id.text_data_sharck1));
        assertTrue(switchOf(R.id.switch_sharck1).isChecked());
        assertEquals(3, bar(R.id.seekBar_sharck2).getProgress());
        assertEquals("4", label(R.id.text_data_sharck2));
        assertEquals(4, bar(R.id.seekBar_angle).getProgress());
        assertEquals("5", label(R.id.text_data_angle));
        assertEquals(2, bar(R.id.seekBar_move).getProgress());
        assertEquals("3", label(R.id.text_data_move));
        assertTrue(switchOf(R.id.switch_move).isChecked());

        // Releasing sharck1 at 7 sends 180 + 7 × 6 = 222; sharck2 at 2 sends 140 + 2 × 10 = 160,
        // while angle and move send progress plus one.
        release(bar(R.id.seekBar_sharck1), 7);
        assertEquals(222, unit.parameter(31));
        assertEquals("8", label(R.id.text_data_sharck1));
        release(bar(R.id.seekBar_sharck2), 2);
        assertEquals(160, unit.parameter(33));
        release(bar(R.id.seekBar_angle), 6);
        assertEquals(7, unit.parameter(29));
        release(bar(R.id.seekBar_move), 0);
        assertEquals(1, unit.parameter(27));

        // Columns: switch, parameter id, the value written when it turns back on, its bar and the
        // sub-layout it hides. Off writes 0 and hides the sub-layout; on writes the fixed value in
        // the third column rather than the released one, so sharck1 goes from 222 to 210.
        int[][] switches = {
            {R.id.switch_sharck1, 31, 210, R.id.seekBar_sharck1, R.id.ll_sharck1_sub},
            {R.id.switch_sharck2, 33, 190, R.id.seekBar_sharck2, R.id.ll_sharck2_sub},
            {R.id.switch_angle, 29, 3, R.id.seekBar_angle, R.id.ll_angle_sub},
            {R.id.switch_move, 27, 3, R.id.seekBar_move, R.id.ll_move_sub}};
        for (int[] s : switches) {
            switchOf(s[0]).performClick();
            Phone.idle();
            assertEquals(0, unit.parameter(s[1]));
            assertEquals(View.GONE, visibility(s[4]));
            switchOf(s[0]).performClick();
            Phone.idle();
            assertEquals(s[2], unit.parameter(s[1]));
            assertEquals(View.VISIBLE, visibility(s[4]));
        }
        // 210 is progress 5 at 6 per step from 180, so the bar and its "6" label follow the value
        // written on switching back on; move's 3 puts its bar at 2.
        assertEquals(5, bar(R.id.seekBar_sharck1).getProgress());
        assertEquals("6", label(R.id.text_data_sharck1));
        assertEquals(2, bar(R.id.seekBar_move).getProgress());
    }
}
