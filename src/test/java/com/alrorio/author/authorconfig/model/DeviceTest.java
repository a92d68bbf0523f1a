/*
 * Checks how a device derives its tag count from its type and firmware text, and how it clamps a
 * low RSSI reading.
 */
package com.alrorio.author.authorconfig.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeviceTest {

    /**
     * Fixes the address and serial so that only type and firmware vary.
     */
    private static int tagsFor(Device.DeviceType type, String firmware) {
        Device device = new Device("00:11:22:33:44:55", "12345678", type, -60, true);
        device.setFirmwareVersion(firmware);
        return device.getTagCount();
    }

    @Test
    public void tagCountIsFourFromFirmwareFiveOn() {
        // "12" gives 4, so versions compare as numbers, not text. "5.0.1" and null fall back to 2,
        // and both label types give 0 whatever the firmware.
        assertEquals(4, tagsFor(Device.DeviceType.KLB2, "5.0"));
        assertEquals(4, tagsFor(Device.DeviceType.RAPIRA2, "12"));
        assertEquals(2, tagsFor(Device.DeviceType.IGLA2, "4.99"));
        assertEquals(2, tagsFor(Device.DeviceType.KLB2, "5.0.1"));
        assertEquals(2, tagsFor(Device.DeviceType.KLB2, null));
        assertEquals(0, tagsFor(Device.DeviceType.LABEL, "5.1"));
        assertEquals(0, tagsFor(Device.DeviceType.LABEL_PHONE, "5.1"));
    }

    @Test
    public void rssiAtOrBelowMinus100IsClamped() {
        Device device = new Device(Device.DeviceType.LABEL);
        // -100 is stored as -99, while -42 passes through unchanged.
        device.setRssi(-100);
        assertEquals(Integer.valueOf(-99), device.getRssi());
        device.setRssi(-42);
        assertEquals(Integer.valueOf(-42), device.getRssi());
    }
}
