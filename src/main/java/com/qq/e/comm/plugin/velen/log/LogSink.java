package com.qq.e.comm.plugin.velen.log;

public interface LogSink {
    void debug(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2);
    void error(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2);
}
