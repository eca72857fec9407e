/*
 * Enumerates recurrence intervals: weekly, monthly, both weekly and monthly, or yearly.
 */
package com.lordaren.push.schedule2;

public enum Frequency {
    WEEKLY,
    MONTHLY,
    WEEKLY_AND_MONTHLY,
    YEARLY,
}
