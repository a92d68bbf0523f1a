/*
 * Extracts a label and a level from the manufacturer-specific entries (type 0xFF) of a raw
 * advertisement record. Each entry of 7 or 8 bytes is decoded; label bytes start at index 2 and
 * the level byte follows them. If no entry matches, the label stays "n/a" and the level stays 0.
 */
package com.alrorio.author.authorconfig.scan;

import com.alrorio.author.authorconfig.codec.ByteStrings;
import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;

import java.util.List;

public final class AdvertisementParser {

    private String label = "n/a";
    /**
     * Taken from a signed byte, so it ranges from -128 to 127.
     */
    private int level;

    public AdvertisementParser(byte[] record) {
        ADPayloadParser decoder = ADPayloadParser.getInstance();
        List<ADStructure> entries = decoder.parse(record);
        // Later matching entries overwrite values set by earlier ones.
        for (ADStructure entry : entries) {
            // manufacturer-specific data, 7 or 8 bytes long
            if (entry.getType() == 0xFF) {
                byte[] payload = entry.getData();
                // Entries of any other length are ignored.
                if (payload.length == 7) parseShortRecord(payload);
                else if (payload.length == 8) parseLongRecord(payload);
            }
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * Raw bytes 0x80 and above are negative, so they also give false.
     */
    public boolean hasLevel() {
        return level > 0;
    }

    private void parseShortRecord(byte[] bytes) {
        label = ByteStrings.toPaddedDecimal(new byte[] {bytes[2], bytes[3], bytes[4]});
        // The 7-byte layout takes the label from indexes 2–4 and the level from index 5.
        level = bytes[5];
    }

    private void parseLongRecord(byte[] bytes) {
        label = ByteStrings.toPaddedDecimal(new byte[] {bytes[2], bytes[3], bytes[4], bytes[5]});
        // The 8-byte layout takes the label from indexes 2–5 and the level from index 6.
        level = bytes[6];
    }

}
