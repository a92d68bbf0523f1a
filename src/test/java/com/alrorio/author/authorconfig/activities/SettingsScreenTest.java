/*
 * Checks DeviceActivity, the settings screen for alarm units: what it reads and shows on opening,
 * the values written by the sensitivity slider, the low-battery switch and the service-mode
 * dialog, tag polling on the strip and the calibration view, the 20-second limit, and how the
 * screen leaves. openSettings stores the code for the serial before reaching the screen, so no
 * code dialog gets in the way. controller and settings then hold the open screen for the helpers.
 */
package com.alrorio.author.authorconfig.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.alrorio.author.authorconfig.AppRun;
import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.database.DatabaseHelper;
import com.alrorio.author.authorconfig.database.SerialTable;
import com.alrorio.author.authorconfig.stubs.AlarmUnit;
import com.alrorio.author.authorconfig.stubs.Phone;
import com.alrorio.author.authorconfig.views.CalibrationMarker;
import com.alrorio.author.authorconfig.views.CalibrationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;


public class SettingsScreenTest extends AppRun {

    private ActivityController<DeviceActivity> controller;
    private DeviceActivity settings;

    private AlarmUnit openSettings(String name, String serial) {
        return openSettings(unit(name, serial, "123456"));
    }

    /** Scan, tap, the stored code goes out, and the settings screen opens. */
    private AlarmUnit openSettings(AlarmUnit unit) {
        // With the serial stored, the code goes out on its own and no dialog appears.
        new SerialTable(new DatabaseHelper(app)).addSerial(unit.serial, "123456");
        controller = reach(unit, DeviceActivity.class);
        settings = controller.get();
        return unit;
    }

    private Switch serviceMode() {
        return settings.findViewById(R.id.switchServiceMode);
    }

    private void chooseServiceMode(int choice) {
        // A touch release on the switch, not a click, opens the choice dialog.
        serviceMode().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the list item at the given index, then confirms with the positive button.
        dialog.getListView().performItemClick(null, choice, choice);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    /** What the calibration view draws now. */
    private ShadowLegacyCanvas drawCalibration() {
        CalibrationView view = settings.findViewById(R.id.calibrationView);
        // Draws into a bitmap of the view's laid-out size; the view needs a nonzero size, because
        // createBitmap rejects a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The shadow records the drawn circles and their paints for the assertions.
        return (ShadowLegacyCanvas) Shadow.extract(canvas);
    }

    private View tagStrip() {
        RecyclerView strip = settings.findViewById(R.id.tagsRecylerView);
        return strip.findViewHolderForAdapterPosition(0).itemView;
    }

    private static int resource(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static boolean sent(AlarmUnit unit, byte... frame) {
        // True if any frame the unit received equals the given bytes, wherever it sits in the
        // list.
        for (byte[] got : unit.received) {
            if (java.util.Arrays.equals(got, frame)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openingReadsAndShowsSensitivityAlarmLevelFirmwareAndServiceMode() {
        AlarmUnit unit = unit("KLB2", "12345678", "123456");
        unit.setValue(AlarmUnit.SENSITIVITY, -75);
        unit.setValue(AlarmUnit.ALARM_LEVEL, 0);
        unit.setText(AlarmUnit.FIRMWARE, "4.2");
        unit.parameters.put(13, 1);
        openSettings(unit);

        // Opening writes both of these frames to the unit before it shows any values.
        assertTrue(sent(unit, (byte) 0x07, (byte) 0x01, (byte) 0x76, (byte) 0x0D, (byte) 0x00));
        assertTrue(sent(unit, (byte) 0x07, (byte) 0x01, (byte) 0x70));
        // Sensitivity maps to slider progress in 5 dBm steps from -65, so -75 gives progress 2.
        assertEquals(2, ((SeekBar) settings.findViewById(R.id.seekBarSensivity)).getProgress());
        // An alarm level of 0 leaves the low-battery switch off.
        assertFalse(((Switch) settings.findViewById(R.id.switchLowBatteryNotification)).isChecked());
        assertEquals("4.2", text(settings.getWindow().getDecorView(), R.id.textFirmware));
        // Parameter 13 set to 1 shows service mode as on.
        assertTrue(serviceMode().isChecked());
        assertEquals("12345678", text(settings.getWindow().getDecorView(), R.id.textSerial));
        // An eight-digit serial shows the serial group; the next test hides it for a six-digit
        // one.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.groupSerial).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shortSerialHidesItsGroups() {
        openSettings("RAPIRA2", "123456");
        assertEquals(View.GONE, settings.findViewById(R.id.groupSerial).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.groupServiceMode).getVisibility());
    }

    /** The settings screen of a listed KLB2, built directly instead of through a tap. */
    private ActivityController<DeviceActivity> listedUnitScreen() {
        launch();
        unit("KLB2", "12345678", "123456").advertise(app, -60);
        Phone.idle();
        // Built with only a position extra instead of through a tap, so no connection is made.
        return Robolectric.buildActivity(DeviceActivity.class,
                new Intent(app, DeviceActivity.class).putExtra("position", 0));
    }

    @Test
    public void noDataFor20SecondsToastsAndCloses() {
        settings = listedUnitScreen().setup().get();
        Phone.wait(19000);
        assertFalse(settings.isFinishing());
        // Nothing arrives, so the screen toasts and finishes at exactly 20 seconds.
        Phone.wait(1000);
        assertEquals("Cannot connect to the device", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void closingBeforeTheServiceConnectsLeavesQuietly() {
        listedUnitScreen().create().start().resume().pause().stop().destroy();
        // Destroyed before the service connects, the screen must leave no pending timeout, so 20
        // seconds later no toast has appeared.
        Phone.wait(20000);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aRecreatedScreenStaysOpenWithOneModule() {
        openSettings("RAPIRA2", "87654321");
        // Recreating must keep the screen open and leave exactly one child in frgmCont.
        controller.recreate();
        Phone.idle();
        assertFalse(settings.isFinishing());
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.frgmCont)).getChildCount());
    }

    @Test
    public void sensitivitySliderWritesTheChosenThresholdAndRedraws() {
        AlarmUnit unit = openSettings("KLB2", "12345678");
        CalibrationView calibration = settings.findViewById(R.id.calibrationView);
        // Cleared first, so only invalidations caused by the slider count.
        shadowOf(calibration).clearWasInvalidated();
        release(settings.findViewById(R.id.seekBarSensivity), 0);
        // Progress 0 writes -65 and progress 3 writes -80, the same 5 dBm steps used when the
        // screen opens.
        assertEquals(-65, unit.value(AlarmUnit.SENSITIVITY));
        release(settings.findViewById(R.id.seekBarSensivity), 3);
        assertEquals(-80, unit.value(AlarmUnit.SENSITIVITY));
        assertEquals(3, ((SeekBar) settings.findViewById(R.id.seekBarSensivity)).getProgress());
        assertTrue(shadowOf(calibration).wasInvalidated());
    }

    @Test
    public void lowBatterySwitchWritesSevenOrZero() {
        AlarmUnit unit = openSettings("KLB2", "12345678");
        Switch lowBattery = settings.findViewById(R.id.switchLowBatteryNotification);
        // The switch starts checked with the unit's default level; turning it off writes 0 and
        // turning it on writes 7.
        assertTrue(lowBattery.isChecked());
        lowBattery.performClick();
        Phone.idle();
        assertEquals(0, unit.value(AlarmUnit.ALARM_LEVEL));
        lowBattery.performClick();
        Phone.idle();
        assertEquals(7, unit.value(AlarmUnit.ALARM_LEVEL));
    }

    @Test
    public void serviceModeDialogSendsToggleToAUnitAnsweringTheOlderWay() {
        AlarmUnit unit = openSettings("IGLA2", "12345678");
        assertFalse(serviceMode().isChecked());
        chooseServiceMode(1);
        // The IGLA2 unit gets a toggle frame ending in the chosen value 1, and its parameter 13
        // follows.
        assertArrayEquals(new byte[] {0x07, 0x01, 0x71, 0x01}, unit.lastFrame());
        assertEquals(1, unit.parameter(13));
        assertTrue(serviceMode().isChecked());
        chooseServiceMode(0);
        assertEquals(0, unit.parameter(13));
        assertFalse(serviceMode().isChecked());
    }

    @Test
    public void serviceModeDialogSendsModeCommandToAUnitAnsweringInParameterFrames() {
        AlarmUnit unit = openSettings("RAPIRA2", "87654321");
        assertFalse(serviceMode().isChecked());
        chooseServiceMode(1);
        // The RAPIRA2 unit gets a parameter-13 frame instead, ending in 1 for on and 2 for off.
        assertTrue(sent(unit, (byte) 0x07, (byte) 0x01, (byte) 0x75, (byte) 0x0D, (byte) 0x01));
        assertEquals(1, unit.parameter(13));
        assertTrue(serviceMode().isChecked());
        chooseServiceMode(0);
        assertTrue(sent(unit, (byte) 0x07, (byte) 0x01, (byte) 0x75, (byte) 0x0D, (byte) 0x02));
        assertFalse(serviceMode().isChecked());
    }

    @Test
    public void tagPollingShowsTagOneOnTheStripAndTheCalibrationMarker() {
        AlarmUnit unit = openSettings("KLB2", "12345678");
        CalibrationView calibration = settings.findViewById(R.id.calibrationView);
        // Nine seconds let the first tag poll finish before the strip is read.
        Phone.wait(9000);
        View tag = tagStrip();
        assertEquals("tag 1", text(tag, R.id.name));
        assertEquals("-60 dBm", text(tag, R.id.rssi));
        assertEquals(R.mipmap.keylessblocksmall, resource(tag.findViewById(R.id.icon)));
        assertEquals(R.mipmap.signalsmall2, resource(tag.findViewById(R.id.signalLevelIcon)));
        assertEquals(R.mipmap.new_alarm1, shadowOf(tag.findViewById(R.id.chargeLevelBg).getBackground()).getCreatedFromResId());
        // The calibration view draws one circle for the single tag.
        assertEquals(1, drawCalibration().getCirclePaintHistoryCount());
        assertEquals(R.mipmap.calibr_keylessblocksmall, CalibrationMarker.keyless(calibration));

        // An RSSI of -75 is weaker than the unit's default sensitivity of -70, so the marker turns
        // red; one more second lets the next poll pick up the new values.
        unit.tags[0] = new int[] {-75, 30, 0};
        Phone.wait(1000);
        assertEquals(R.mipmap.new_alarm4, shadowOf(tagStrip().findViewById(R.id.chargeLevelBg).getBackground()).getCreatedFromResId());
        drawCalibration();
        assertEquals(R.mipmap.calibr_keylessblocksmall_red, CalibrationMarker.keyless(calibration));

        // An RSSI of 0 means no signal: the strip shows "no" and the alarm background, and the
        // calibration view draws three circles, the third in gray.
        unit.tags[0] = new int[] {0, 30, 0};
        Phone.wait(1000);
        assertEquals("no", text(tagStrip(), R.id.rssi));
        assertEquals(R.mipmap.alarm, shadowOf(tagStrip().findViewById(R.id.chargeLevelBg).getBackground()).getCreatedFromResId());
        ShadowLegacyCanvas noSignal = drawCalibration();
        assertEquals(3, noSignal.getCirclePaintHistoryCount());
        assertEquals(Color.parseColor("#9b9b9b"), noSignal.getDrawnCircle(2).paint.getColor());
    }

    @Test
    public void aTagReadingEqualToTheSensitivityHasAMarkerOnTheFirstDraw() {
        AlarmUnit unit = unit("KLB2", "12345678", "123456");
        // A tag at exactly the default sensitivity of -70 keeps the normal marker, even on the
        // first draw.
        unit.tags[0] = new int[] {-70, 80, 0};
        openSettings(unit);
        Phone.wait(9000);
        drawCalibration();
        assertEquals(R.mipmap.calibr_keylessblocksmall, CalibrationMarker.keyless(settings.findViewById(R.id.calibrationView)));
    }

    private void assertLeft(AlarmUnit unit) {
        // Counted before destroy, so the check sees exactly one more unbound service connection.
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        controller.pause().stop().destroy();
        // Leaving sends 0x07 0x02 0x57 last, closes the GATT connection and unbinds the service.
        assertArrayEquals(new byte[] {0x07, 0x02, 0x57}, unit.lastFrame());
        assertTrue(shadowOf(gatt(unit)).isClosed());
        assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void backReturnsTheTagTypeAndClosesTheConnection() {
        AlarmUnit unit = openSettings("KLB2", "12345678");
        Phone.wait(9000);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Back finishes with result code 11 and, after a tag poll, a DeviseType of 0.
        assertEquals(11, shadowOf(settings).getResultCode());
        assertEquals(0, shadowOf(settings).getResultIntent().getIntExtra("DeviseType", -1));
        assertLeft(unit);
    }

    @Test
    public void upReturnsTheRapiraTypeAndClosesTheConnection() {
        AlarmUnit unit = openSettings("RAPIRA2", "87654321");
        // The home item leaves the same way and, for a RAPIRA2, returns the type as a
        // DeviseTypeString.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
        assertEquals(11, shadowOf(settings).getResultCode());
        assertEquals("RAPIRA2", shadowOf(settings).getResultIntent().getStringExtra("DeviseTypeString"));
        assertLeft(unit);
    }
}
