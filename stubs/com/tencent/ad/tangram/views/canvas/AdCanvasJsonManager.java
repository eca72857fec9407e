// Stand-in for the Tangram ad library's canvas json manager (outside code, not part of this source): keeps the canvas json urls asked for, by key.
package com.tencent.ad.tangram.views.canvas;

import android.content.Context;

import com.tencent.ad.tangram.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCanvasJsonManager {
    private static final AdCanvasJsonManager INSTANCE = new AdCanvasJsonManager();

    private final Map<String, String> requested = new ConcurrentHashMap<>();
    private volatile Context context;

    public static AdCanvasJsonManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void preloadCanvasJson(a ad, String key, String url) {
        requested.put(key, url);
    }
}
