/*
 * Overlays a component data package onto a JSON template and returns the merged JSON text.
 * AdDynamicJsonDataHelper first turns the data string into an object keyed by component name.
 * AdDynamicMergeHelper.mergeJson then lays that object over the parsed template, so data values
 * win on shared keys. Null or empty inputs, an empty converted object and any exception all return
 * the template unchanged.
 */
package com.qq.e.comm.plugin.playable.data;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * 动态组件DOM合并
 */
public final class AdDynamicDomMerge {

  private static final String TAG = "AdDynamicDomMerge";

  /**
   * Single shared instance; the constructor is private.
   */
  public static final AdDynamicDomMerge INSTANCE = new AdDynamicDomMerge();

  /**
   * 模板动态合并
   *
   * @param templateContent   模板内容
   * @param jsonDataContent   json数据内容
   * @return 合并结果
   */
  public String dynamicMerge(String templateContent, String jsonDataContent) {
    long startTime = System.currentTimeMillis();
    GDTLogger.i(TAG + "dynamicMerge() templateContent: " + templateContent + ", \n"
            + "jsonDataContent: " + jsonDataContent);
    try {
      if (templateContent == null || templateContent.isEmpty()
              || jsonDataContent == null || jsonDataContent.isEmpty()) {
        GDTLogger.i(TAG + "dynamicMerge() isNullOrEmpty, return templateContent: " + templateContent);
        return templateContent;
      }

      JSONObject jsonDataJsonObject = AdDynamicJsonDataHelper.getInstance()
              .getJsonDataJsonObject(jsonDataContent);
      GDTLogger.i(TAG + "dynamicMerge() jsonDataContentJsonObject: " + jsonDataJsonObject);
      if (jsonDataJsonObject.length() == 0) {
        GDTLogger.i(TAG + "dynamicMerge() size=0, return templateContent: " + templateContent);
        return templateContent;
      }

      // The template is parsed only here, so a malformed template throws into the catch below and
      // comes back as it was.
      JSONObject resultJsonObject = AdDynamicMergeHelper.mergeJson(new JSONObject(templateContent), jsonDataJsonObject);
      long costTime = System.currentTimeMillis() - startTime;
      GDTLogger.i(TAG + "dynamicMerge() costTime: " + costTime + ", resultJsonObject: " + resultJsonObject);
      return resultJsonObject.toString();
    } catch (Exception e) {
      GDTLogger.e(TAG + "dynamicMerge() Exception: " + e.getMessage());
      return templateContent;
    }
  }

  private AdDynamicDomMerge() {
  }
}
