/*
 * Turns a JSON array of report entries into ReportItem objects, each holding a URL and a report
 * time read from the "url" and "reporttime" keys. parseList walks the array and passes each JSON
 * object to parseItem, keeping only the items it builds.
 */
package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.plugin.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportItem {

    /**
     * Never returns null: a null array gives an empty list, and entries that are not JSON objects
     * are logged and skipped without stopping the loop.
     */
    public static List<ReportItem> parseList(JSONArray array) {
        List<ReportItem> list = new ArrayList<ReportItem>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object arrayItem = array.opt(i);
                if (arrayItem instanceof JSONObject) {
                    JSONObject itemObj = (JSONObject) arrayItem;
                    ReportItem item = parseItem(itemObj);
                    if (item != null) {
                        list.add(item);
                    }
                } else {
                    GDTLogger.e("Slot.parseList error !");
                }
            }
        }

        return list;
    }

    public static ReportItem parseItem(JSONObject object) {
        // An empty object gives null, which parseList drops; missing keys fall back to org.json
        // defaults, an empty string for the URL and 0 for the time.
        if (JsonUtil.isNotEmpty(object)) {
            ReportItem item = new ReportItem();
            item.setUrl(object.optString("url"));
            item.setReportTime(object.optLong("reporttime"));
            return item;
        }
        return null;
    }

    private String url;
    private long reportTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

}
