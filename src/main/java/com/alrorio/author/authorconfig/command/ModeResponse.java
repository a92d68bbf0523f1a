/*
 * Decodes a 4-byte 0x74 reply whose last byte selects a mode.
 */
package com.alrorio.author.authorconfig.command;

public final class ModeResponse extends ResponseBase {

    private byte mode;

    /**
     * The raw byte is kept, so a value other than 1 or 2 makes both checks false.
     */
    public boolean isModeOne()
    {
        if(mode == 1)
            return true;
        else return false;
    }
    public boolean isModeTwo()
    {
        if(mode == 2)
            return true;
        else return false;
    }

    private ModeResponse(byte m) {
        mode = m;
    }

    /**
     * Returns null unless the frame is 4 bytes long with 0x07 and 0x74 at indexes 1 and 2.
     */
    public static ModeResponse parse(byte[] data) {
        if (!checkFrame(data, (byte) 0x74, 4)) return null;
        return new ModeResponse(data[3]);
    }

}
