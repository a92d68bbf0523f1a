/*
 * Encodes an on/off mode for a given type byte under the command bytes 0x01, 0x75.
 */
package com.alrorio.author.authorconfig.command;

import android.util.Log;

public final class ModeCommand extends TypedCommandBase {

    private boolean enabled;

    public ModeCommand(byte type, boolean enabled) {

        super((byte) 0x01, (byte) 0x75, type);

        Log.i("TestWrightBooleanComman", " TestWrightBooleanCommand(byte type, boolean enabled) ");

        this.enabled = enabled;
    }

    public byte[] toModePacket() {
        // Unlike the toggle commands, "off" is sent as 0x02 rather than 0x00.
        return super.encodeWithParam(enabled ? (byte) 0x01 : (byte) 0x02);
    }

}
