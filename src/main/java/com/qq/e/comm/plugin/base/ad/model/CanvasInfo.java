package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The canvas pages an ad links to ("canvas_info": {"canvas_ids": [...]}).
 */
public class CanvasInfo {
    private final List<String> canvasIds;

    public CanvasInfo(JSONObject json) {
        List<String> ids = new ArrayList<>();
        JSONArray array = json != null ? json.optJSONArray("canvas_ids") : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            String id = array.optString(i, null);
            if (id != null && !id.isEmpty()) {
                ids.add(id);
            }
        }
        canvasIds = Collections.unmodifiableList(ids);
    }

    public List<String> getCanvasIds() {
        return canvasIds;
    }
}
