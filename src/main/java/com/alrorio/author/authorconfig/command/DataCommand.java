/*
 * Wraps raw or ASCII-text data in a 0x07, 0x02, 0x74 frame.
 */
package com.alrorio.author.authorconfig.command;

import java.nio.charset.Charset;

public final class DataCommand extends BiByteCommand {

    private byte[] payload;

    /**
     * Characters outside US-ASCII become the charset's replacement byte; a null string throws.
     */
    public DataCommand(String data) {
        this(data.getBytes(Charset.forName("US-ASCII")));
    }

    public DataCommand(byte[] data) {
        super((byte) 0x02, (byte) 0x74);
        this.payload = data;
    }

    /**
     * For "AB" this yields 5 bytes.
     */
    public byte[] toDataPacket() {
        return super.encode(payload);
    }

}
