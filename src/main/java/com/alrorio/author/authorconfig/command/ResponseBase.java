package com.alrorio.author.authorconfig.command;

public abstract class ResponseBase {

    // Accepts a frame of the given length whose second byte is 0x07 and third byte is the expected code.
    protected static boolean checkFrame(byte[] data, byte second, int length) {
        // Byte 0 is never checked. Null or wrong-length input fails before any indexing.
        if (data != null && data.length == length
                && data[1] == (byte) 0x07 && data[2] == second) return true;
        else return false;
    }

}
