package com.qq.e.comm.plugin.util;

public class ThreadUtil {
    public static java.util.concurrent.ScheduledExecutorService getScheduledExecutor() { return null; }
    public static void runOnMainThread(com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.HalfCardController.ShowDialogTask p0) {}
    public static boolean runOnMainThread(java.lang.Runnable p0) { return false; }
    public static boolean runOnUiThread(java.lang.Runnable p0) { return false; }
}
