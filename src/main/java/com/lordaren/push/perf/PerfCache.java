/*
 * Joins uploading and record storage, plus injection of the two-level record map.
 */
package com.lordaren.push.perf;

import com.lordaren.push.perfdata.PerfRecord;

import java.util.HashMap;

public interface PerfCache extends PerfUploader, PerfStore {
    void setCache(HashMap<String, HashMap<String, PerfRecord>> cache);
}
