package com.norratra.ad.loader3;

import com.norratra.ad.log2.CoreLog;

public final class AdStringLogger {
    /**
     * Appends data to orbit, which stays changed, then logs all of it.
     */
    public static void logOrbit(StringBuilder orbit, String data, String text) {
        orbit.append(data);
        CoreLog.i(text, orbit.toString());
    }


}
