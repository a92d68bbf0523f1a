/*
 * Runs BluetoothLeService against an AlarmUnit and checks what it broadcasts as
 * ACTION_DATA_AVAILABLE: queued reads and writes, forwarded notifications, a request for a
 * characteristic the unit lacks, and the life of its RSSI timer. Each test builds the service and
 * connects it to an advertised unit, then uses Phone.idle to let the connection and the queued
 * operations run.
 */
package com.alrorio.author.authorconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alrorio.author.authorconfig.model.GattCommand;
import com.alrorio.author.authorconfig.stubs.AlarmUnit;
import com.alrorio.author.authorconfig.stubs.Phone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class BluetoothLeServiceTest extends AppRun {

    private final List<Intent> broadcasts = new ArrayList<>();

    private BluetoothLeService connectedService(AlarmUnit unit) {
        // The receiver is registered before the service exists, so no broadcast from the
        // connection is missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"));
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        assertTrue(service.initialize());
        unit.advertise(app, -60);
        assertTrue(service.connect(unit.address));
        return service;
    }

    @Test
    public void queueRunsOneOperationAfterAnotherOnceConnectedAndBroadcastsNameAndValue() {
        AlarmUnit unit = unit("KLB2", "12345678", "123456");
        BluetoothLeService service = connectedService(unit);
        service.enqueueRequest(GattCommand.read(AlarmUnit.FIRMWARE));
        service.enqueueRequest(GattCommand.write(AlarmUnit.SENSITIVITY, new byte[] {(byte) 0xB0}));
        service.enqueueRequest(GattCommand.read(AlarmUnit.SENSITIVITY));
        // Nothing runs until the looper is idled: no broadcast yet, and the unit still holds -70.
        assertTrue(broadcasts.isEmpty());
        assertEquals(-70, unit.value(AlarmUnit.SENSITIVITY));

        Phone.idle();
        // The write broadcasts nothing, so three requests give two broadcasts; the written byte
        // 0xB0 is -80 as a signed byte, which the second read returns.
        assertEquals(2, broadcasts.size());
        assertEquals(AlarmUnit.FIRMWARE, broadcasts.get(0).getStringExtra("name"));
        assertEquals("5.1", broadcasts.get(0).getStringExtra("value"));
        assertEquals(AlarmUnit.SENSITIVITY, broadcasts.get(1).getStringExtra("name"));
        assertEquals(-80, broadcasts.get(1).getIntExtra("value", 0));
    }

    @Test
    public void notificationsAreUnstuffedWithoutTheirDelimiters() {
        AlarmUnit unit = unit("KLB2", "12345678", "123456");
        connectedService(unit);
        Phone.idle();
        byte[] frame = {0, 0x07, 0x76, 31, 0, 0, (byte) 0xC1};
        unit.notifyFrame(frame);
        Phone.idle();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AlarmUnit.NUS_NOTIFY, last.getStringExtra("name"));
        assertArrayEquals(frame, last.getByteArrayExtra("value"));
    }

    @Test
    public void requestForAMissingCharacteristicToastsServiceDisabledFromABinderThread() throws Exception {
        AlarmUnit unit = unit("KLB2", "12345678", "123456");
        BluetoothLeService service = connectedService(unit);
        Phone.idle();
        final Throwable[] failure = new Throwable[1];
        // Calls from a thread other than the main one, as a binder call would; an exception there
        // lands in the handler instead of failing the test directly.
        Thread binder = new Thread(() -> service.enqueueRequest(GattCommand.read("0000ffff-0000-1000-8000-00805f9b34fb")));
        binder.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        binder.start();
        binder.join();
        Phone.idle();
        // Idling after the join lets the toast posted to the main looper appear.
        assertNull(failure[0]);
        assertEquals("The device does not offer this service", ShadowToast.getTextOfLatestToast());
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number, so this counts the live timers
        // in the whole JVM.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && thread.isAlive()).count();
    }

    @Test
    public void theRssiTimerEndsWhenTheUnitDisconnects() throws Exception {
        long before = timerThreads();
        AlarmUnit unit = unit("KLB2", "12345678", "123456");
        connectedService(unit);
        Phone.idle();
        // Compared with the count taken at the start, so timers left running by other tests don't
        // matter.
        assertEquals(before + 1, timerThreads());
        unit.disconnect();
        Phone.idle();
        // A cancelled Timer's thread ends on its own, so this polls up to 50 times 20 ms, one
        // second, before the final check.
        for (int i = 0; i < 50 && timerThreads() > before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before, timerThreads());
    }
}
