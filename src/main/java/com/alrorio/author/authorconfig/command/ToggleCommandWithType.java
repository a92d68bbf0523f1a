/*
 * Encodes an on/off flag for a given type byte under the command bytes 0x01, 0x76.
 */
package com.alrorio.author.authorconfig.command;

import android.util.Log;

public final class ToggleCommandWithType extends TypedCommandBase {

    private boolean enabled;

    public ToggleCommandWithType(byte type, boolean enabled) {

        super((byte) 0x01, (byte) 0x76, type);

        Log.i("TestWrightBooleanComman", " TestWrightBooleanCommand(byte type, boolean enabled) ");

        this.enabled = enabled;
    }

    public byte[] toTypedTogglePacket() {
        // Enabled is sent as 0x01 and disabled as 0x00, while ModeCommand sends 0x02 for off.
        return super.encodeWithParam(enabled ? (byte) 0x01 : (byte) 0x00);
    }

}
