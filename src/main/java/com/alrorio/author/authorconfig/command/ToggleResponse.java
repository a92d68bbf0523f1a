/*
 * Reads a 4-byte 0x71 reply into an on/off flag, the same code ToggleCommand sends.
 */
package com.alrorio.author.authorconfig.command;

public final class ToggleResponse extends ResponseBase {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    private ToggleResponse(boolean enabled) {
        this.enabled = enabled;
    }

    public static ToggleResponse parse(byte[] data) {
        if (!checkFrame(data, (byte) 0x71, 4)) return null;
        // Only 0x01 means enabled; every other value reads as false.
        return new ToggleResponse(data[3] == (byte) 0x01);
    }

}
