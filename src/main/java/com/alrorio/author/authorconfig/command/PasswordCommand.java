/*
 * Frames a type byte and password under 0x07, 0x02, 0x76 using the five-byte header encoder.
 */
package com.alrorio.author.authorconfig.command;

import android.util.Log;

public final class PasswordCommand extends TriByteCommand {

    private byte[] password;

    /**
     * The password must be non-null, because its length is read for the log line.
     */
    public PasswordCommand(byte type, byte[] pass)
    {
        super((byte) 0x02, (byte) 0x76, type);
        Log.e("TestWrightBooleanComman", " TestWrightBooleanCommand(byte type, boolean enabled)   password = " + pass + "  password.length " + pass.length);
        password = pass;
    }

    /**
     * A 6-byte password yields an 11-byte array whose last 6 bytes are zero.
     */
    public byte[] toPasswordPacket() {
        return super.encode(password);
    }

}
