/*
 * Builds outgoing command frames that start with 0x07 and two fixed command bytes, optionally
 * followed by a payload or a single parameter byte.
 */
package com.alrorio.author.authorconfig.command;

public abstract class BiByteCommand {

    private byte firstByte;
    private byte secondByte;

    BiByteCommand(byte b1, byte b2) {
        firstByte = b1;
        secondByte = b2;
    }

    /**
     * With a null or empty payload the frame is just the 3-byte header; otherwise the payload is
     * copied after it, so {0x41, 0x42} gives a 5-byte frame.
     */
    byte[] encode(byte[] payload) {
        if (payload == null || payload.length == 0) {
            return new byte[] {(byte) 0x07, firstByte, secondByte};
        }
        else {
            byte[] raw = new byte[payload.length + 3];
            raw[0] = (byte) 0x07;
            raw[1] = firstByte;
            raw[2] = secondByte;
            for (int i = 0; i < payload.length; i++) {
                raw[i + 3] = payload[i];
            }
            return raw;
        }
    }

    /**
     * Always yields 4 bytes: the header plus the given parameter.
     */
    byte[] encodeWithParam(byte param) {
        return new byte[] {(byte) 0x07, firstByte, secondByte, param};
    }

}
