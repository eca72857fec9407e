/*
 * Collects records through add and writes the collected ones out in flush.
 */
package com.lordaren.push.perf;

import com.lordaren.push.perfdata.PerfRecord;

public interface PerfStore {
    void flush();

    void add(PerfRecord record);
}
