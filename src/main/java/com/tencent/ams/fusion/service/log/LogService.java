package com.tencent.ams.fusion.service.log;

import com.tencent.ams.fusion.service.Service;

/**
 * Where the fusion splash SDK writes its log lines.
 */
public interface LogService extends Service {
    void v(String tag, String log);

    void d(String tag, String log);

    void i(String tag, String log);

    void w(String tag, String log);

    void e(String tag, String log);

    void e(String tag, String log, Throwable t);
}
