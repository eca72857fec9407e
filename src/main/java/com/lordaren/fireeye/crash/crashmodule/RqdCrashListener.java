package com.lordaren.fireeye.crash.crashmodule;

/**
 * The older crash callback (RQD style): told around the handling of each crash, may add text and
 * bytes to the record, and sees what is saved.
 */
public interface RqdCrashListener {
    void onCrashHandleStart(boolean isNativeCrash);

    String getCrashExtraMessage(boolean isNativeCrash, String crashType, String crashAddress,
                                String crashStack, int nativeSiCode, long crashTime);

    byte[] getCrashExtraData(boolean isNativeCrash, String crashType, String crashAddress,
                             String crashStack, int nativeSiCode, long crashTime);

    boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashMsg, String crashAddress,
                          String crashStack, int nativeSiCode, long crashTime, String userId,
                          String deviceId, String crashUuid, String processName, String threadName);

    void onCrashHandleEnd(boolean isNativeCrash);
}
