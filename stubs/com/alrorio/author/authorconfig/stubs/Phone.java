/*
 * Stand-in for the phone around the app. Robolectric is the Android host; this class does only
 * what a phone and its user do there and Robolectric leaves to the caller: Bluetooth on, location
 * on, the permissions a user grants, BluetoothLeService created with its LocalBinder handed to
 * bindService, and the system's Bluetooth state changes (scans end when the radio goes off).
 */
package com.alrorio.author.authorconfig.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.alrorio.author.authorconfig.BluetoothLeService;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

public final class Phone {

    private Phone() {
    }

    /** Bluetooth and location on, permissions granted, the service ready to bind. */
    public static void prepare(Application app) {
        adapter(app).enable();
        setLocation(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
    }

    public static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Turns Bluetooth on or off and broadcasts the new state, as the system does. */
    public static void setBluetooth(Context context, boolean on) {
        if (on) {
            adapter(context).enable();
        } else {
            adapter(context).disable();
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(
                    shadowOf(adapter(context)).getLeScanCallbacks())) {
                adapter(context).stopLeScan(scan);
            }
        }
        // Only the final state goes out, in one broadcast with no EXTRA_PREVIOUS_STATE, whereas
        // the system first reports STATE_TURNING_ON or STATE_TURNING_OFF and sends this protected
        // action itself, which an ordinary app may not do.
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, adapter(context).getState()));
        idle();
    }

    public static void setLocation(Context context, boolean on) {
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                on ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper. */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
