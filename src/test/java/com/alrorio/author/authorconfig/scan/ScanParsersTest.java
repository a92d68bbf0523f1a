/*
 * Feeds hand-built advertisement records to the two scan parsers and checks label, presence and
 * level. ScanRecord accepts only a seven-byte manufacturer entry, while AdvertisementParser
 * accepts seven or eight bytes. Any other length gives the label "n/a".
 */
package com.alrorio.author.authorconfig.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScanParsersTest {

    /** Flags, then a manufacturer-specific entry holding the given bytes. */
    private static byte[] record(int... entry) {
        // The record holds three bytes for the flags structure, then the manufacturer structure's
        // length byte and its 0xFF type byte, then the entry. The length byte counts the type
        // byte, hence entry.length + 1.
        byte[] record = new byte[3 + 2 + entry.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (entry.length + 1);
        record[4] = (byte) 0xFF;
        for (int i = 0; i < entry.length; i++) {
            record[5 + i] = (byte) entry[i];
        }
        return record;
    }

    @Test
    public void scanRecordReadsLabelPresenceAndLevelFromSevenBytesOnly() {
        // After two 0xFF bytes, three big-endian bytes form the label, padded to six digits:
        // 0x01E240 is "123456" and 0x00002A is "000042". A 1 marks presence and 0x80 does not. The
        // last byte is a signed level, so 0xF0 reads as -16.
        ScanRecord tag = new ScanRecord(record(0xFF, 0xFF, 0x01, 0xE2, 0x40, 1, 55));
        assertEquals("123456", tag.getLabel());
        assertTrue(tag.isPresent());
        assertEquals(55, tag.getSignalLevel());

        ScanRecord absent = new ScanRecord(record(0xFF, 0xFF, 0, 0, 0x2A, 0x80, 0xF0));
        assertEquals("000042", absent.getLabel());
        assertFalse(absent.isPresent());
        assertEquals(-16, absent.getSignalLevel());

        ScanRecord eight = new ScanRecord(record(0xFF, 0xFF, 0, 0x01, 0xE2, 0x40, 1, 55));
        assertEquals("n/a", eight.getLabel());
        assertFalse(eight.isPresent());
        assertEquals("n/a", new ScanRecord(record(1, 2, 3)).getLabel());
    }

    @Test
    public void advertisementParserReadsSevenAndEightByteEntries() {
        AdvertisementParser seven = new AdvertisementParser(record(0xFF, 0xFF, 0x01, 0xE2, 0x40, 1, 55));
        assertEquals("123456", seven.getLabel());
        assertTrue(seven.hasLevel());
        // Eight-byte entries carry a four-byte label padded to eight digits, 0x00BC614E being
        // 12345678. A 3 in the seventh byte reports a level, and 0x80 there reports none.
        AdvertisementParser eight = new AdvertisementParser(record(0xFF, 0xFF, 0, 0xBC, 0x61, 0x4E, 3, 0));
        assertEquals("12345678", eight.getLabel());
        assertTrue(eight.hasLevel());
        assertFalse(new AdvertisementParser(record(0xFF, 0xFF, 0, 0xBC, 0x61, 0x4E, 0x80, 0)).hasLevel());
        // Nine bytes match neither form.
        AdvertisementParser other = new AdvertisementParser(record(0xFF, 0xFF, 1, 2, 3, 4, 5, 6, 7));
        assertEquals("n/a", other.getLabel());
        assertFalse(other.hasLevel());
    }
}
