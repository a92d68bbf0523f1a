package com.alrorio.author.authorconfig.codec;

import java.math.BigInteger;

/**
 * Utilities for handling conversion to and from strings.
 */
public final class ByteStrings {

    /**
     * Converts binary data to printable hex representation.
     *
     * @param bytes binary data
     * @return data presented by printable characters
     */
    public static String toHex(final byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (final byte b : bytes) {
            // Each byte gives exactly two lowercase hex digits, negative ones included: (byte)
            // 0xFF becomes "ff".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * Converts binary data, read as a signed big-endian number, to its decimal representation.
     * The result is left-padded with zeros up to twice the input length, the zeros after a minus
     * sign; longer results are returned unpadded.
     *
     * @param bytes binary data
     * @return data presented by printable characters
     */
    public static String toPaddedDecimal(final byte[] bytes) {
        // An empty array throws NumberFormatException. Example: {0x01, 0x00} is 256, padded to
        // length 4 as "0256"; {0xFF, 0xFF} is -1, padded as "-001".
        String str = new BigInteger(bytes).toString();
        StringBuilder sb = new StringBuilder(str);
        int leadingLen = bytes.length * 2 - str.length();
        for (int i = 0; i < leadingLen; i++) {
            sb.insert(str.startsWith("-") ? 1 : 0, "0");
        }
        return sb.toString();
    }

    /**
     * Parses decimal string to integer.
     *
     * @param str decimal string
     * @return parsed value
     */
    public static int parseDecimal(final String str) {
        // Non-decimal or out-of-int-range input throws NumberFormatException.
        return Integer.parseInt(str);
    }

    /**
     * Parses hex string to integer.
     *
     * @param str hex string
     * @return parsed value
     */
    public static int parseHex(final String str) {
        // Parsed as a long and then narrowed, so eight hex digits fit: "ffffffff" gives -1 where
        // Integer.parseInt would throw.
        return (int) Long.parseLong(str, 16);
    }
}
