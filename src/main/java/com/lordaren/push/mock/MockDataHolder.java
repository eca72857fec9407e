/*
 * Static slot for the mock JSON that ScrollMockController reads; null means no mock is set.
 */
package com.lordaren.push.mock;

import org.json.JSONObject;

/**
 * 模拟数据
 */
public class MockDataHolder {

  public static JSONObject mockData = null;

  public static void setMockData(JSONObject redboxData) {
    mockData = redboxData;
  }

  /**
   * 获取滚动模拟数据
   */
  public static JSONObject getMockData() {
    return mockData;
  }
}
