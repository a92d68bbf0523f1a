/*
 * Holds the two rolling escape codes A and B used by ByteStuffing and advances either one from a
 * four-byte shift register seeded with fixed constants. Each update draws register outputs until
 * one is nonzero and differs from the other code, so A and B stay distinct and nonzero.
 */
package com.alrorio.author.authorconfig.codec;

class Lfsr {

    private byte valueA;
    private byte valueB;
    private byte r0 = 0x15;
    private byte r1 = (byte) 0xE5;
    private byte r2 = (byte) 0xb5;
    private byte r3 = 0x33;

    public Lfsr() {
        this((byte) 0xC1, (byte) 0xF8);
    }

    public Lfsr(final byte valueA, final byte valueB) {
        this.valueA = valueA;
        this.valueB = valueB;
    }

    private byte nextState(final byte excluded) {
        byte result;
        do {
            final byte r = (byte) (r0 ^ (r0 << 3));
            r0 = r1;
            r1 = r2;
            r2 = r3;
            // Masking with 0xFF makes the right shifts act on the unsigned 8-bit value; the byte
            // cast keeps only the low eight bits.
            r3 = (byte) ((r3 ^ ((r3 & 0xFF) >>> 5)) ^ ((r & 0xFF) >>> 2) ^ r);
            result = r3;
        } while (result == 0 || result == excluded);
        return result;
    }

    public void updateValueA() {
        valueA = nextState(valueB);
    }

    public void updateValueB() {
        valueB = nextState(valueA);
    }

    public byte getValueA() {
        return valueA;
    }

    public byte getValueB() {
        return valueB;
    }
}
