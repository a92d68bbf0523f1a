/*
 * Encodes bytes so that no zero appears inside a frame, then wraps the result between two zero
 * flag bytes; decoding reverses the escapes. A zero becomes the rolling code A, and a literal A or
 * B is escaped behind B; after an A or B escape, the matching code advances through an Lfsr.
 * Encoder and Decoder each start a fresh Lfsr with the same seeds, so a frame decodes only if its
 * bytes are fed in the same order they were encoded. unstuff does not remove the two zero flags
 * that stuff adds; they pass through as zero bytes.
 */
package com.alrorio.author.authorconfig.codec;

import java.util.Arrays;

/**
 * A class that cares about encoding and decoding data bytes to avoid codes conflicting
 * with end-of-data flags (zeros).
 */
public class ByteStuffing {

    /**
     * Encode byte array into stuffed byte array.
     *
     * @param bytes
     *              array to encode
     * @return
     *              encoded byte array
     */
    public static byte[] stuff(byte[] bytes) {
        // Encodes the whole array. With the default seeds, stuff({0x00}) gives {0x00, 0xC1, 0x00},
        // because a zero becomes code A.
        int start = 0;
        int end = bytes.length;
        byte[] b = encode(bytes, start, end);
        // The two extra slots hold the leading and trailing zero flags. The body between them
        // contains no zero, because codes A and B are never zero.
        byte[] res = new byte[b.length + 2];
        res[0] = 0;
        res[res.length - 1] = 0;
        for (int i = 0; i < b.length; i++) {
            res[i + 1] = b[i];
        }
        return res;
    }

    /**
     * The third argument is compared with the index as an exclusive end position, not as a count
     * from start.
     */
    public static byte[] encode(byte[] bytes, int start, int length) {
        return new Encoder().encodeBytes(bytes, start, length);
    }

    public static byte[] unstuff(byte[] bytes) {
        return decode(bytes, 0, bytes.length);
    }

    public static byte[] decode(byte[] bytes, int start, int length) {
        return new Decoder().decodeBytes(bytes, start, length);
    }

    private static class Decoder {

        private final Lfsr scrambler = new Lfsr();

        /**
         * An input-sized buffer is enough because each step consumes at least one input byte; pos
         * counts written positions and the array is trimmed to it.
         */
        private byte[] decodeBytes(final byte[] bytes, final int start, final int length) {
            byte[] result = new byte[bytes.length];
            int i = start;
            int pos = 0;
            while (i < length) {
                i += decodeByte(bytes, i, result, pos++);
            }
            return Arrays.copyOf(result, pos);
        }

        private int decodeByte(final byte[] inBytes, final int inPos,
                               final byte[] outBytes, final int outPos) {
            assert inBytes != null;
            assert outBytes != null;
            assert inPos >= 0 && inPos < inBytes.length;
            assert outPos >= 0 && outPos < outBytes.length;

            // Code A stands for an encoded zero and changes no state.
            if (inBytes[inPos] == scrambler.getValueA()) {
                outBytes[outPos] = 0;
                return 1;
            } else if (inBytes[inPos] == scrambler.getValueB()) {
                // B must be followed by another byte; a B in the last position throws
                // IllegalStateException.
                final int next = inPos + 1;
                if (next < inBytes.length) {
                    // The pair B,A decodes to a literal A. A then advances, mirroring the
                    // encoder's update after writing the same pair.
                    if (inBytes[next] == scrambler.getValueA()) {
                        outBytes[outPos] = scrambler.getValueA();
                        scrambler.updateValueA();
                        return 2;
                    } else if (inBytes[next] == scrambler.getValueB()) {
                        outBytes[outPos] = scrambler.getValueB();
                        scrambler.updateValueB();
                        return 2;
                    } else {
                        outBytes[outPos] = scrambler.getValueB();
                        outBytes[outPos + 1] = inBytes[next];
                        return 2;
                    }
                } else {
                    throw new IllegalStateException();
                }
            } else {
                outBytes[outPos] = inBytes[inPos];
                return 1;
            }
        }
    }

    private static class Encoder {

        private final Lfsr scrambler = new Lfsr();

        /**
         * Each input byte becomes at most two output bytes, so twice the input length always
         * suffices.
         */
        private byte[] encodeBytes(final byte[] bytes, final int start, final int length) {
            byte[] result = new byte[bytes.length * 2];
            int pos = 0;
            for (int i = start; i < length; i++) {
                pos += encodeByte(bytes, i, result, pos);
            }
            return Arrays.copyOf(result, pos);
        }

        private int encodeByte(final byte[] inBytes, final int inPos,
                               final byte[] outBytes, final int outPos) {
            assert inBytes != null;
            assert outBytes != null;
            assert inPos >= 0 && inPos < inBytes.length;
            assert outPos >= 0 && outPos < outBytes.length;

            // Example with default seeds: 0x00 becomes 0xC1, and a literal 0xC1 becomes 0xF8,
            // 0xC1. After that, A moves to a new value that is nonzero and differs from B.
            if (inBytes[inPos] == 0) {
                outBytes[outPos] = scrambler.getValueA();
                return 1;
            } else if (inBytes[inPos] == scrambler.getValueA()) {
                outBytes[outPos] = scrambler.getValueB();
                outBytes[outPos + 1] = scrambler.getValueA();
                scrambler.updateValueA();
                return 2;
            } else if (inBytes[inPos] == scrambler.getValueB()) {
                outBytes[outPos] = scrambler.getValueB();
                final int next = inPos + 1;
                // B is written twice, and B advances, when nothing ordinary follows it: at the end
                // of input or before a zero, A or B.
                if (next >= inBytes.length
                        || inBytes[next] == 0
                        || inBytes[next] == scrambler.getValueA()
                        || inBytes[next] == scrambler.getValueB()) {
                    outBytes[outPos + 1] = scrambler.getValueB();
                    scrambler.updateValueB();
                } else {
                    outBytes[outPos + 1] = inBytes[next];
                }
                return 2;
            } else {
                outBytes[outPos] = inBytes[inPos];
                return 1;
            }
        }
    }
}
