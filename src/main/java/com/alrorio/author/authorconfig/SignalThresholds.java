/*
 * Holds three constant byte tables: four SENSITIVITY_LEVELS, three SIGNAL_LEVELS, and five
 * CHARGE_LEVELS running from 0 to 80 in steps of 20.
 */
package com.alrorio.author.authorconfig;

public final class SignalThresholds {

    public static final byte[] SENSITIVITY_LEVELS = new byte[] {
            (byte) 0xbf, (byte) 0xba, (byte) 0xb5, (byte) 0xb0
    };

    public static final byte[] SIGNAL_LEVELS = new byte[] {
            (byte) 0xa6, (byte) 0xc4, (byte) 0xe2
    };

    public static final byte[] CHARGE_LEVELS = new byte[] {
            0, (byte) 20, (byte) 40, (byte) 60, (byte) 80
    };

}
