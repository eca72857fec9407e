/*
 * Routes log calls through one shared LogDelegate, reachable as instance or INSTANCE (the same
 * object), to an optional Logger held in delegate. A call goes through only if the current level
 * is at or below its threshold: 3 for d, 4 for i, 5 for w and 6 for e. With no delegate nothing is
 * written at all. Tags reach the delegate with the prefix added by withTag.
 */
package com.norratra.ad.image3;

import com.norratra.ad.gif.Logger;

public final class Log2 {
    public static final LogDelegate instance = new LogDelegate();
    public static final LogDelegate INSTANCE = instance;

    public static final class LogDelegate implements Logger {
        public Logger delegate = null;

        @Override
        public final int getLevel() {
            Logger logger = this.delegate;
            // With no delegate the level is 4, so d calls stop at the level check.
            return logger == null ? 4 : logger.getLevel();
        }

        @Override
        public final void d(String tag, String msg) {
            if (getLevel() <= 3) {
                Logger logger = this.delegate;
                if (logger == null) {
                    withTag(tag);
                } else {
                    logger.d(withTag(tag), msg);
                }
            }
        }

        @Override
        public final void e(String tag, String msg, Throwable th) {
            if (getLevel() <= 6) {
                Logger logger = this.delegate;
                if (logger == null) {
                    withTag(tag);
                } else {
                    logger.e(withTag(tag), msg, th);
                }
            }
        }

        @Override
        public final void i(String tag, String msg) {
            if (getLevel() <= 4) {
                Logger logger = this.delegate;
                if (logger == null) {
                    withTag(tag);
                } else {
                    logger.i(withTag(tag), msg);
                }
            }
        }

        @Override
        public final void w(String tag, String msg) {
            if (getLevel() <= 5) {
                Logger logger = this.delegate;
                if (logger == null) {
                    withTag(tag);
                } else {
                    logger.w(withTag(tag), msg);
                }
            }
        }

        /**
         * Prepends a fixed prefix, e.g. "Util" becomes "TMA_Swipe:Util".
         */
        public static String withTag(String tag) {

            return "TMA_Swipe:" + tag;

        }
    }
}
