/*
 * Deep-merges two JSON objects, with source taking precedence. Every target key is copied first.
 * Each source key is then added when target lacks it, merged recursively when both sides hold
 * objects, merged by id through mergeJsonArray when both hold arrays, and otherwise written over
 * the target value. Neither input is modified, but values that are not merged are shared by
 * reference with the result.
 */
package com.qq.e.comm.plugin.playable.data;

import com.qq.e.comm.plugin.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDynamicMergeHelper {

  private static final String TAG = "AdDynamicMergeHelper";

  public static JSONObject mergeJson(JSONObject target, JSONObject source) throws JSONException {
    JSONObject result = JsonUtil.createJsonObject();
    // 复制 target 的所有键值对到 result
    Iterator<String> targetKeys = target.keys();
    while (targetKeys.hasNext()) {
      String key = targetKeys.next();
      result.put(key, target.get(key));
    }

    // 合并 source 的键值对到 result
    Iterator<String> sourceKeys = source.keys();
    while (sourceKeys.hasNext()) {
      String key = sourceKeys.next();
      Object sourceValue = source.get(key);

      if (!target.has(key)) {
        // 如果 target 中没有这个键，直接添加
        result.put(key, sourceValue);
      } else {
        // 如果 target 中有这个键，检查类型并合并
        Object targetValue = target.get(key);
        if (targetValue instanceof JSONObject && sourceValue instanceof JSONObject) {
          // 都是对象类型，递归合并
          JSONObject mergedObject = mergeJson((JSONObject) targetValue, (JSONObject) sourceValue);
          result.put(key, mergedObject);
        } else if (targetValue instanceof JSONArray && sourceValue instanceof JSONArray) {
          // 都是数组类型，按数组规则合并
          JSONArray mergedArray = mergeJsonArray((JSONArray) targetValue, (JSONArray) sourceValue);
          result.put(key, mergedArray);
        } else {
          // 基本类型或类型不同时，source 覆盖 target
          result.put(key, sourceValue);
        }
      }
    }
    return result;
  }

  public static JSONArray mergeJsonArray(JSONArray target, JSONArray source) throws JSONException {
    // An empty target, or one whose first element is not an object, is replaced by source itself
    // rather than by a copy.
    if (target.length() == 0) {
      return source;
    }
    if (target.length() > 0) {
      Object targetFirstEl = target.get(0);
      if (!(targetFirstEl instanceof JSONObject)) {
        return source;
      }
    }

    // Result order: source entries in their own order (merged when target has the same id), then
    // unmatched target entries with an id in HashMap order, then target entries without an id. For
    // target [{id: a, x: 1}, {id: b}, {y: 2}] and source [{id: a, x: 5}, {z: 3}] this gives [{id:
    // a, x: 5}, {z: 3}, {id: b}, {y: 2}].
    Map<String, JSONObject> targetMap = new HashMap<>();
    List<JSONObject> targetObjectsWithoutId = new ArrayList<>();

    // 遍历 target，存储有 id 属性的对象到 targetMap
    for (int i = 0; i < target.length(); i++) {
      // Only the first element was type-checked, so a later non-object element throws
      // JSONException to the caller.
      JSONObject obj = target.getJSONObject(i);
      if (obj.has("id")) {
        String id = obj.getString("id");
        // When an id repeats in target, only the last such object is kept, and earlier ones drop
        // out of the result.
        targetMap.put(id, obj);
      } else {
        targetObjectsWithoutId.add(obj);
      }
    }

    // 遍历 source，处理有 id 的对象直接合并，处理没 id 的对象直接添加
    List<JSONObject> sourceObjects = new ArrayList<>();
    for (int i = 0; i < source.length(); i++) {
      JSONObject obj = source.getJSONObject(i);
      if (obj.has("id")) {
        String id = obj.getString("id");
        if (targetMap.containsKey(id)) {
          // 合并具有相同 id 的对象
          JSONObject mergedObj = mergeJson(targetMap.get(id), obj);
          sourceObjects.add(mergedObj);
          // Removing the match means a second source object with the same id is added unmerged.
          targetMap.remove(id); // 移除已处理的 target 对象
        } else {
          // 直接添加 source 中具有 id 的对象
          sourceObjects.add(obj);
        }
      } else {
        // 直接添加 source 中没有 id 的对象
        sourceObjects.add(obj);
      }
    }

    // 添加 targetMap 中未合并的对象
    for (JSONObject obj : targetMap.values()) {
      sourceObjects.add(obj);
    }
    sourceObjects.addAll(targetObjectsWithoutId);

    return new JSONArray(sourceObjects);
  }
}
