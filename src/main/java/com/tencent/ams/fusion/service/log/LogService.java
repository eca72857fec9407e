package com.tencent.ams.fusion.service.log;

public interface LogService {
    void d(java.lang.String p0, java.lang.String p1);
    void e(java.lang.String p0, java.lang.String p1);
    void e(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2);
    void i(java.lang.String p0, java.lang.String p1);
    void v(java.lang.String p0, java.lang.String p1);
    void w(java.lang.String p0, java.lang.String p1);
}
