/*
 * Holds fixed build switches, version strings and log tags; getVersionName joins version and build
 * as "3.0.1" + "." + "1001", giving "3.0.1.1001".
 */
package com.renbelia.android;

public class Env {
    public static final boolean DB_IN_SDCARD = false;
    public static final boolean DEBUG = false;
    public static final String BUILD = "1001";
    public static final String VERSION = "3.0.1";
    public static final String TAG_O = "argus_apm";
    public static final String TAG = "apm_debug";

    public Env() {
    }

    public static final String getVersionName() {
        return "3.0.1".concat(".").concat(String.valueOf("1001"));
    }
}
