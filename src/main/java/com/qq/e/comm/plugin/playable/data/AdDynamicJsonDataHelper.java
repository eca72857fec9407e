/*
 * Turns a component data package into an object that maps each top-level component name to a
 * nested view description. getJsonDataJsonObject gets the parsed package from
 * AdDynamicJsonDataCacheHelper and walks its component_attribute array. For each top-level
 * component only the first child is converted, by getChildJsonObject, into an object with an id,
 * flattened attributes and a recursively built children array. The two getDataValue overloads
 * decode attribute values from typed data entries. Converted results stay in mCacheMap for the
 * life of the singleton.
 */
package com.qq.e.comm.plugin.playable.data;

import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDynamicJsonDataHelper {

  private static final String TAG = "AdDynamicJsonDataHelper";
  private static final AdDynamicJsonDataHelper INSTANCE = new AdDynamicJsonDataHelper();

  private AdDynamicJsonDataHelper() {
    mCacheMap = new HashMap<>();
  }

  public static AdDynamicJsonDataHelper getInstance() {
    return INSTANCE;
  }

  public JSONObject getJsonDataJsonObject(String jsonData) {
    long startTime = System.currentTimeMillis();
    String logTag = "getJsonDataJsonObject()_" + (jsonData == null ? "null" : jsonData.hashCode());
    GDTLogger.i(TAG + logTag + " start");

    // Null or empty input gives a fresh empty object that is not cached.
    if (jsonData == null || jsonData.isEmpty()) {
      return JsonUtil.createJsonObject();
    }

    // The key is only the hashCode, so any input with an equal hash is served the same cached
    // object, and that object is returned by reference.
    String cacheKey = String.valueOf(jsonData.hashCode());
    JSONObject cacheObject = mCacheMap.get(cacheKey);
    GDTLogger.i(TAG + logTag + " cache: " + cacheObject);
    if (cacheObject != null) {
      long costTime = System.currentTimeMillis() - startTime;
      GDTLogger.i(TAG + logTag + " cache: " + cacheObject.hashCode() + ", costTime: " + costTime);
      return cacheObject;
    }

    JSONObject jsonDataJsonObject = AdDynamicJsonDataCacheHelper.getInstance()
            .getOriginCache(jsonData);
    GDTLogger.i(TAG + logTag + " jsonDataJsonObject: " + (jsonDataJsonObject == null ? "null" : jsonDataJsonObject.hashCode()));
    // A package that failed to parse or has no keys yields a fresh empty object, which is also not
    // cached.
    if (jsonDataJsonObject == null || jsonDataJsonObject.length() == 0) {
      return JsonUtil.createJsonObject();
    }

    JSONArray componentArray = jsonDataJsonObject.optJSONArray("component_attribute");

    GDTLogger.i(TAG + logTag + " start 2");
    if (componentArray == null || componentArray.length() == 0) {
      return JsonUtil.createJsonObject();
    }

    JSONObject resultJsonObject = getOuterSideJsonObject(componentArray);
    if (resultJsonObject != null) {
      mCacheMap.put(cacheKey, resultJsonObject);
      GDTLogger.i(TAG + logTag + " put cache");
    }

    long costTime = System.currentTimeMillis() - startTime;
    GDTLogger.i(TAG + logTag + " costTime: " + costTime);
    return resultJsonObject != null ? resultJsonObject : JsonUtil.createJsonObject();
  }

  /**
   * 组件最外层JSONObject
   *
   * @param componentArray component_attribute
   * @return 组合最外层JSONObject
   */
  private JSONObject getOuterSideJsonObject(JSONArray componentArray) {
    // Builds the top-level map: for [{name: "btn", component_attribute: [{name: "b1", ...}]}] the
    // result is {"btn": {"id": "b1", ...}}. Components without a child array are skipped, and when
    // a name repeats, the later component wins.
    String logTag = "getOuterSideJsonObject()_" + componentArray.hashCode();
    GDTLogger.i(TAG + logTag + " start");
    JSONObject resultJsonObject = JsonUtil.createJsonObject();
    // One try covers the whole loop, so the first element that is not an object ends it, and the
    // caller still caches the partial result holding the components before it.
    try {
      for (int i = 0; i < componentArray.length(); i++) {
        JSONObject component = componentArray.getJSONObject(i);
        String componentId = component.optString("name");
        JSONArray childComponentArray = component.optJSONArray("component_attribute");
        if (childComponentArray != null) {
          JSONObject componentJsonObject = getFirstChildJsonObject(childComponentArray);
          resultJsonObject.put(componentId, componentJsonObject);
        }
      }
    } catch (JSONException e) {
      GDTLogger.e(TAG + logTag + " error: " + e.getMessage());
    }
    GDTLogger.i(TAG + logTag + " end, result: " + resultJsonObject);
    return resultJsonObject;
  }

  /**
   * 组件第一个子组件的JSONObject
   *
   * @param componentArray component_attribute
   * @return 组装第一个子组件的JSONObject
   */
  private JSONObject getFirstChildJsonObject(JSONArray componentArray) {
    String logTag = "getFirstChildJsonObject()_" + componentArray.hashCode();
    GDTLogger.i(TAG + logTag + " start");
    // Only index 0 is converted; further siblings are dropped, and an empty array or a non-object
    // first element gives an empty object.
    if (componentArray.length() == 0) {
      GDTLogger.i(TAG + logTag + " isEmpty");
      return JsonUtil.createJsonObject();
    }
    try {
      JSONObject attributeJsonObject = componentArray.getJSONObject(0);
      return getChildJsonObject(attributeJsonObject);
    } catch (JSONException e) {
      GDTLogger.e(TAG + logTag + " error: " + e.getMessage());
    } finally {
      GDTLogger.i(TAG + logTag + " end");
    }
    return JsonUtil.createJsonObject();
  }

  /**
   * 组装子组件的JSONObject
   *
   * @param attributeJsonObject 组件数据：name, attribute, component_attribute
   * @return 子组件 单个JSONObject
   */
  private JSONObject getChildJsonObject(JSONObject attributeJsonObject) {
    // Produces {id, attributes..., children}. id comes from name and is written first, so an
    // attribute named id overwrites it; children is written last and replaces any attribute of
    // that name. Recursion with getInsideChildrenJsonArray follows the nesting depth of the input.
    String logTag = "getChildJsonObject()_" + attributeJsonObject.hashCode();
    GDTLogger.i(TAG + logTag + " start");
    JSONObject childJsonObject = JsonUtil.createJsonObject();
    try {
      childJsonObject.put("id", attributeJsonObject.optString("name"));
      JSONArray attributeArray = attributeJsonObject.optJSONArray("attribute");
      if (attributeArray != null) {
        JSONObject insideJsonObject = getAttributeJsonObject(attributeArray);
        Iterator<String> keyIterator = insideJsonObject.keys();
        while (keyIterator.hasNext()) {
          String key = keyIterator.next();
          Object value = insideJsonObject.get(key);
          childJsonObject.put(key, value);
        }
      }
      JSONArray childrenJsonArray = attributeJsonObject.optJSONArray("component_attribute");
      // An empty child array adds no children key at all.
      if (childrenJsonArray != null && childrenJsonArray.length() > 0) {
        JSONArray insideChildrenArray = getInsideChildrenJsonArray(childrenJsonArray);
        childJsonObject.put("children", insideChildrenArray);
      }
    } catch (JSONException e) {
      GDTLogger.e(TAG + logTag + " error: " + e.getMessage());
    }
    GDTLogger.i(TAG + logTag + " end, result: " + childJsonObject);
    return childJsonObject;
  }

  /**
   * 获取属性列表
   *
   * @param attributeJsonArray 属性数组，每项含 name 与 data
   * @return 属性列表
   */
  private JSONObject getAttributeJsonObject(JSONArray attributeJsonArray) {
    // Flattens attribute items into one object: a name without | becomes a plain key, and a name
    // a|b becomes key b inside a nested object under a. For style|color = "red" and style|size = 3
    // the result is {"style": {"color": "red", "size": 3}}.
    String logTag = "getAttributeJsonObject()_" + attributeJsonArray.hashCode();
    GDTLogger.i(TAG + logTag + " start");
    JSONObject resultJsonObject = JsonUtil.createJsonObject();

    Map<String, JSONObject> innerMap = new HashMap<>();

    if (attributeJsonArray.length() == 0) {
      GDTLogger.i(TAG + logTag + " isEmpty");
      return resultJsonObject;
    }

    for (int i = 0; i < attributeJsonArray.length(); i++) {
      try {
        JSONObject attributeJsonObject = attributeJsonArray.getJSONObject(i);
        String name = attributeJsonObject.optString("name");
        // split drops trailing empty parts, so "a|" yields one part and is stored under the whole
        // name "a|"; "a|b|c" uses only a and b.
        String[] keyNames = name.split("\\|");
        Object value = getDataValue(attributeJsonObject.optJSONArray("data"));

        if (keyNames.length == 1) {
          resultJsonObject.put(name, value);
        } else {
          // innerMap remembers each nested object, so later pairs with the same prefix add to it,
          // even if a plain key of that name replaced it in the result meanwhile.
          JSONObject innerObject = innerMap.get(keyNames[0]);
          if (innerObject == null) {
            innerObject = JsonUtil.createJsonObject();
          }
          innerObject.put(keyNames[1], value);

          innerMap.put(keyNames[0], innerObject);
          resultJsonObject.put(keyNames[0], innerObject);
        }
      } catch (JSONException e) {
        GDTLogger.e(TAG + logTag + " error at index " + i + ": " + e.getMessage());
      }
    }

    GDTLogger.i(TAG + logTag + " end, result: " + resultJsonObject);
    return resultJsonObject;
  }

  /**
   * 获取子组件数组
   *
   * @param componentArray 组件数组
   * @return 子组件数组
   */
  private JSONArray getInsideChildrenJsonArray(JSONArray componentArray) {
    String logTag = "getInsideChildrenJsonArray()_" + componentArray.hashCode();
    GDTLogger.i(TAG + logTag + " start");
    JSONArray resultJsonArray = new JSONArray();
    // Every child is kept here, unlike the top level, which keeps only the first; entries that are
    // not objects are skipped.
    for (int i = 0; i < componentArray.length(); i++) {
      try {
        JSONObject component = componentArray.getJSONObject(i);
        JSONObject componentJsonObject = getChildJsonObject(component);
        resultJsonArray.put(componentJsonObject);
      } catch (JSONException e) {
        GDTLogger.e(TAG + logTag + " error at index " + i + ": " + e.getMessage());
      }
    }
    GDTLogger.i(TAG + logTag + " end, result: " + resultJsonArray);
    return resultJsonArray;
  }

  private Object getDataValue(JSONArray jsonArray) {
    // A missing or empty list gives an empty string. One entry gives its bare value and several
    // give an array of values, so [int 7] is 7 and [int 7, str "x"] is [7, "x"].
    if (jsonArray == null || jsonArray.length() == 0) {
      return "";
    }
    if (jsonArray.length() == 1) {
      try {
        return getDataValue(jsonArray.getJSONObject(0));
      } catch (JSONException e) {
        return "";
      }
    } else {
      JSONArray resultJsonArray = new JSONArray();
      for (int i = 0; i < jsonArray.length(); i++) {
        try {
          Object value = getDataValue(jsonArray.getJSONObject(i));
          resultJsonArray.put(value);
        } catch (JSONException e) {
          // 非对象元素跳过
        }
      }
      return resultJsonArray;
    }
  }

  private Object getDataValue(JSONObject itemJsonObject) {
    if (itemJsonObject == null) {
      return "";
    }
    // optString turns a numeric type such as 3 into "3", so numeric and string codes both match; a
    // missing type is "" and falls to the default.
    String type = itemJsonObject.optString("type");
    JSONObject dataJsonObject = itemJsonObject.optJSONObject("data");
    // Without a data object even numeric types yield an empty string rather than 0.
    if (dataJsonObject == null) {
      return "";
    }
    switch (type) {
      case "1":
        return dataJsonObject.optString("str_val", "");
      case "2":
        return dataJsonObject.optString("bytes_val", "");
      case "3":
        return dataJsonObject.optInt("int_val", 0);
      case "4":
        return dataJsonObject.optInt("uint_val", 0);
      case "5":
        return dataJsonObject.optDouble("double_val", 0.0);
      case "6":
        return dataJsonObject.optBoolean("bool_val", false);
      default:
        return "";
    }
  }

  /**
   * Written only by getJsonDataJsonObject and never cleared.
   */
  private final Map<String, JSONObject> mCacheMap;
}
