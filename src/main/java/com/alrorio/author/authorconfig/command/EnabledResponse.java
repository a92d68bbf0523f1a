/*
 * Reads a 4-byte 0x70 reply into a single on/off flag.
 */
package com.alrorio.author.authorconfig.command;

public final class EnabledResponse extends ResponseBase {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    private EnabledResponse(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns null unless checkFrame accepts the frame.
     */
    public static EnabledResponse parse(byte[] data) {
        if (!checkFrame(data, (byte) 0x70, 4)) return null;
        // Only a value of exactly 1 counts as enabled; 0, 2 or anything else reads as false.
        return new EnabledResponse(data[3] == 1);
    }

}
