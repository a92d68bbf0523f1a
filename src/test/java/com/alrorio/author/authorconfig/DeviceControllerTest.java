/*
 * Drives DeviceController with hand-made data broadcasts for a KLB2 with four tag children and
 * records each index the listener reports as complete. Tag reading starts in setup; the tests send
 * the three readings of a tag, advance the clock with Phone.wait, and check completions, the
 * stored charge and the requests the controller queues.
 */
package com.alrorio.author.authorconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.alrorio.author.authorconfig.model.Device;
import com.alrorio.author.authorconfig.model.GattCommand;
import com.alrorio.author.authorconfig.stubs.Phone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The controller's rules, fed the broadcasts BluetoothLeService sends for tag reads. */
public class DeviceControllerTest extends AppRun {

    private final List<Integer> completed = new ArrayList<>();
    private Device unit;
    private DeviceController controller;

    @Before
    public void startReading() {
        unit = new Device("00:11:22:33:44:55", "12345678", Device.DeviceType.KLB2, -60, true);
        // The four LABEL children give the controller tags to fill; in these tests the readings
        // land in child 0.
        unit.setChildren(new ArrayList<Device>());
        for (int i = 0; i < 4; i++) {
            unit.getChildren().add(new Device(Device.DeviceType.LABEL));
        }
        controller = new DeviceController(app, unit, new DeviceController.StatusListener() {
            @Override
            public void onTagComplete(int idx) {
                completed.add(idx);
            }
        });
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        service.initialize();
        controller.setService(service);
        controller.startTagReading(2);
    }

    private void reading(String characteristic, int value) {
        // Only the first part of the characteristic UUID differs, so the shared rest is appended
        // here; the value goes out as an int extra, the form the service uses for a numeric read.
        app.sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
                .putExtra("name", characteristic + "-7d38-4ea4-b668-95d688024249").putExtra("value", value));
        Phone.idle();
    }

    @Test
    public void aTagCompletesOnlyWithAllThreeValuesAndNoSignalClearsItsCharge() {
        reading("6c460003", -61);
        reading("6c460004", 55);
        // Two of the three values are not enough; the third reading completes the tag.
        assertEquals(0, completed.size());
        reading("6c460005", 0);
        assertEquals(1, completed.size());
        Device tag = unit.getChildren().get(0);
        assertEquals(Integer.valueOf(55), tag.getCharge());

        Phone.wait(1000);
        reading("6c460003", 0);
        reading("6c460004", 40);
        reading("6c460005", 0);
        assertEquals(2, completed.size());
        // A first value of 0 sets the charge to 0, even though 40 was sent.
        assertEquals(Integer.valueOf(0), tag.getCharge());
        assertNull(unit.getChildren().get(1).getRssi());
    }

    @Test
    public void eightSecondsOfSilenceStartsTheTagOver() {
        reading("6c460003", -61);
        reading("6c460004", 55);
        Phone.wait(7000);
        reading("6c460005", 0);
        assertEquals(1, completed.size());

        Phone.wait(1000);
        reading("6c460003", -62);
        reading("6c460004", 50);
        Phone.wait(8100);
        reading("6c460005", 0);
        // The 8.1-second gap exceeds the limit, so the two earlier readings are dropped and the
        // last one alone completes nothing; the 7-second gap above stayed within it.
        assertEquals(1, completed.size());
    }

    @Test
    public void readingStoppedMidCountdownAsksAgainAfterEightSilentSeconds() {
        reading("6c460003", -61);
        reading("6c460004", 55);
        reading("6c460005", 0);
        final List<GattCommand> asked = new ArrayList<>();
        // An anonymous service subclass records the requests instead of sending them.
        controller.setService(new BluetoothLeService() {
            @Override
            public void enqueueRequest(GattCommand request) {
                asked.add(request);
            }
        });
        controller.stopTagReading();
        controller.startTagReading(2);
        // Restarting asks for four reads at once, and four more after 8.1 silent seconds.
        assertEquals(4, asked.size());
        Phone.wait(8100);
        assertEquals(8, asked.size());
    }
}
