package com.qq.e.comm.plugin.base.ad.landingpage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the callbacks of opened landing pages under an id: only the id travels in the page's
 * intent, the page takes its callback back with it.
 */
public class LandingPageCallbackHolder {

    private static final Map<Integer, JsCallback> CALLBACKS = new ConcurrentHashMap<>();

    public static void put(int id, JsCallback callback) {
        if (callback != null) {
            CALLBACKS.put(id, callback);
        }
    }

    public static JsCallback get(int id) {
        return CALLBACKS.get(id);
    }

    /** Takes the callback out; null when none is kept under the id. */
    public static JsCallback remove(int id) {
        return CALLBACKS.remove(id);
    }
}
