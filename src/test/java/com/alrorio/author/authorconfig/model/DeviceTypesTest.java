/*
 * Checks name lookup for device kinds: case and outer spaces are ignored, but inner spacing must
 * match exactly, so "authortag" and a doubled space both fail. Unknown, empty and null names
 * return null rather than throwing.
 */
package com.alrorio.author.authorconfig.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DeviceTypesTest {

    @Test
    public void namesMatchIgnoringCaseAndOuterSpaces() {
        assertEquals(DeviceTypes.DeviceKind.KLB2, DeviceTypes.fromName("KLB2"));
        assertEquals(DeviceTypes.DeviceKind.IGLA2, DeviceTypes.fromName(" Igla2 "));
        assertEquals(DeviceTypes.DeviceKind.RAPIRA2, DeviceTypes.fromName("rapira2"));
        assertEquals(DeviceTypes.DeviceKind.LABEL, DeviceTypes.fromName("Author Tag"));
        assertNull(DeviceTypes.fromName("authortag"));
        assertNull(DeviceTypes.fromName("author  tag"));
        assertNull(DeviceTypes.fromName("KLB3"));
        assertNull(DeviceTypes.fromName(""));
        assertNull(DeviceTypes.fromName(null));
    }
}
