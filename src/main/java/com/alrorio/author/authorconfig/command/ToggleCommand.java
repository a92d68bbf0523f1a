/*
 * Builds a 4-byte on/off frame 0x07, 0x01, 0x71 followed by 1 or 0.
 */
package com.alrorio.author.authorconfig.command;

public final class ToggleCommand extends BiByteCommand {

    private boolean enabled;

    public ToggleCommand(boolean enabled) {
        super((byte) 0x01, (byte) 0x71);
        this.enabled = enabled;
    }

    public byte[] toToggleCommandPacket() {
        // Enabled maps to 0x01 and disabled to 0x00.
        return super.encodeWithParam(enabled ? (byte) 0x01 : (byte) 0x00);
    }

}
