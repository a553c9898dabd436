/*
 * Serves the defaults from a static map. Later setDefaults calls overwrite the same keys, and a
 * missing key gives 0.
 */
package com.solderio.wonder.weeks.stubs;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the remote-config service: no server is asked, so it serves the defaults that the
 * app sets. A key with no value reads as 0.
 */
public class RemoteConfig {

    private static final Map<String, Long> values = new HashMap<>();

    public static void setDefaults(Map<String, Long> defaults) {
        values.putAll(defaults);
    }

    public static long getLong(String key) {
        Long value = values.get(key);
        return value == null ? 0 : value;
    }
}
