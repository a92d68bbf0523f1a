/*
 * Turns a scan result into a Device, choosing a decoder by the kind that DeviceTypes derives from
 * the advertised name. LABEL devices are decoded through ScanRecord, which gives a presence flag
 * and a signal level. KLB2, IGLA2 and RAPIRA2 go through AdvertisementParser, whose level check is
 * passed on. Null is returned for an unknown name, for LABEL_PHONE and for any other kind, so
 * callers must handle it.
 */
package com.alrorio.author.authorconfig.scan;

import android.bluetooth.BluetoothDevice;

import com.alrorio.author.authorconfig.model.Device;
import com.alrorio.author.authorconfig.model.Device.DeviceType;
import com.alrorio.author.authorconfig.model.DeviceTypes;
import com.alrorio.author.authorconfig.model.DeviceTypes.DeviceKind;

public final class DeviceInfoFactory {

    /**
     * The three typed kinds share one path that differs only in the DeviceType passed in.
     */
    public static Device create(BluetoothDevice device, int rssi, byte[] record) {
        DeviceKind kind = DeviceTypes.fromName(device.getName());
        if (kind == null) return null;
        if (kind == DeviceKind.LABEL) {
            return createLabelInfo(device, rssi, record);
        } else if (kind == DeviceKind.LABEL_PHONE) {
            // LABEL_PHONE is recognised, but no Device is made for it.
            return null;
        } else if (kind == DeviceKind.KLB2) {
            return createWithType(DeviceType.KLB2, device, rssi, record);
        } else if (kind == DeviceKind.IGLA2) {
            return createWithType(DeviceType.IGLA2, device, rssi, record);
        } else if (kind == DeviceKind.RAPIRA2) {
            return createWithType(DeviceType.RAPIRA2, device, rssi, record);
        } else return null;
    }

    /**
     * Uses the six-argument Device constructor, carrying presence and signal level from the 7-byte
     * record.
     */
    private static Device createLabelInfo(BluetoothDevice device, int rssi, byte[] record) {
        ScanRecord scanRecord = new ScanRecord(record);
        return new Device(device.getAddress(), scanRecord.getLabel(), DeviceType.LABEL, rssi,
                scanRecord.isPresent(), scanRecord.getSignalLevel());
    }

    /**
     * Uses the five-argument Device constructor; the last argument is true only when the decoded
     * level is positive.
     */
    private static Device createWithType(DeviceType type, BluetoothDevice device, int rssi,
            byte[] record) {
        AdvertisementParser parser = new AdvertisementParser(record);
        return new Device(device.getAddress(), parser.getLabel(), type, rssi, parser.hasLevel());
    }

}
