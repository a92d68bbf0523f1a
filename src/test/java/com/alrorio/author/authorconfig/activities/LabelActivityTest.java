/*
 * Checks the screen for the author tag unit: the values it reads from the unit and shows, the exit
 * frame and disconnect when it is destroyed, and the 20-second limit when no connection comes up.
 */
package com.alrorio.author.authorconfig.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.alrorio.author.authorconfig.AppRun;
import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.stubs.AlarmUnit;
import com.alrorio.author.authorconfig.stubs.Phone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LabelActivityTest extends AppRun {

    @Test
    public void showsTheTagsReadingsAndClosesWithStatusQuery() {
        AlarmUnit tag = unit("author tag", "654321", "000000");
        // The readings are set on the unit before connecting, so the screen can only show them by
        // reading them over the connection.
        tag.setValue(AlarmUnit.TX_POWER, -12);
        tag.setValue(AlarmUnit.BATTERY, 45);
        tag.setText(AlarmUnit.FIRMWARE, "1.7");
        ActivityController<LabelActivity> controller = reach(tag, LabelActivity.class);
        LabelActivity label = controller.get();

        assertEquals("Demo Label", text(label.getWindow().getDecorView(), R.id.deviceName));
        assertEquals("654321", text(label.getWindow().getDecorView(), R.id.serial));
        // unit() passes 1 as the fourth AlarmUnit argument, which shows as Yes; the next test
        // passes 0 and gets No.
        assertEquals("Yes", text(label.getWindow().getDecorView(), R.id.statusText));
        assertEquals(R.mipmap.verification, shadowOf(((ImageView) label.findViewById(R.id.statusImage))
                .getDrawable()).getCreatedFromResId());
        assertEquals("-12 dBm", text(label.getWindow().getDecorView(), R.id.power));
        assertEquals("1.7", text(label.getWindow().getDecorView(), R.id.firmware));
        // The hardware text is not set here, so 2.0 is the unit's default.
        assertEquals("2.0", text(label.getWindow().getDecorView(), R.id.hardware));
        // A battery value of 45 gives the new_alarm3 background.
        assertEquals(R.mipmap.new_alarm3, shadowOf(label.findViewById(R.id.chargeLevelBg)
                .getBackground()).getCreatedFromResId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        controller.pause().stop().destroy();
        // Destroying the screen sends 0x07 0x02 0x57 as the last frame and drops the connection.
        assertArrayEquals(new byte[] {0x07, 0x02, 0x57}, tag.lastFrame());
        assertFalse(tag.isConnected());
    }

    @Test
    public void inactiveTagShowsNo() {
        // Built directly, with its own address, because unit() always passes 1.
        AlarmUnit tag = new AlarmUnit("author tag", "00:11:22:33:44:77", "654321", 0, "000000");
        LabelActivity label = reach(tag, LabelActivity.class).get();
        assertEquals("No", text(label.getWindow().getDecorView(), R.id.statusText));
    }

    @Test
    public void withoutAnswerItToastsAndClosesAfter20Seconds() {
        launch();
        unit("author tag", "654321", "000000").advertise(app, -60);
        Phone.idle();
        // Opened straight at position 0 instead of through a tap, so no connection is made and
        // only the timeout can end the wait.
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class,
                new Intent(app, LabelActivity.class).putExtra("position", 0)).setup().get();
        Phone.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Phone.wait(19000);
        assertFalse(label.isFinishing());
        Phone.wait(1000);
        assertEquals("Cannot connect to the device", ShadowToast.getTextOfLatestToast());
        assertTrue(label.isFinishing());
    }
}
