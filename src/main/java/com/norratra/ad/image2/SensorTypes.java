/*
 * Maps sensor type codes 1, 2 and 3 to names for display, as in ShakeScrollConfig.toString; any
 * other code yields the text "null", not a null reference.
 */
package com.norratra.ad.image2;

public final class SensorTypes {

    public static String sensorTypeName(int type) {
        switch (type) {
            case 1:
                return "ACCELEROMETER";
            case 2:
                return "ORIENTATION";
            case 3:
                return "MIX";
            default:
                return "null";
        }
    }
}
