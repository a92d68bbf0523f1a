/*
 * Builds the fixed 3-byte frame 0x07, 0x02, 0x57 with no payload.
 */
package com.alrorio.author.authorconfig.command;

public final class StatusQueryCommand extends BiByteCommand {

    public StatusQueryCommand() {
        super((byte) 0x02, (byte) 0x57);
    }

    public byte[] toStatusQueryPacket() {
        return super.encode(null);
    }

}
