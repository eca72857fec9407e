/*
 * Info-level logging helpers that append data to a caller's StringBuilder and log its full
 * contents under the given tag.
 */
package com.norratra.ad.loader3;

import com.norratra.ad.log2.CoreLog;

public final class AdStringLogger {
    public static void logOrbit(StringBuilder orbit, String data, String text) {
        orbit.append(data);
        CoreLog.i(text, orbit.toString());
    }



    /** Same as {@link #logOrbit}. */
    public static void log(StringBuilder orbit, String data, String text) {
        logOrbit(orbit, data, text);
    }

    /** Appends [data] to [orbit] and logs the result. */
    public static void appendAndLog(StringBuilder orbit, Object data, String text) {
        // String.valueOf turns a null data into the text "null" before it is appended.
        logOrbit(orbit, String.valueOf(data), text);
    }

    public static void appendLog(StringBuilder orbit, Object data, String text) {
        logOrbit(orbit, String.valueOf(data), text);
    }
}
