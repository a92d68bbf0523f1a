/*
 * Checks the static parse methods of three response types against good frames and every kind of
 * rejection. A valid response is exactly four bytes: any first byte, 0x07, the type's code, then
 * the value. parse returns null rather than throwing for null input, a wrong length, a wrong code
 * or a wrong second byte.
 */
package com.alrorio.author.authorconfig.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResponseParsersTest {

    @Test
    public void modeResponseReadsModeFromAFourByteCode74Frame() {
        // The first byte is ignored, as both 0 and 9 parse.
        assertTrue(ModeResponse.parse(new byte[] {0, 0x07, 0x74, 1}).isModeOne());
        assertTrue(ModeResponse.parse(new byte[] {9, 0x07, 0x74, 2}).isModeTwo());
        // Values other than 1 and 2 still parse but report neither mode.
        ModeResponse other = ModeResponse.parse(new byte[] {0, 0x07, 0x74, 3});
        assertFalse(other.isModeOne());
        assertFalse(other.isModeTwo());
        assertNull(ModeResponse.parse(null));
        assertNull(ModeResponse.parse(new byte[] {0, 0x07, 0x74}));
        assertNull(ModeResponse.parse(new byte[] {0, 0x07, 0x74, 1, 0}));
        assertNull(ModeResponse.parse(new byte[] {0, 0x07, 0x70, 1}));
        assertNull(ModeResponse.parse(new byte[] {0, 0x06, 0x74, 1}));
    }

    @Test
    public void enabledResponseIsOnOnlyForExactlyOne() {
        assertTrue(EnabledResponse.parse(new byte[] {0, 0x07, 0x70, 1}).isEnabled());
        assertFalse(EnabledResponse.parse(new byte[] {0, 0x07, 0x70, 2}).isEnabled());
        assertNull(EnabledResponse.parse(null));
        assertNull(EnabledResponse.parse(new byte[] {0, 0x07, 0x71, 1}));
        assertNull(EnabledResponse.parse(new byte[] {0, 0x07, 0x70, 1, 1}));
    }

    @Test
    public void toggleResponseNeedsCode71() {
        assertTrue(ToggleResponse.parse(new byte[] {0, 0x07, 0x71, 1}).isEnabled());
        assertFalse(ToggleResponse.parse(new byte[] {0, 0x07, 0x71, 0}).isEnabled());
        assertNull(ToggleResponse.parse(null));
        assertNull(ToggleResponse.parse(new byte[] {0, 0x07, 0x70, 1}));
        // A frame missing its leading byte is rejected even though 0x07 and 0x71 appear in order.
        assertNull(ToggleResponse.parse(new byte[] {0x07, 0x71, 1}));
    }
}
