package com.lordaren.push.logging5;

import java.util.ResourceBundle;

/**
 * Logging contract with numeric levels from 1 (severe) to 7 (finest). init must be called before
 * any logging or isLoggable call.
 */
public interface LoggerApi {
    void finer(String str, String str2, String str3);

    void init(ResourceBundle bundle, String str, String str2);

    boolean isLoggable(int i);

    void setTag(String str);

    void severe(String str, String str2, String str3, Object[] objArr);

    void warning(String str, String str2, String str3, Object[] objArr);

    void fine(String str, String str2, String str3);

    void fineWithArgs(String str, String str2, String str3, Object[] objArr);

    void fineWithThrowable(String str, String str2, String str3, Object[] objArr, Throwable th);

    void warningWithThrowable(String str, String str2, String str3, Object[] objArr, Throwable th);
}
