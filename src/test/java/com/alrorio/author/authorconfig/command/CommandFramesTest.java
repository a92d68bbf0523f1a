/*
 * Pins the exact bytes each command class frames, using bytes(...) to write the expected arrays.
 * Every frame starts with 7, then 1 or 2, then a code byte, then any id and value bytes. The
 * settings-screen commands are checked in one test and the two password commands in the other.
 */
package com.alrorio.author.authorconfig.command;

import static com.alrorio.author.authorconfig.AppRun.bytes;
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandFramesTest {

    @Test
    public void framesTheSettingsScreenSends() {
        // In the mode packet a true flag sends 1 and false sends 2, while the plain and typed
        // toggles send 1 and 0.
        assertArrayEquals(bytes(7, 1, 0x75, 13, 1), new ModeCommand((byte) 13, true).toModePacket());
        assertArrayEquals(bytes(7, 1, 0x75, 13, 2), new ModeCommand((byte) 13, false).toModePacket());
        assertArrayEquals(bytes(7, 1, 0x71, 1), new ToggleCommand(true).toToggleCommandPacket());
        assertArrayEquals(bytes(7, 1, 0x71, 0), new ToggleCommand(false).toToggleCommandPacket());
        assertArrayEquals(bytes(7, 1, 0x76, 35, 1), new ToggleCommandWithType((byte) 35, true).toTypedTogglePacket());
        assertArrayEquals(bytes(7, 1, 0x76, 13, 0), new ToggleCommandWithType((byte) 13, false).toTypedTogglePacket());
        assertArrayEquals(bytes(7, 1, 0x70), new PingCommand().toPingPacket());
        assertArrayEquals(bytes(7, 2, 0x57), new StatusQueryCommand().toStatusQueryPacket());
        assertArrayEquals(bytes(7, 2, 0x74, '0', '4', '2'), new DataCommand("042").toDataPacket());
    }

    @Test
    public void parameterFramesCarryTheValueOnlyWhenWriting() {
        // PasswordCommand's frame ends with one zero plus a zero per value byte but never carries
        // the value itself. KeyedPasswordCommand appends the value after a single zero, and with
        // an empty value it leaves just the id and that zero.
        assertArrayEquals(bytes(7, 2, 0x76, 31, 0, 0), new PasswordCommand((byte) 31, bytes(1)).toPasswordPacket());
        assertArrayEquals(bytes(7, 2, 0x76, 33, 0, 0, 0), new PasswordCommand((byte) 33, bytes(9, 9)).toPasswordPacket());
        assertArrayEquals(bytes(7, 2, 0x75, 31, 0, 210), new KeyedPasswordCommand((byte) 31, bytes(210)).toKeyedPasswordPacket());
        assertArrayEquals(bytes(7, 2, 0x75, 27, 0), new KeyedPasswordCommand((byte) 27, new byte[0]).toKeyedPasswordPacket());
    }
}
