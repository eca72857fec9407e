package com.qq.e.tg.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;

import org.json.JSONObject;

/**
 * The splash order of an app: made by the host with its app id, it carries the splash ad the SDK
 * chose (its json, set with setAdJson, handed to TGSplashAdListener.onADFetchWithResult) and
 * reports the cost, exposure and join events of that splash (join reports go out under ids
 * 1310001/1310002, chosen here). Without a chosen ad its fields are empty.
 */
public class SplashOrder {
    private final Context context;
    private final String appId;
    private volatile JSONObject adJson;

    public SplashOrder(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    /** The chosen splash ad. */
    public void setAdJson(JSONObject adJson) {
        this.adJson = adJson;
    }

    private String str(String key) {
        JSONObject j = adJson;
        return j == null ? null : j.optString(key, null);
    }

    public String getCl() {
        return str("cl");
    }

    public String getTraceId() {
        return str("traceid");
    }

    public JSONObject getPassThroughData() {
        JSONObject j = adJson;
        return j == null ? null : j.optJSONObject("pass_through_data");
    }

    /** A "join" splash continues into the host's own first screen. */
    public boolean isJoinAd() {
        JSONObject j = adJson;
        return j != null && j.optInt("is_join_ad") == 1;
    }

    public String getOneshotCoverImageUrl() {
        return str("oneshot_cover_image_url");
    }

    public String getOneshotCoverImagePath() {
        return str("oneshot_cover_image_path");
    }

    /** The one-shot cover image decoded from its local path, or null. */
    public Bitmap getOneshotCoverImage(BitmapFactory.Options options) {
        String path = getOneshotCoverImagePath();
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path, options);
    }

    private StatEvent event() {
        return new StatEvent().setCl(getCl()).setTraceId(getTraceId());
    }

    public void reportCost(int actionId, int errCode, boolean fastLaunching, JSONObject extra) {
        StatParams params = new StatParams(extra == null ? new JSONObject() : extra);
        params.put("error_code", errCode);
        params.put("hot_start", fastLaunching);
        StatTracer.trackEvent(actionId, 0, event(), params);
    }

    /** The joined splash was on screen for gapMs after the view appeared. */
    public void exposureJoinAd(View view, long gapMs) {
        StatParams params = new StatParams();
        params.put("gap", gapMs);
        params.put("visible", view != null && view.isShown());
        StatTracer.trackEvent(1310001, 0, event(), params);
    }

    public void reportJoinAdCost(int joinBehavior) {
        StatParams params = new StatParams();
        params.put("join_behavior", joinBehavior);
        StatTracer.trackEvent(1310002, 0, event(), params);
    }
}
