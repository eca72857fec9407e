package com.ixtatix.star.log;

/**
 * Receives the SDK's log lines when logging is on.
 */
public interface IObservableLog {
    void onLog(String line);
}
