/*
 * Wraps an IObservableLog so it can be passed where the SDK expects a LogObserver.
 */
package com.ixtatix.star.adapter;

import com.ixtatix.star.log.IObservableLog;
import com.ixtatix.star.logging.LogObserver;

public final class LogObserverAdapter implements LogObserver {
    public final IObservableLog log;

    public LogObserverAdapter(IObservableLog log) {
        this.log = log;
    }
}
