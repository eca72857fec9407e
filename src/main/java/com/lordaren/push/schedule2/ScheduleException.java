/*
 * Checked exception for scheduling errors, built from a message and optionally the underlying
 * cause.
 */
package com.lordaren.push.schedule2;

public class ScheduleException extends Exception {
    private static final long serialVersionUID = 2282570760598972553L;

    public ScheduleException(String message) {
        super(message);
    }

    public ScheduleException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
