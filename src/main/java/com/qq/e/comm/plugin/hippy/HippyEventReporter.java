package com.qq.e.comm.plugin.hippy;

/**
 * The Hippy native-ad controller's reports: the same event reports as EventReporter.
 */
public class HippyEventReporter extends EventReporter {
}
