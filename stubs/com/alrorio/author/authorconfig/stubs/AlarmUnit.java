/*
 * Stand-in for an alarm unit or tag (a device), written from what the app sends and reads; it
 * plays the unit through Robolectric's Bluetooth shadows. It advertises its name, serial and level
 * in a manufacturer-specific entry, offers the characteristics the app names, answers reads with
 * its stored values, stores plain writes, and computes a reply to each NUS frame from the frame
 * and its state. KLB2 and IGLA2 answer the service-mode ping and toggle; RAPIRA2 and tags answer in
 * parameter frames only.
 */
package com.alrorio.author.authorconfig.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrorio.author.authorconfig.codec.ByteStuffing;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AlarmUnit {

    public static final String NUS_WRITE = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    public static final String NUS_NOTIFY = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    public static final String SENSITIVITY = "6c450002-7d38-4ea4-b668-95d688024249";
    public static final String ALARM_LEVEL = "6c470002-7d38-4ea4-b668-95d688024249";
    public static final String TAG_INDEX = "6c460002-7d38-4ea4-b668-95d688024249";
    public static final String TAG_RSSI = "6c460003-7d38-4ea4-b668-95d688024249";
    public static final String TAG_BATTERY = "6c460004-7d38-4ea4-b668-95d688024249";
    public static final String TAG_TYPE = "6c460005-7d38-4ea4-b668-95d688024249";
    public static final String FIRMWARE = "00002a26-0000-1000-8000-00805f9b34fb";
    public static final String HARDWARE = "00002a27-0000-1000-8000-00805f9b34fb";
    public static final String BATTERY = "00002a19-0000-1000-8000-00805f9b34fb";
    public static final String TX_POWER = "00002a07-0000-1000-8000-00805f9b34fb";
    private static final String CONFIG_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";

    public final String name;
    public final String address;
    public final String serial;
    public final int level;
    private final String code;
    private final boolean answersPing;

    /** Parameter values by id, as the unit keeps them (unsigned byte values). */
    public final Map<Integer, Integer> parameters = new HashMap<>();
    /** Per tag index: RSSI, battery, type. A tag with RSSI 0 is out of range. */
    public final int[][] tags = new int[4][3];
    /** Every NUS frame the unit got, unstuffed, in order. */
    public final List<byte[]> received = new ArrayList<>();

    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Map<String, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public AlarmUnit(String name, String address, String serial, int level, String code) {
        this.name = name;
        this.address = address;
        this.serial = serial;
        this.level = level;
        this.code = code;
        String kind = name.trim().toUpperCase();
        answersPing = kind.equals("KLB2") || kind.equals("IGLA2");
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        service("6e400001-b5a3-f393-e0a9-e50e24dcca9e",
                characteristic(NUS_WRITE, write),
                characteristic(NUS_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        characteristics.get(NUS_NOTIFY).addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString(CONFIG_DESCRIPTOR), BluetoothGattDescriptor.PERMISSION_WRITE));
        service("6c450001-7d38-4ea4-b668-95d688024249",
                characteristic(SENSITIVITY, read | write), characteristic(ALARM_LEVEL, read | write),
                characteristic(TAG_INDEX, read | write), characteristic(TAG_RSSI, read),
                characteristic(TAG_BATTERY, read), characteristic(TAG_TYPE, read));
        service("0000180a-0000-1000-8000-00805f9b34fb",
                characteristic(FIRMWARE, read), characteristic(HARDWARE, read));
        service("0000180f-0000-1000-8000-00805f9b34fb", characteristic(BATTERY, read));
        service("00001804-0000-1000-8000-00805f9b34fb", characteristic(TX_POWER, read));
        setValue(SENSITIVITY, -70);
        setValue(ALARM_LEVEL, 7);
        setValue(BATTERY, 80);
        setValue(TX_POWER, -4);
        setText(FIRMWARE, "5.1");
        setText(HARDWARE, "2.0");
        tags[0] = new int[] {-60, 80, 0};
        setValue(TAG_INDEX, 0);
    }

    private void service(String uuid, BluetoothGattCharacteristic... chars) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : chars) {
            service.addCharacteristic(c);
        }
        services.add(service);
    }

    private BluetoothGattCharacteristic characteristic(String uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                properties, BluetoothGattCharacteristic.PERMISSION_READ
                        | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristics.put(uuid, c);
        return c;
    }

    /** Stores a one-byte value; the selected tag's readings follow TAG_INDEX. */
    public void setValue(String uuid, int value) {
        characteristics.get(uuid).setValue(new byte[] {(byte) value});
        if (uuid.equals(TAG_INDEX)) {
            int[] tag = tags[value & 3];
            characteristics.get(TAG_RSSI).setValue(new byte[] {(byte) tag[0]});
            characteristics.get(TAG_BATTERY).setValue(new byte[] {(byte) tag[1]});
            characteristics.get(TAG_TYPE).setValue(new byte[] {(byte) tag[2]});
        }
    }

    public void setText(String uuid, String text) {
        characteristics.get(uuid).setValue(text.getBytes(StandardCharsets.US_ASCII));
    }

    /** The stored one-byte value, signed. */
    public int value(String uuid) {
        return characteristics.get(uuid).getValue()[0];
    }

    public int parameter(int id) {
        Integer value = parameters.get(id);
        return value == null ? 0 : value;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The last NUS frame the unit got. */
    public byte[] lastFrame() {
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    /**
     * Advertising data: flags, complete local name, and a manufacturer-specific entry of 7 bytes
     * (serials of up to 6 digits) or 8 bytes: company id, serial as a signed big-endian number,
     * level, battery.
     */
    public byte[] scanRecord() {
        int size = serial.length() > 6 ? 4 : 3;
        byte[] number = new BigInteger(serial).toByteArray();
        byte[] entry = new byte[size + 4];
        entry[0] = (byte) 0xFF;
        entry[1] = (byte) 0xFF;
        for (int i = 0; i < size; i++) {
            int from = number.length - size + i;
            entry[2 + i] = from >= 0 ? number[from] : (byte) (number[0] < 0 ? 0xFF : 0);
        }
        entry[2 + size] = (byte) level;
        entry[3 + size] = (byte) value(BATTERY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {2, 0x01, 0x06}, 0, 3);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(entry.length + 1);
        out.write(0xFF);
        out.write(entry, 0, entry.length);
        // The record grows with the name and serial and is never capped, while legacy BLE
        // advertising data holds at most 31 bytes, so a long name passes here that could not be
        // advertised.
        return out.toByteArray();
    }

    /** Hands one advertisement to every LE scan the phone runs. */
    public void advertise(Context context, int rssi) {
        BluetoothAdapter adapter = Phone.adapter(context);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, rssi, scanRecord());
        }
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
        }
        // Notifications on NUS_NOTIFY are allowed from the moment of connection, and notifyFrame
        // calls the app's callback directly, whereas a BLE peripheral sends notifications only
        // after the client enables them by writing the 0x2902 configuration descriptor; a missing
        // descriptor write goes unnoticed here.
        shadow.allowCharacteristicNotification(characteristics.get(NUS_NOTIFY));
        gatt = newGatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link(app));
        radio.post(() -> shadow.notifyConnection(address));
    }

    /** Sends one frame to the app on the notify characteristic, byte-stuffed. */
    public void notifyFrame(byte[] frame) {
        radio.post(() -> {
            BluetoothGattCharacteristic out = characteristics.get(NUS_NOTIFY);
            out.setValue(ByteStuffing.stuff(frame));
            app.onCharacteristicChanged(gatt, out);
        });
    }

    /** Drops the connection from the unit's side. */
    public void disconnect() {
        radio.post(() -> shadowOf(gatt).notifyDisconnection(address));
    }

    private void written(BluetoothGattCharacteristic c) {
        String uuid = c.getUuid().toString();
        if (uuid.equals(NUS_WRITE)) {
            byte[] unstuffed = ByteStuffing.unstuff(c.getValue());
            onFrame(Arrays.copyOfRange(unstuffed, 1, unstuffed.length - 1));
        } else if (c.getValue().length == 1) {
            setValue(uuid, c.getValue()[0]);
        }
    }

    private void onFrame(byte[] frame) {
        received.add(frame);
        if (frame.length < 3 || frame[0] != 0x07) {
            return;
        }
        switch ((frame[1] & 0xFF) << 8 | (frame[2] & 0xFF)) {
            case 0x0274: // access code
                String given = new String(frame, 3, frame.length - 3, StandardCharsets.US_ASCII);
                notifyFrame(new byte[] {0, 0x07, 0x74, (byte) (given.equals(code) ? 1 : 2)});
                break;
            case 0x0170: // service mode query
                if (answersPing) {
                    notifyFrame(new byte[] {0, 0x07, 0x70, (byte) parameter(13)});
                }
                break;
            case 0x0171: // service mode set
                if (answersPing && frame.length > 3) {
                    parameters.put(13, (int) frame[3]);
                    notifyFrame(new byte[] {0, 0x07, 0x71, frame[3]});
                }
                break;
            case 0x0176: // parameter reads
            case 0x0276:
                if (frame.length > 3) {
                    notifyFrame(parameterFrame(0x76, frame[3]));
                }
                break;
            case 0x0175: // on/off parameter write: 1 on, 2 off
                if (frame.length > 4) {
                    parameters.put((int) frame[3], frame[4] == 1 ? 1 : 0);
                    if (frame[3] == 13) {
                        notifyFrame(parameterFrame(0x75, 13));
                    }
                }
                break;
            case 0x0275: // value parameter write
                if (frame.length > 5) {
                    parameters.put((int) frame[3], frame[5] & 0xFF);
                }
                break;
            case 0x0257: // status query: the unit ends the connection
                disconnect();
                break;
            default:
                break;
        }
    }

    private byte[] parameterFrame(int group, int id) {
        return new byte[] {0, 0x07, (byte) group, (byte) id, 0, 0, (byte) parameter(id)};
    }

    /** Hands the app's callback everything, seeing the writes on the way. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Link(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            to.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            written(c);
            to.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            to.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            to.onReadRemoteRssi(g, rssi, status);
        }
    }
}
