/*
 * Decodes a label, presence flag and signal level from 7-byte manufacturer-specific entries (type
 * 0xFF) in an advertisement record. Defaults remain "n/a", false and 0 when no such entry is
 * found.
 */
package com.alrorio.author.authorconfig.scan;

import com.alrorio.author.authorconfig.codec.ByteStrings;
import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;

import java.util.List;

public final class ScanRecord {

    private String label = "n/a";
    private boolean present;
    private int signalLevel;

    public ScanRecord(byte[] record) {
        ADPayloadParser decoder = ADPayloadParser.getInstance();
        List<ADStructure> entries = decoder.parse(record);
        // When several entries match, the last one wins.
        for (ADStructure entry : entries) {
            // manufacturer-specific data
            if (entry.getType() == 0xFF) {
                byte[] payload = entry.getData();
                // Only 7-byte payloads are decoded; 8-byte ones are skipped here.
                if (payload.length == 7) parseRecord(payload);
            }
        }
    }

    public String getLabel() {
        return label;
    }

    public boolean isPresent() {
        return present;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    /**
     * The label comes from indexes 2–4, presence from index 5 and signal level from index 6.
     */
    private void parseRecord(byte[] bytes) {
        label = ByteStrings.toPaddedDecimal(new byte[] {bytes[2], bytes[3], bytes[4]});
        // Signed compare: 0x01 to 0x7F mean present, while 0x00 and 0x80 to 0xFF do not.
        present = bytes[5] > 0;
        // Sign-extended, so 0xC8 becomes -56.
        signalLevel = bytes[6];
    }

}
