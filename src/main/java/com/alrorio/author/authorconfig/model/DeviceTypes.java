/*
 * Maps device names to a DeviceKind through a fixed lookup table that is built once, when the
 * class loads.
 */
package com.alrorio.author.authorconfig.model;

import java.util.HashMap;

public final class DeviceTypes {

    public enum DeviceKind {
        KLB2, IGLA2, RAPIRA2, LABEL, LABEL_PHONE
    }

    private static final HashMap<String, DeviceKind> typesByName = buildTypesByName();

    private static HashMap<String, DeviceKind> buildTypesByName() {
        HashMap<String, DeviceKind> result = new HashMap<>();
        result.put("klb2", DeviceKind.KLB2);
        result.put("igla2", DeviceKind.IGLA2);
        result.put("rapira2", DeviceKind.RAPIRA2);
        result.put( "author tag", DeviceKind.LABEL );
        return result;
    }

    public static DeviceKind fromName(String name) {
        // The name is trimmed and lowercased before the lookup, so " KLB2 " gives KLB2; null or an
        // unmapped name gives null.
        return name == null ? null : typesByName.get(name.trim().toLowerCase());
    }


}
