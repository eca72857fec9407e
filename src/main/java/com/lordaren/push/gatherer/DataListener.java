/*
 * Receives gathered items as a map keyed by integer.
 */
package com.lordaren.push.gatherer;

import java.util.Map;

public interface DataListener {
    void onData(Map<Integer, GatheredItem> message);
}
