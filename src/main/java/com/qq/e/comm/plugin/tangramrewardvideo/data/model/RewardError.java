package com.qq.e.comm.plugin.tangramrewardvideo.data.model;

import java.util.Locale;

/**
 * A named count with an upper limit. The two-argument constructor leaves the limit at
 * Integer.MAX_VALUE.
 */
public class RewardError {
  private int count;
  private String name;
  private int limit = Integer.MAX_VALUE;

  public RewardError(int count, String name) {
    this.count = count;
    this.name = name;
  }

  public int getCount() {
    return count;
  }

  public int getLimit() {
    return limit;
  }

  public String getName() {
    return name;
  }

  /** The count read as an error code, as the reward page controllers use it. */
  public int getErrorCode() {
    return count;
  }

  public String getErrorMessage() {
    return name;
  }

  @Override
  public String toString() {
    return String.format(Locale.getDefault(), "%s: (%d), (%d)", name, count, limit);
  }

  /**
   * Argument order is count, limit, name.
   */
  public RewardError(int count, int limit, String name){
    this.count = count;
    this.name = name;
    this.limit = limit;
  }
}
