/*
 * Frames a type byte and password bytes after the header 0x07, 0x02, 0x75, 0x00, with the full
 * password copied in.
 */
package com.alrorio.author.authorconfig.command;

import android.util.Log;

public final class KeyedPasswordCommand extends TriByteDataCommand {

    private byte[] password;

    /**
     * The password must be non-null, because its length is read for the log line.
     */
    public KeyedPasswordCommand(byte type, byte[] pass)
    {
        super((byte) 0x02, (byte) 0x75, type);
        Log.e("TestWrightBooleanComman", " TestWrightBooleanCommand(byte type, boolean enabled)   password = " + pass + "  password.length " + pass.length);
        password = pass;
    }

    /**
     * A 4-byte password gives a 9-byte frame.
     */
    public byte[] toKeyedPasswordPacket() {
        return super.encode(password);
    }

}
