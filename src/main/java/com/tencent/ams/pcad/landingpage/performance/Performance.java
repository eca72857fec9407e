/*
 * Records named timing marks and measures, in the style of a web performance timeline, in one
 * concurrent map keyed by PerformanceEntry.getKey. A mark stores its time as an offset from
 * timeOrigin, so timeOrigin must be on the SystemClock.elapsedRealtime clock that now() reads. A
 * measure looks up marks by name and stores the span between them. Writes and the clear methods
 * hold mLock, while the lookups and toJSON iterate the ConcurrentHashMap without it and see its
 * weakly consistent view.
 */
package com.tencent.ams.pcad.landingpage.performance;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Performance {
  /**
   * Keyed by name, type and relative start time, so a second entry with the same three values
   * replaces the first instead of being added.
   */
  private final Map<String, PerformanceEntry> entries = new ConcurrentHashMap<>();
  private final byte[] mLock = new byte[0];
  public final long timeOrigin;

  public Performance(long timeOrigin) {
    this.timeOrigin = timeOrigin;
  }

  public static long now() {
    return SystemClock.elapsedRealtime();
  }

  public void clearMarks(String markName) {
    Map<String, PerformanceEntry> entries = getEntries();
    synchronized (mLock) {
      for (PerformanceEntry entry : entries.values()) {
        if (TextUtils.equals(entry.entryType, PerformanceEntry.EntryType.MARK)) {
          // A null or empty name clears every mark; otherwise only marks whose name matches
          // exactly are removed.
          if (TextUtils.isEmpty(markName) || TextUtils.equals(entry.name, markName)) {
            entries.remove(entry.getKey());
          }
        }
      }
    }
  }

  public void clearMeasures(String measureName) {
    Map<String, PerformanceEntry> entries = getEntries();
    synchronized (mLock) {
      for (PerformanceEntry entry : entries.values()) {
        if (TextUtils.equals(entry.entryType, PerformanceEntry.EntryType.MEASURE)) {
          // Same rule as clearMarks, applied to measures: an empty name removes them all.
          if (TextUtils.isEmpty(measureName) || TextUtils.equals(entry.name, measureName)) {
            entries.remove(entry.getKey());
          }
        }
      }
    }
  }

  public Map<String, PerformanceEntry> getEntries() {
    return entries;
  }

  public Map<String, PerformanceEntry> getEntriesByName(String name) {
    Map<String, PerformanceEntry> entries = getEntries();
    Map<String, PerformanceEntry> result = new ConcurrentHashMap<>();
    for (PerformanceEntry entry : entries.values()) {
      // Marks and measures are both matched here, so in measure() a measure that shares a mark's
      // name is also a candidate.
      if (TextUtils.equals(entry.name, name)) {
        result.put(entry.getKey(), entry);
      }
    }
    return result;
  }

  public Map<String, PerformanceEntry> getEntriesByType(String type) {
    Map<String, PerformanceEntry> entries = getEntries();
    Map<String, PerformanceEntry> result = new ConcurrentHashMap<>();
    for (PerformanceEntry entry : entries.values()) {
      if (TextUtils.equals(entry.entryType, type)) {
        result.put(entry.getKey(), entry);
      }
    }
    return result;
  }

  public void mark(String markName) {
    mark(markName, now());
  }

  public void measure(String measureName, String startMark, String endMark) {
    if (TextUtils.isEmpty(measureName)) {
      return;
    }
    PerformanceEntry start = null;
    if (!TextUtils.isEmpty(startMark)) {
      Map<String, PerformanceEntry> startList = getEntriesByName(startMark);
      // A start mark that is named but never recorded aborts the measure, and nothing is stored.
      if (startList.size() == 0) {
        return;
      }
      for (PerformanceEntry entry : startList.values()) {
        // When several entries share the name, the one with the latest startTime is used.
        if (start == null || start.startTime < entry.startTime) {
          start = entry;
        }
      }
    }
    PerformanceEntry end = null;
    if (!TextUtils.isEmpty(endMark)) {
      Map<String, PerformanceEntry> endList = getEntriesByName(endMark);
      if (endList.size() == 0) {
        return;
      }
      for (PerformanceEntry entry : endList.values()) {
        if (end == null || end.startTime < entry.startTime) {
          end = entry;
        }
      }
    }
    long startTime;
    long duration;
    // Without a start mark the measure begins at offset 0 (timeOrigin); without an end mark it
    // runs to now. Example: timeOrigin 1000, mark a at 1200 and mark b at 1500 are stored as 200
    // and 500, so measure(m, a, b) stores startTime 200 and duration 300.
    long now = now() - timeOrigin;
    if (start != null) {
      startTime = start.startTime;
      duration = now - startTime;
    } else {
      startTime = 0;
      duration = now;
    }
    if (end != null) {
      duration = end.startTime - startTime;
    }
    PerformanceEntry entry =
        new PerformanceEntry(measureName, PerformanceEntry.EntryType.MEASURE, startTime, duration);
    synchronized (mLock) {
      entries.put(entry.getKey(), entry);
    }
  }

  public JSONArray toJSON() {
    JSONArray jsonArray = new JSONArray();
    Map<String, PerformanceEntry> entries = getEntries();
    for (PerformanceEntry entry : entries.values()) {
      JSONObject jsonObject = entry.toJSON();
      if (jsonObject != null) {
        jsonArray.put(jsonObject);
      }
    }
    return jsonArray;
  }

  public void mark(String markName, long markTime) {
    if (TextUtils.isEmpty(markName)) {
      return;
    }
    PerformanceEntry entry =
        new PerformanceEntry(markName, PerformanceEntry.EntryType.MARK, markTime - timeOrigin, 0);
    synchronized (mLock) {
      entries.put(entry.getKey(), entry);
    }
  }
}
