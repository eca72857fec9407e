/*
 * Immutable timing record of a name, a type string, a start offset and a duration, which
 * Performance stores under getKey and serialises with toJSON.
 */
package com.tencent.ams.pcad.landingpage.performance;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceEntry {
  public final String name;
  public final String entryType;
  public final long startTime;
  public final long duration;

  public PerformanceEntry(String name, String entryType, long startTime, long duration) {
    this.name = name;
    this.entryType = entryType;
    this.startTime = startTime;
    this.duration = duration;
  }

  /**
   * Joins name, type and startTime with no separator; Performance uses the result as the map key.
   */
  public String getKey() {
    StringBuilder sb = new StringBuilder();
    sb.append(name).append(entryType).append(String.valueOf(startTime));
    return sb.toString();
  }

  public JSONObject toJSON() {
    try {
      JSONObject entry = new JSONObject();
      entry.put("name", name);
      entry.put("entryType", entryType);
      entry.put("startTime", startTime);
      entry.put("duration", duration);
      return entry;
    } catch (JSONException e) {
      e.printStackTrace();
      // Returns null on failure, and Performance.toJSON leaves such entries out of its array.
      return null;
    }
  }

  /**
   * Type strings; within Performance only MARK and MEASURE entries are ever created.
   */
  public interface EntryType {
    String MARK = "mark";
    String MEASURE = "measure";
    String RESOURCE = "resource";
    String NAVIGATION = "navigation";
    String PAINT = "paint";
    String FRAME = "frame";
  }
}
