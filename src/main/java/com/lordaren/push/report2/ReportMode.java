/*
 * Two reporting modes, REPORT_NONE and REPORT_ALL, carrying no data or behavior.
 */
package com.lordaren.push.report2;

public enum ReportMode {
    REPORT_NONE,
    REPORT_ALL
}
