package com.qq.e.comm.plugin.velen.event;

public class EventReporter {
    public static com.qq.e.comm.plugin.velen.event.EventReporter getInstance() { return null; }
    public static void register(java.lang.ref.WeakReference<com.qq.e.comm.plugin.velen.event.EventListener2> p0) {}
    public void report(int p0, java.lang.String p1) {}
}
