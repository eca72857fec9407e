/*
 * Three reporting levels, REPORT_NONE, REPORT_FIRST and REPORT_ALL, carrying no data.
 */
package com.lordaren.push.report2;

public enum ReportLevel {
    REPORT_NONE,
    REPORT_FIRST,
    REPORT_ALL
}
