/*
 * Describes one queued Bluetooth GATT operation aimed at a characteristic UUID: a read, a write
 * carrying its own payload copy, or a notification enable. The static factories choose the
 * matching constructor.
 */
package com.alrorio.author.authorconfig.model;

import android.bluetooth.BluetoothGattDescriptor;

public class GattCommand {
    public enum GattOperation {
        WRITE, READ, ENABLE_NOTIFICATIONS
    }

    public final GattOperation type;
    public final BluetoothGattDescriptor descriptor;
    public final byte[] payload;
    public String uuid;

    public GattCommand(GattOperation type, String uuid) {
        this.type = type;
        this.uuid = uuid;
        descriptor = null;
        payload = null;
    }

    public GattCommand(GattOperation type, String uuid, byte[] payload, int offset, int length) {
        this.type = type;
        this.uuid = uuid;
        descriptor = null;
        this.payload = copyRange(payload, offset, length);
    }

    /**
     * Copies at most length bytes starting at offset: for example, 5 bytes with offset 2 and
     * length 10 give 3 bytes. An offset equal to the array length gives an empty array; null data
     * or an offset past the end gives null.
     */
    public static byte[] copyRange(byte[] data, int offset, int length) {
        if (data != null && offset <= data.length) { // allows empty array creation
            int count = Math.min(data.length - offset, length);
            byte[] result = new byte[count];
            System.arraycopy(data, offset, result, 0, count);
            return result;
        }
        return null;
    }

    public static GattCommand read(String uuid) {
        return new GattCommand(GattOperation.READ, uuid);
    }

    public static GattCommand write(String uuid, byte[] payload) {
        // A null payload yields a WRITE command whose payload is null.
        return new GattCommand(GattOperation.WRITE, uuid, payload, 0, payload != null ? payload.length : 0);
    }

    public static GattCommand enableNotifications(String uuid) {
        return new GattCommand(GattOperation.ENABLE_NOTIFICATIONS, uuid);
    }
}
