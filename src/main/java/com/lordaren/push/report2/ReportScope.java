/*
 * Two reporting scopes, REPORT_NONE and REPORT_ALL, with no data attached.
 */
package com.lordaren.push.report2;

public enum ReportScope {
    REPORT_NONE,
    REPORT_ALL
}
