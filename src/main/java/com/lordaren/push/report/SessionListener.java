/*
 * Notified with a StartType when the session changes; registered via PushSdk.setSessionListener.
 */
package com.lordaren.push.report;

public interface SessionListener {
    void onSessionChanged(StartType startType);
}
