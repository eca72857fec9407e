/*
 * Parses a raw data string into a JSONObject, unwrapping it when the real payload is a JSON string
 * under dynamic_attribute. Before parsing, it checks a concurrent map keyed by a fixed prefix plus
 * the string's hashCode.
 */
package com.qq.e.comm.plugin.playable.data;

import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdDynamicJsonDataCacheHelper {

  private static final String TAG = "AdDynamicJsonDataCacheHelper";
  private static final String KV_CACHE_KEY = "ad_dynamic_json_data_cache_keys";
  private static final AdDynamicJsonDataCacheHelper INSTANCE = new AdDynamicJsonDataCacheHelper();
  private final ConcurrentHashMap<String, JSONObject> mOriginCacheMap;

  public static AdDynamicJsonDataCacheHelper getInstance() {
    return INSTANCE;
  }

  private AdDynamicJsonDataCacheHelper() {
    mOriginCacheMap = new ConcurrentHashMap<>();
  }

  private String getRealCacheKey(String cacheKey) {
    return KV_CACHE_KEY + "_" + cacheKey;
  }

  public JSONObject getOriginCache(String jsonData) {
    if (jsonData == null) {
      return null;
    }

    String cacheKey = String.valueOf(jsonData.hashCode());
    String realCacheKey = getRealCacheKey(cacheKey);
    JSONObject origin = mOriginCacheMap.get(realCacheKey);
    if (origin == null) {
      try {
        origin = new JSONObject(jsonData);
        // 数据包在 dynamic_attribute 中时取其内容
        if (origin.has("dynamic_attribute")) {
          String dynamicAttribute = origin.optString("dynamic_attribute");
          // An empty dynamic_attribute string keeps the outer object as the result.
          if (!dynamicAttribute.isEmpty()) {
            origin = new JSONObject(dynamicAttribute);
          }
        }
      } catch (Exception e) {
        // If the outer parse fails, origin stays null and null is returned; if only the inner
        // parse fails, the outer object is returned.
        GDTLogger.e(TAG + "getOriginCache parse error: " + e.getMessage());
      }
    }
    return origin;
  }
}
