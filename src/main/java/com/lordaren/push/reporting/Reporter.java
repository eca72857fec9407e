package com.lordaren.push.reporting;

import java.util.Map;

/**
 * Sends one tracking event with its parameters.
 */
public interface Reporter {
    void report(String eventName, Map<String, Object> params);
}
