/*
 * Checks the byte-stuffing codec and the hex and decimal string helpers against fixed and randomly
 * generated inputs. assertRoundTrip is the shared check: it stuffs the input, verifies the frame
 * shape, then unstuffs and compares the body with the original. The two stuffing tests feed it
 * edge cases and seeded random data, while byteStrings pins exact text forms.
 */
package com.alrorio.author.authorconfig.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Random;

public class CodecTest {

    /**
     * A stuffed frame must start and end with a zero byte and hold none in between. unstuff keeps
     * those two delimiters, which is why only indices 1 to length-2 are compared with the input,
     * so even an empty input must produce at least the two delimiters.
     */
    private static void assertRoundTrip(byte[] data) {
        byte[] stuffed = ByteStuffing.stuff(data);
        assertEquals(0, stuffed[0]);
        assertEquals(0, stuffed[stuffed.length - 1]);
        for (int i = 1; i < stuffed.length - 1; i++) {
            assertNotEquals("zero inside the stuffed body", 0, stuffed[i]);
        }
        byte[] back = ByteStuffing.unstuff(stuffed);
        assertArrayEquals(data, Arrays.copyOfRange(back, 1, back.length - 1));
    }

    @Test
    public void stuffingRoundTripsZerosAndBothEscapeValues() {
        // The inputs mix zeros with runs and neighbours of 0xC1 and 0xF8, so repeated and adjacent
        // special values are covered.
        byte a = (byte) 0xC1;
        byte b = (byte) 0xF8;
        assertRoundTrip(new byte[0]);
        assertRoundTrip(new byte[] {0, 0, 0});
        assertRoundTrip(new byte[] {a, a, a, 0, a});
        assertRoundTrip(new byte[] {b, b, 0, b, a, b});
        assertRoundTrip(new byte[] {b, 0x12, a, 0x34, b});
        assertRoundTrip(new byte[] {0x07, 0x02, 0x74, '1', '2', '3', '4', '5', '6'});
    }

    @Test
    public void stuffingRoundTripsAnyBytes() {
        // The fixed seed 7 makes the 2000 cases repeat on every run. About half the bytes come
        // from the pool of special and boundary values and the rest are uniform over 0 to 255,
        // with lengths 0 to 39.
        Random random = new Random(7);
        byte[] pool = {0, (byte) 0xC1, (byte) 0xF8, 1, 0x7F, (byte) 0x80, (byte) 0xFF};
        for (int n = 0; n < 2000; n++) {
            byte[] data = new byte[random.nextInt(40)];
            for (int i = 0; i < data.length; i++) {
                data[i] = random.nextBoolean() ? pool[random.nextInt(pool.length)] : (byte) random.nextInt(256);
            }
            assertRoundTrip(data);
        }
    }

    @Test
    public void byteStrings() {
        assertEquals("00ff7f80", ByteStrings.toHex(new byte[] {0, (byte) 0xFF, 0x7F, (byte) 0x80}));
        // Padded decimal reads the bytes as one big-endian signed number padded to two digits per
        // byte: 0x0100 is 256, shown as "0256"; 0x0001E240 is 123456, shown as "00123456"; and
        // 0xFFFF is -1, shown as "-001", with the sign taking one of the four places.
        assertEquals("0256", ByteStrings.toPaddedDecimal(new byte[] {0x01, 0x00}));
        assertEquals("00123456", ByteStrings.toPaddedDecimal(new byte[] {0, 0x01, (byte) 0xE2, 0x40}));
        assertEquals("-001", ByteStrings.toPaddedDecimal(new byte[] {(byte) 0xFF, (byte) 0xFF}));
        assertEquals(210, ByteStrings.parseHex(ByteStrings.toHex(new byte[] {(byte) 210})));
        // Eight hex digits reach the sign bit, so "ffffffff" parses to -1 as a 32-bit int.
        assertEquals(-1, ByteStrings.parseHex("ffffffff"));
        assertEquals(42, ByteStrings.parseDecimal("42"));
    }
}
