package com.qq.e.comm.constants;

/**
 * Activity names a host with its own package layout sets for the SDK (null: none set).
 */
public class CustomPkgConstants {
    private static volatile String adActivitySingleTopName;

    public static String getADActivitySingleTopName() {
        return adActivitySingleTopName;
    }

    public static void setADActivitySingleTopName(String name) {
        adActivitySingleTopName = name;
    }
}
