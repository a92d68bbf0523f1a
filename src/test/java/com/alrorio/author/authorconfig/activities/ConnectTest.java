/*
 * Follows a unit from its row tap to the screen it opens: the connecting dialog, notification
 * setup, the six-digit code dialog, and what happens on a right, wrong or stored code, on cancel,
 * for units without an eight-digit serial, and on disconnect. Each test launches the main screen
 * and connects an AlarmUnit, then reads the fragment tagged AUTH_DIALOG, the frames the unit
 * received, the serial table and the next started activity.
 */
package com.alrorio.author.authorconfig.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattDescriptor;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.alrorio.author.authorconfig.AppRun;
import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.database.DatabaseHelper;
import com.alrorio.author.authorconfig.database.SerialTable;
import com.alrorio.author.authorconfig.stubs.AlarmUnit;
import com.alrorio.author.authorconfig.stubs.Phone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ConnectTest extends AppRun {

    private DialogFragment codeDialog() {
        // Gives null once the dialog is dismissed or if it was never shown, which several tests
        // assert.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AUTH_DIALOG");
    }

    private void enterCode(String code) {
        View dialog = codeDialog().getView();
        ((EditText) dialog.findViewById(R.id.et_for_massage)).setText(code);
        // button4 submits the entered code; idling lets the write and the unit's reply go through.
        dialog.findViewById(R.id.button4).performClick();
        Phone.idle();
    }

    /**
     * Builds the frame the app sends for a code: 0x07, 0x02, 0x74, then the code's ASCII bytes, so
     * a six-digit code gives nine bytes.
     */
    private static byte[] codeFrame(String code) {
        byte[] frame = new byte[3 + code.length()];
        frame[0] = 0x07;
        frame[1] = 0x02;
        frame[2] = 0x74;
        System.arraycopy(code.getBytes(StandardCharsets.US_ASCII), 0, frame, 3, code.length());
        return frame;
    }

    @Test
    public void tapConnectsShowsConnectingAndEnablesNotifications() {
        launch();
        AlarmUnit klb2 = unit("KLB2", "12345678", "123456");
        klb2.advertise(app, -60);
        Phone.idle();
        row(0).findViewById(R.id.device_list_item_container).performClick();
        // Checked before idling, while the connection is still pending.
        assertEquals("Connecting…",
                ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage().toString());
        Phone.idle();
        assertTrue(klb2.isConnected());
        // The client configuration descriptor 0x2902 on the notify characteristic must hold the
        // enable value, or the unit could not notify its replies.
        BluetoothGattDescriptor config = gatt(klb2).getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
                .getCharacteristic(UUID.fromString(AlarmUnit.NUS_NOTIFY))
                .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());
        assertTrue(codeDialog().isVisible());
    }

    @Test
    public void codeDialogShowsEmptyAndLengthErrorsAndStaysOpen() {
        launch();
        connect(unit("KLB2", "12345678", "123456"));
        EditText field = codeDialog().getView().findViewById(R.id.et_for_massage);

        // Each wrong entry sets an error on the field and leaves the dialog up: an empty entry
        // gets one message, five or seven digits get the other.
        enterCode("");
        assertEquals("Enter the code", field.getError().toString());
        enterCode("12345");
        assertEquals("The code has 6 digits", field.getError().toString());
        enterCode("1234567");
        assertEquals("The code has 6 digits", field.getError().toString());
        assertTrue(codeDialog().isVisible());
    }

    @Test
    public void cancelDisconnects() {
        launch();
        AlarmUnit klb2 = unit("KLB2", "12345678", "123456");
        connect(klb2);
        // button5 cancels the dialog.
        codeDialog().getView().findViewById(R.id.button5).performClick();
        Phone.idle();
        assertFalse(klb2.isConnected());
        assertEquals("Device disconnected", ShadowToast.getTextOfLatestToast());
        // Tapping the unit again brings the dialog back, so a cancel keeps no code for the serial.
        connect(klb2);
        assertTrue(codeDialog().isVisible());
    }

    @Test
    public void rightCodeIsSentStoredAndOpensSettings() {
        launch();
        AlarmUnit klb2 = unit("KLB2", "12345678", "123456");
        connect(klb2);
        enterCode("123456");
        // The code frame is the first thing the unit receives.
        assertArrayEquals(codeFrame("123456"), klb2.received.get(0));
        SerialTable table = new SerialTable(new DatabaseHelper(app));
        // The serial is saved with its code, which lets the next connection skip the dialog.
        assertTrue(table.hasSerial("12345678"));
        assertEquals("123456", table.findPass("12345678"));
        assertEquals(DeviceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(codeDialog());
    }

    @Test
    public void wrongCodeToastsRepeatAndDisconnects() {
        launch();
        AlarmUnit klb2 = unit("KLB2", "12345678", "123456");
        connect(klb2);
        // The unit's code is 123456, so 654321 draws a rejecting reply.
        enterCode("654321");
        assertTrue(ShadowToast.showedToast("Incorrect code, repeat"));
        assertFalse(klb2.isConnected());
        assertFalse(new SerialTable(new DatabaseHelper(app)).hasSerial("12345678"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void otherReplyModeToastsIncorrectCode() {
        launch();
        AlarmUnit klb2 = unit("KLB2", "12345678", "123456");
        connect(klb2);
        // A code reply with another mode byte only toasts, and the unit stays connected.
        klb2.notifyFrame(new byte[] {0, 0x07, 0x74, 3});
        Phone.idle();
        assertEquals("Incorrect code", ShadowToast.getTextOfLatestToast());
        assertTrue(klb2.isConnected());
    }

    @Test
    public void storedSerialSendsItsCodeWithoutDialog() {
        // With the serial stored before launch, the app sends the code on its own.
        new SerialTable(new DatabaseHelper(app)).addSerial("12345678", "123456");
        launch();
        AlarmUnit klb2 = unit("KLB2", "12345678", "123456");
        connect(klb2);
        assertNull(codeDialog());
        assertArrayEquals(codeFrame("123456"), klb2.received.get(0));
        assertEquals(DeviceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unitWithoutValidSerialOpensItsScreenDirectly() {
        launch();
        // A six-digit serial gets no code step: nothing is sent, and the next screen opens at once
        // with the unit's name as the buttom_title extra.
        AlarmUnit shortSerial = unit("RAPIRA2", "123456", "123456");
        connect(shortSerial);
        assertNull(codeDialog());
        assertTrue(shortSerial.received.isEmpty());
        assertEquals("RAPIRA2", shadowOf(main).getNextStartedActivity().getStringExtra("buttom_title"));

        mainController.pause().resume();
        // The author tag unit opens LabelActivity instead.
        connect(unit("author tag", "654321", "000000"));
        assertEquals(LabelActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disconnectShowsToastOnEveryScreen() {
        launch();
        AlarmUnit klb2 = unit("KLB2", "12345678", "123456");
        connect(klb2);
        enterCode("123456");
        DeviceActivity settings = open(main, DeviceActivity.class).get();
        klb2.disconnect();
        Phone.idle();
        assertEquals("Device disconnected", ShadowToast.getTextOfLatestToast());
        // The settings screen closes itself when the unit disconnects.
        assertTrue(settings.isFinishing());

        mainController.pause().resume();
        AlarmUnit tag = unit("author tag", "654321", "000000");
        connect(tag);
        LabelActivity label = open(main, LabelActivity.class).get();
        tag.disconnect();
        Phone.idle();
        // LabelActivity closes the same way.
        assertTrue(label.isFinishing());
    }
}
