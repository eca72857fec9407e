/*
 * Implements LoggerApi on java.util.logging. init binds a named JDK logger and a resource bundle.
 * Each level method then maps its numeric code to a Level, checks that the logger accepts it, and
 * logs a record whose text is the bundle entry for the message key, formatted with the inserts and
 * prefixed by the tag. init must run before any logging call, because the logger field is null
 * until then. Severe and warning read the bundle field, fine and finer read localBundle, and init
 * sets both to the same bundle.
 */
package com.lordaren.push.logging5;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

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

    /**
     * Reads the "0" entry of the bundle as prefix, so a bundle without that key makes getString
     * throw MissingResourceException during init.
     */
    @Override
    public void init(ResourceBundle bundle, String loggerName, String tag) {
        this.localBundle = this.bundle;
        this.tag = tag;
        this.loggerName = loggerName;
        this.logger = Logger.getLogger(loggerName);
        this.bundle = bundle;
        this.localBundle = bundle;
        this.prefix = this.bundle.getString("0");
    }

    @Override
    public void severe(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
        logWithLevel(1, sourceClass, sourceMethod, msg, inserts, null);
    }

    @Override
    public void warning(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
        logWithLevel(2, sourceClass, sourceMethod, msg, inserts, null);
    }

    @Override
    public void fineWithArgs(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
        logWithBundle(5, sourceClass, sourceMethod, msg, inserts, null);
    }

    @Override
    public void fine(String sourceClass, String sourceMethod, String msg) {
        logWithBundle(5, sourceClass, sourceMethod, msg, null, null);
    }

    @Override
    public void fineWithThrowable(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable th) {
        logWithBundle(5, sourceClass, sourceMethod, msg, inserts, th);
    }

    @Override
    public void finer(String sourceClass, String sourceMethod, String msg) {
        logWithBundle(6, sourceClass, sourceMethod, msg, null, null);
    }

    @Override
    public void warningWithThrowable(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable th) {
        logWithLevel(2, sourceClass, sourceMethod, msg, inserts, th);
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Uses the same 1 to 7 code mapping as the logging methods.
     */
    @Override
    public boolean isLoggable(int levelCode) {
        return this.logger.isLoggable(toLevel(levelCode));
    }

    /**
     * A message key missing from the bundle is returned unchanged, so the raw key becomes the
     * format pattern.
     */
    public final String localize(ResourceBundle resourceBundle, String key) {
        try {
            return resourceBundle.getString(key);
        } catch (MissingResourceException unused) {
            return key;
        }
    }

    /**
     * Severity codes 1 and 2 come through here and use the bundle field.
     */
    public void logWithLevel(int levelCode, String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable th) {
        Level level = toLevel(levelCode);
        if (this.logger.isLoggable(level)) {
            publish(level, sourceClass, sourceMethod, this.prefix, this.bundle, msg, inserts, th);
        }
    }

    public final void publish(Level level, String sourceClass, String sourceMethod, String prefix, ResourceBundle resourceBundle, String msg, Object[] inserts, Throwable th) {
        // Text containing "=====" is logged verbatim. Any other msg is a bundle key formatted with
        // MessageFormat, so an entry "loaded {0}" with inserts {"a"} gives "loaded a", and the
        // record text becomes tag + ": loaded a".
        String format = !msg.contains("=====") ? MessageFormat.format(localize(resourceBundle, msg), inserts) : msg;
        LogRecord logRecord = new LogRecord(level, this.tag + ": " + format);
        logRecord.setSourceClassName(sourceClass);
        logRecord.setSourceMethodName(sourceMethod);
        logRecord.setLoggerName(this.loggerName);
        if (th != null) {
            logRecord.setThrown(th);
        }
        this.logger.log(logRecord);
    }

    public final Level toLevel(int levelCode) {
        // Codes map in order 1 SEVERE, 2 WARNING, 3 INFO, 4 CONFIG, 5 FINE, 6 FINER, 7 FINEST; any
        // other code gives null.
        return levelCode != 1 ? levelCode != 2 ? levelCode != 3 ? levelCode != 4 ? levelCode != 5 ? levelCode != 6 ? levelCode != 7 ? null : Level.FINEST : Level.FINER : Level.FINE : Level.CONFIG : Level.INFO : Level.WARNING : Level.SEVERE;
    }

    /**
     * Fine and finer codes 5 and 6 come through here and use localBundle.
     */
    public void logWithBundle(int levelCode, String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable th) {
        Level level = toLevel(levelCode);
        if (this.logger.isLoggable(level)) {
            publish(level, sourceClass, sourceMethod, this.prefix, this.localBundle, msg, inserts, th);
        }
    }
}
