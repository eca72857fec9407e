package com.lordaren.fireeye.crash.export.eup;

/**
 * Public face of the crash module; initTime tags every crash record with the start of the run
 * that wrote it.
 */
public class CrashReport {
    /**
     * Time the crash module was loaded in this process (ms).
     */
    public static long initTime = System.currentTimeMillis();
}
