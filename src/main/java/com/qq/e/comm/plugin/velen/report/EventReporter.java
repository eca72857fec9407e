package com.qq.e.comm.plugin.velen.report;

public class EventReporter {
    public static com.qq.e.comm.plugin.velen.report.EventReporter getInstance() { return null; }
    public void report(int p0) {}
    public void report(int p0, java.lang.String p1) {}
}
