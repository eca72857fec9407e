/*
 * Preloads the canvas JSON for each ad in a list response. It initializes AdCanvasJsonManager with
 * the app context, then for each array element it wraps the object in AdJsonData. When the ad has
 * canvas_json and qualifies as a canvas ad, it reads canvas_json_key and canvas_json_url from the
 * canvas JSON and asks the manager to preload it.
 */
package com.qq.e.comm.plugin.adinfo.canvas;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.adinfo.AdJsonData;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ad.tangram.views.canvas.AdCanvasJsonManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 在列表拉取后预加载的能力
 */
public class CanvasJsonPreloader {
    /*
     在列表拉取后预加载的能力
     */
    public static void preloadAll(JSONArray jsonArray, String traceId) {
        // The manager is initialized before the loop on every call, so preloadCanvasJson always
        // runs after init.
        AdCanvasJsonManager.getInstance().init(GDTADManager.getInstance().getAppContext());
        for (int i = 0; i < jsonArray.length(); i++) {
            // preloadOne catches JSONException for its own element, so one malformed entry does
            // not stop the rest of the array.
            preloadOne(jsonArray, i);

        }
    }

    private static void preloadOne(JSONArray jsonArray, int index) {
        try {
            // getJSONObject throws for an element that is not an object, and the catch below logs
            // it and skips that element.
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            AdJsonData itemData = new AdJsonData(jsonObject);
            if (itemData.a() && !TextUtils.isEmpty(itemData.getCanvasJsonString())) {
                int destType = itemData.getDestType();
                int productType = itemData.getProductType();
                if ((destType == 4 && productType == 1000)
                        || itemData.isDirectDownload()
                        || itemData.m()) {
                    // The canvas_json value is itself parsed as a JSON object, and both key and
                    // URL must be non-empty before a preload is requested.
                    JSONObject canvasJsonObject = new JSONObject(itemData.getCanvasJsonString());
                    String canvasJsonKey = canvasJsonObject.optString("canvas_json_key");
                    String canvasJsonUrl = canvasJsonObject.optString("canvas_json_url");
                    if (!TextUtils.isEmpty(canvasJsonKey) && !TextUtils.isEmpty(canvasJsonUrl)) {
                        GDTLogger.d("begin to preload canvas_json" + canvasJsonUrl + " key:" + canvasJsonKey);
                        AdCanvasJsonManager.getInstance().preloadCanvasJson(itemData, canvasJsonKey, canvasJsonUrl);
                    } else {
                        GDTLogger.e("preloadCanvasJsonAfterAdLoaded error");
                    }
                }
            }
        } catch (JSONException e) {
            GDTLogger.e("preloadCanvasJsonAfterAdLoaded error", e);
        }
    }
}
