/*
 * Joins uploading and record storage, plus injection of a map from string keys to record lists.
 */
package com.lordaren.push.perf;

import com.lordaren.push.perfdata.PerfRecord;

import java.util.ArrayList;
import java.util.HashMap;

public interface PerfUploadQueue extends PerfUploader, PerfStore {
    void setUploadQueue(HashMap<String, ArrayList<PerfRecord>> uploadQueue);
}
