/*
 * Keeps the two code bytes and the type byte of one command and builds its outgoing frame behind a
 * fixed 0x07 lead byte, adding the single parameter a caller supplies.
 */
package com.alrorio.author.authorconfig.command;

/**
 * Frames a command as 0x07, two code bytes and a type byte.
 */
public abstract class TypedCommandBase {

    private byte firstByte;
    private byte secondByte;
    private byte type;

    TypedCommandBase(byte b1, byte b2, byte type) {
        firstByte = b1;
        secondByte = b2;
        this.type = type;
    }

    /**
     * Always returns 5 bytes: 0x07, the two code bytes, the type, then one parameter byte.
     */
    byte[] encodeWithParam(byte param) {
        return new byte[] {(byte) 0x07, firstByte, secondByte, type, param};
    }

}
