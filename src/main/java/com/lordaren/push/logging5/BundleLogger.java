package com.lordaren.push.logging5;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Adapts LoggerApi onto java.util.logging. Message arguments are resource-bundle keys, localized
 * and formatted, then prefixed with the tag. init must run first, because every log call
 * dereferences logger.
 */
public class BundleLogger implements LoggerApi {
    public Logger logger;
    public ResourceBundle bundle = null;
    public ResourceBundle localBundle;
    public String prefix;
    public String tag;
    public String loggerName;

    public BundleLogger() {
        this.logger = null;
        this.bundle = null;
        this.localBundle = this.bundle;
        this.prefix = null;
        this.tag = null;
        this.loggerName = null;
    }

    @Override
    public void init(ResourceBundle bundle, String str, String str2) {
        this.localBundle = this.bundle;
        this.tag = str2;
        this.loggerName = str;
        this.logger = Logger.getLogger(str);
        this.bundle = bundle;
        this.localBundle = bundle;
        // The bundle must be non-null and must hold key "0". Otherwise getString throws
        // MissingResourceException and init fails after logger and bundle are already set.
        this.prefix = this.bundle.getString("0");
    }

    @Override
    public void severe(String str, String str2, String str3, Object[] objArr) {
        logWithLevel(1, str, str2, str3, objArr, null);
    }

    @Override
    public void warning(String str, String str2, String str3, Object[] objArr) {
        logWithLevel(2, str, str2, str3, objArr, null);
    }

    @Override
    public void fineWithArgs(String str, String str2, String str3, Object[] objArr) {
        logWithBundle(5, str, str2, str3, objArr, null);
    }

    @Override
    public void fine(String str, String str2, String str3) {
        logWithBundle(5, str, str2, str3, (Object[]) null, (Throwable) null);
    }

    @Override
    public void fineWithThrowable(String str, String str2, String str3, Object[] objArr, Throwable th) {
        logWithBundle(5, str, str2, str3, objArr, th);
    }

    @Override
    public void finer(String str, String str2, String str3) {
        logWithBundle(6, str, str2, str3, (Object[]) null, (Throwable) null);
    }

    @Override
    public void warningWithThrowable(String str, String str2, String str3, Object[] objArr, Throwable th) {
        logWithLevel(2, str, str2, str3, objArr, th);
    }

    @Override
    public void setTag(String str) {
        this.tag = str;
    }

    @Override
    public boolean isLoggable(int i) {
        return this.logger.isLoggable(toLevel(i));
    }

    /**
     * A key missing from the bundle is returned as is, so unlocalized text still gets logged,
     * using the key as the pattern.
     */
    public final String localize(ResourceBundle resourceBundle, String str) {
        try {
            return resourceBundle.getString(str);
        } catch (MissingResourceException unused) {
            return str;
        }
    }

    public void logWithLevel(int i, String str, String str2, String str3, Object[] objArr, Throwable th) {
        Level level = toLevel(i);
        if (this.logger.isLoggable(level)) {
            publish(level, str, str2, this.prefix, this.bundle, str3, objArr, th);
        }
    }

    public final void publish(Level level, String str, String str2, String str3, ResourceBundle resourceBundle, String str4, Object[] objArr, Throwable th) {
        // Text containing "=====" is logged verbatim, with no lookup and no MessageFormat, so
        // braces or quotes in it are not parsed. With null args, placeholders such as {0} stay in
        // the output.
        String format = !str4.contains("=====") ? MessageFormat.format(localize(resourceBundle, str4), objArr) : str4;
        // A null tag shows up as "null: ". Example: tag "push" and text "connected" give "push:
        // connected".
        LogRecord logRecord = new LogRecord(level, this.tag + ": " + format);
        logRecord.setSourceClassName(str);
        logRecord.setSourceMethodName(str2);
        logRecord.setLoggerName(this.loggerName);
        if (th != null) {
            logRecord.setThrown(th);
        }
        this.logger.log(logRecord);
    }

    public final Level toLevel(int i) {
        // Codes 1 to 7 map to SEVERE through FINEST, so 5 gives FINE. Any other code gives null,
        // and Logger.isLoggable(null) then throws NullPointerException.
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? i != 6 ? i != 7 ? null : Level.FINEST : Level.FINER : Level.FINE : Level.CONFIG : Level.INFO : Level.WARNING : Level.SEVERE;
    }

    /**
     * Same as logWithLevel, but it reads localBundle. After init, both fields reference the same
     * bundle.
     */
    public void logWithBundle(int i, String str, String str2, String str3, Object[] objArr, Throwable th) {
        Level level = toLevel(i);
        if (this.logger.isLoggable(level)) {
            publish(level, str, str2, this.prefix, this.localBundle, str3, objArr, th);
        }
    }
}
