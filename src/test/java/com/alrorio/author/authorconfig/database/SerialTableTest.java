/*
 * Checks the serial table over a Robolectric-backed database. DbLoader is built on the helper
 * before the table is used, and each SerialTable wraps the same helper, so new instances read what
 * earlier ones stored. The second test reloads with DbLoader and inspects the log to show that
 * serials are logged but their codes are not.
 */
package com.alrorio.author.authorconfig.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SerialTableTest {

    @Test
    public void addsOnceFindsItsCodeAndRefusesDuplicates() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        new DbLoader(helper);
        SerialTable table = new SerialTable(helper);
        assertFalse(table.hasSerial("12345678"));
        assertNull(table.findPass("12345678"));

        // A duplicate serial is refused and keeps its first code, as the later lookup still
        // returns "123456".
        assertTrue(table.addSerial("12345678", "123456"));
        assertTrue(table.addSerial("87654321", "654321"));
        assertFalse(table.addSerial("12345678", "000000"));
        assertTrue(table.hasSerial("12345678"));
        assertEquals("123456", new SerialTable(helper).findPass("12345678"));
        assertEquals("654321", new SerialTable(helper).findPass("87654321"));
        // Lookup is by the whole serial, so a seven-digit prefix does not match.
        assertFalse(table.hasSerial("1234567"));
        assertEquals("123456", table.findPass("12345678"));
        assertNull(table.findPass("11111111"));
    }

    @Test
    public void loadingTheTableLogsSerialsButNoCode() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        new DbLoader(helper);
        new SerialTable(helper).addSerial("12345678", "975310");
        // Clearing drops the log lines from the first load and the add, so only the second
        // DbLoader's output is inspected.
        ShadowLog.clear();
        new DbLoader(helper);
        boolean serialLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("975310"));
            serialLogged |= item.msg.contains("12345678");
        }
        assertTrue(serialLogged);
    }
}
