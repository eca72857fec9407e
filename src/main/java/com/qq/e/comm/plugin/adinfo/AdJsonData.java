/*
 * Wraps one ad's JSON, keeping only its string form, and answers each getter by parsing that
 * string again and reading one key. Each getter catches JSONException for a missing or mistyped
 * key and falls back: null for strings, 0 for cl, advertiser_id and producttype, and -1 for adtype
 * and desttype. Product type 12 gates the dest-type checks that decide direct-download, m() and
 * canvas eligibility. cacheTime starts at Integer.MIN_VALUE as a "not set" marker until a(long)
 * stores a value.
 */
package com.qq.e.comm.plugin.adinfo;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ad.tangram.a;
import com.tencent.ad.tangram.util.AdUriUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdJsonData implements a, Serializable {
    public String jsonString;
    public long cacheTime;

    public AdJsonData(JSONObject jsonData) {
        // Integer.MIN_VALUE widens to the long -2147483648, which u() returns until a(long) is
        // called.
        cacheTime = Integer.MIN_VALUE;
        // The JSONObject itself is not kept, so every getter below pays for a full parse of this
        // string.
        jsonString = jsonData.toString();
    }

    @Override
    public boolean a() {
        // Checks only that the string is non-empty, not that it parses.
        return !TextUtils.isEmpty(jsonString);
    }

    @Override
    public String b() {
        // Returns the pid query parameter of the "rl" redirect URL. A redirect URL whose query
        // holds pid=42 yields "42"; a missing rl, an unparseable URL or an empty pid yields null.
        String redirectUrl = getRedirectUrl();
        if (TextUtils.isEmpty(redirectUrl)) {
            GDTLogger.e("getPosId error");
            return null;
        }
        Uri uri = AdUriUtil.parse(redirectUrl);
        String pid = null;
        if (uri != null) {
            pid = AdUriUtil.getQueryParameter(uri, "pid");
        }
        if (TextUtils.isEmpty(pid)) {
            pid = null;
        }
        return pid;
    }

    @Override
    public long c() {
        try {
            return new JSONObject(jsonString).getLong("cl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String d() {
        try {
            return new JSONObject(jsonString).getString("traceid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String e() {
        return null;
    }

    @Override
    public String f() {
        try {
            return new JSONObject(jsonString).getString("landing_page_report_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getRedirectUrl() {
        try {
            return new JSONObject(jsonString).getString("rl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String h() {
        try {
            return new JSONObject(jsonString).getString("effect_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String i() {
        return null;
    }

    public int getProductType() {
        try {
            return new JSONObject(jsonString).getInt("producttype");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean k() {
        return getProductType() == 12;
    }

    public int getDestType() {
        // Reads ext.desttype only for product type 12, so for any other product type it returns -1
        // even if the key is present.
        if (k()) {
            try {
                return new JSONObject(jsonString).getJSONObject("ext").getInt("desttype");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public boolean m() {
        // With product type 12, dest type 0 makes m() true and dest type 1 makes isDirectDownload
        // true; the two are mutually exclusive.
        return k() && getDestType() == 0;
    }

    public boolean isDirectDownload() {
        return k() && getDestType() == 1;
    }

    public boolean hasCanvas() {
        return hasCanvasJson(Integer.MIN_VALUE);
    }

    public String getCanvasJsonString() {
        return getCanvasJson(Integer.MIN_VALUE);
    }

    @Override
    public String q() {
        try {
            return new JSONObject(jsonString).getString("productid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String r() {
        if (k()) {
            try {
                return new JSONObject(jsonString).getJSONObject("ext").getString("appname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String s() {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getJSONObject throws when ext is absent, so that case ends in the catch and returns
            // "" rather than null.
            if (JsonUtil.isNotEmpty(jsonObject.getJSONObject("ext"))) {
                return jsonObject.getJSONObject("ext").optString("channel_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int t() {
        return 0;
    }

    @Override
    public long u() {
        return cacheTime;
    }

    @Override
    public long v() {
        try {
            return new JSONObject(jsonString).getLong("advertiser_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int getAdType() {
        try {
            return new JSONObject(jsonString).getInt("adtype");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean isNeedGestureBack() {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optJSONObject tolerates a missing sdk_switch, so a missing or empty switch object,
            // or a missing key, all give false.
            JSONObject sdkSwitch = jsonObject.optJSONObject("sdk_switch");
            if (JsonUtil.isNotEmpty(sdkSwitch)) {
                return sdkSwitch.optBoolean("need_gesture_back");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean hasCanvasJson(int adPositionType) {
        // True when canvas_json is non-empty and either product type 12 has dest type 0 or 1, or
        // product type 1000 has ext.desttype 4. For example, producttype 1000 with ext.desttype 4
        // passes through the second branch, even though getDestType returns -1 for it.
        return ((isDirectDownload() || m()) && !TextUtils.isEmpty(getCanvasJson(adPositionType)))
                || (getProductType() == 1000 && getExtDestType() == 4
                && !TextUtils.isEmpty(getCanvasJson(adPositionType)));
    }

    /**
     * Unlike getDestType, this reads ext.desttype whatever the product type is, which the product
     * type 1000 branch of hasCanvasJson needs.
     */
    private int getExtDestType() {
        try {
            return new JSONObject(jsonString).getJSONObject("ext").getInt("desttype");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void a(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getCanvasJson(int adPositionType) {
        try {
            return new JSONObject(jsonString).getString("canvas_json");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
