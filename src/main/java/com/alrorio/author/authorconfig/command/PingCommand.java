/*
 * Builds the fixed 3-byte frame 0x07, 0x01, 0x70.
 */
package com.alrorio.author.authorconfig.command;

public final class PingCommand extends BiByteCommand {

    public PingCommand() {
        super((byte) 0x01, (byte) 0x70);
    }

    /**
     * Passing null selects the header-only branch.
     */
    public byte[] toPingPacket() {
        return super.encode(null);
    }

}
