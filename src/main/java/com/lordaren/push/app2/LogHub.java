package com.lordaren.push.app2;

import com.lordaren.push.log.PushLog;

import java.util.Map;

/**
 * Structured log lines: a tag and key/value fields, written through PushLog as "tag k=v, ...".
 */
public final class LogHub {

    private LogHub() {
    }

    public static void log(String tag, Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        PushLog.info(tag, sb.toString());
    }
}
