/*
 * Holds the state of one scanned device or tag: its identity (MAC, serial, type), signal strength,
 * charge, firmware and label type. The setters for firmware, RSSI, sensitivity, charge and label
 * type first store the value, then call each registered DeviceListener synchronously, in list
 * order, with the new value. clearListeners empties that list. Type and firmware decide the
 * derived values returned by hasValidSerial, getTagCount and getDisplayName. A device can also
 * hold child devices, in a list that is handed out and replaced by reference.
 */
package com.alrorio.author.authorconfig.model;

import android.content.Context;
import android.util.Log;

import com.alrorio.author.authorconfig.R;

import java.util.ArrayList;

public class Device {

    /**
     * Nullable; HorizontalDeviceAdapter shows distinct icons for 0 and 1 and treats null as a
     * third case.
     */
    private Integer labelType;
    private String firmwareVersion;
    private String model;
    public enum DeviceType {
        KLB2, IGLA2, RAPIRA2, LABEL, LABEL_PHONE
    }
    private DeviceType type;
    private String serialNumber;
    private String macAddress;
    private Integer rssi;
    private boolean active;
    private int power;
    /**
     * Starts empty; getChildren returns this same list and setChildren swaps the reference, so
     * callers share it.
     */
    private ArrayList<Device> children = new ArrayList<>();
    private int sensitivity;
    private Integer charge;
    public interface DeviceListener {
        public void onSensitivityChanged(int sensitivity);
        public void onRssiChanged(Device device, Integer rssi);
        public void onFirmwareChanged(String firmwareVersion);
        public void onChargeChanged(Device device, Integer charge);
        public void onLabelTypeChanged(Device device, Integer labelType);
    }
    /**
     * Notified in insertion order, on the caller's thread, by every setter that fires events.
     */
    private ArrayList<DeviceListener> listeners = new ArrayList<DeviceListener>();

    private int alarmLevel;
    public Device(String macAddress, String serialNumber, DeviceType type, int rssi, boolean active) {
        this.macAddress = macAddress;
        this.serialNumber = serialNumber;
        this.type = type;
        this.active = active;
        this.rssi = rssi;
    }
     /**
      * Leaves MAC, serial, RSSI and charge null and active false, so getRssi and getCharge return
      * null until they are set.
      */
     public Device(DeviceType type) {
        this.type = type;
     }
    /**
     * Delegates the common fields, then sets charge, which stays null in the other constructors.
     */
    public Device(String macAddress, String serialNumber, DeviceType type, int rssi, boolean active,int charge) {
        this(macAddress, serialNumber, type, rssi, active);
        this.charge = charge;
    }

    /**
     * True only for the three hardware types with a serial of exactly eight characters; label
     * types and a null serial give false.
     */
    public boolean hasValidSerial() {
        return (type == DeviceType.KLB2 || type == DeviceType.IGLA2 || type == DeviceType.RAPIRA2)
                && serialNumber != null && serialNumber.length() == 8;
    }


    /**
     * The number of tags to poll. Label types always report 0. Other types parse the firmware
     * version as a float: "5.1" gives 4 and "4.9" gives 2.
     */
    public int getTagCount() {
        if (type == DeviceType.LABEL || type == DeviceType.LABEL_PHONE) {
            return 0;
        }
        // A null firmware version also makes parseFloat throw, so an unset version falls through
        // to the default of 2.
        try {
            float version = Float.parseFloat(getFirmwareVersion());
            return (version >= 5.0f) ? 4 : 2;
        } catch (Exception e) {
        }
        return 2;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        // The field is assigned before notifying, so a listener that calls getFirmwareVersion sees
        // the new value.
        for (DeviceListener listener : listeners) {
            listener.onFirmwareChanged(firmwareVersion);
        }
    }

    public String getModel() {
        return model;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Hardware types return fixed names, and only LABEL_PHONE reads a localized string, so context
     * goes unused for the other types.
     */
    public String getDisplayName(Context context) {
        switch (type) {
            case KLB2:
                return "KLB2";
            case IGLA2:
                return "IGLA2";
            case RAPIRA2:
                return "RAPIRA2";
            case LABEL:
                return "Demo Label";
            case LABEL_PHONE:
                return context.getString(R.string.device_phone_tag);

            default:
                return context.getString(R.string.device_common);
        }
    }

    public Integer getRssi() {
        return rssi;
    }

    /**
     * Readings at or below -100 are clamped to -99, so -105 and -100 both store -99. Listeners get
     * the clamped value, and null passes through unchanged.
     */
    public void setRssi(Integer rssi) {
        if (rssi != null && rssi <= -100) {
            rssi = -99;
        }
        this.rssi = rssi;
        for (DeviceListener listener : listeners) {
            listener.onRssiChanged(this, rssi);
        }
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
        for (DeviceListener listener : listeners) {
            listener.onSensitivityChanged(sensitivity);
        }
    }


    /**
     * After this call the setters still update state but notify no one.
     */
    public void clearListeners() {
        listeners.clear();
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public DeviceType getType() {
        return type;
    }


    public Integer getCharge() {
        Log.d(" ++++++++-------  "," getCharge  charge = "+charge);
        return charge;
    }

    /**
     * @param charge
     * Сетер для зарядки
     */
    public void setCharge( Integer charge) {
        Log.d(" ++++++++-------  "," setCharge  charge = "+charge);
        this.charge = charge;

        // Listeners receive this device as well as the new charge, so one listener can serve
        // several devices.
        for (DeviceListener listener : listeners) {
            listener.onChargeChanged(this, charge);
        }
    }
    public Integer getLabelType() {
        Log.d(" ++++++++-------  "," getLabelType  LabelType = "+labelType);
        return labelType;
    }

    public void setLabelType( Integer labelType) {
        Log.d(" ++++++++-------  "," setLabelType  LabelType = "+labelType);
        this.labelType = labelType;

        for (DeviceListener listener : listeners) {
            listener.onLabelTypeChanged(this, labelType);
        }
    }
    public int getPower() {
        return power;
    }

    public boolean isActive() {
        return active;
    }
    public ArrayList<Device> getChildren(){
        return children;
    }
    public void setChildren(ArrayList<Device> children){
        this.children = children;
    }

}
