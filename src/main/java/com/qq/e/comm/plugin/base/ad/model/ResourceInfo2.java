package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONObject;

/**
 * Where an ad's landing resource is: its url and the page id of the dynamic page that shows it
 * (the ad json's "dest_info": {"url", "page_id"}).
 */
public class ResourceInfo2 {
    private final String url;
    private final String pageId;

    public ResourceInfo2(String url, String pageId) {
        this.url = url;
        this.pageId = pageId;
    }

    /** null when the json has no such object. */
    public static ResourceInfo2 from(JSONObject json) {
        return json == null ? null : new ResourceInfo2(json.optString("url"), json.optString("page_id"));
    }

    public String getUrl() {
        return url;
    }

    public String getPageId() {
        return pageId;
    }
}
