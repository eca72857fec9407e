/*
 * Enumerates how a session began, each constant carrying a fixed numeric code from 0 to 3;
 * SessionListener receives these values.
 */
package com.lordaren.push.report;

public enum StartType {
        /**
         * 应用启动
         */
        APP_START_UP(0),
        /**
         * 外部唤起
         */
        CALL_UP_FROM_OUTER(1),
        /**
         * 重新进入前台
         */
        REENTER_FOREGROUND_AND_TIMEOUT(2),
        /**
         * 重新进入前台
         */
        ADDITIONAL_SESSION_REENTER_FOREGROUND(3);

        /**
         * Stable number to use instead of ordinal, which would shift if constants were reordered.
         */
        public final int code;

        StartType(int code) {
            this.code = code;
        }

    }
