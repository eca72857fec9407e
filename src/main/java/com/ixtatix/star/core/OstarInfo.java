package com.ixtatix.star.core;

/**
 * A device id pair: the 16- and 36-character ids, plus a debug note.
 */
public class OstarInfo {
    private final String ostar16;
    private final String ostar36;
    private final String debug;

    public OstarInfo(String ostar16, String ostar36, String debug) {
        this.ostar16 = ostar16 == null ? "" : ostar16;
        this.ostar36 = ostar36 == null ? "" : ostar36;
        this.debug = debug == null ? "" : debug;
    }

    public String getOstar16() {
        return ostar16;
    }

    public String getOstar36() {
        return ostar36;
    }

    public String getDebug() {
        return debug;
    }

    public boolean isEmpty() {
        return ostar16.isEmpty() && ostar36.isEmpty();
    }

    @Override
    public String toString() {
        return "{\"q16\":\"" + ostar16 + "\",\"q36\":\"" + ostar36 + "\"" + (debug.isEmpty() ? "" : ",\"debug\":\"" + debug + "\"") + "}";
    }
}
