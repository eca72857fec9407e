/*
 * Builds the JSON string a JavaScript callback receives, with "ret" and "msg" taken from code and
 * msg (initially "0" and "success") and an optional "data" entry from the provider. The setters
 * return the builder so calls can be chained before build.
 */
package com.lordaren.push.jscallback;

import com.lordaren.push.report.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallbackBuilder {
    public String code = "0";
    public String msg = "success";
    public JsDataProvider dataProvider;

    public String build() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ret", code).put("msg", msg);
            // With no provider the data key is left out; if getData returns null, org.json's put
            // removes the key rather than storing null.
            if (dataProvider != null) {
                jsonObject.put("data", dataProvider.getData());
            }
        } catch (JSONException e) {
            // On failure the error is logged and the keys put so far are still returned.
            PushLog.error("JsCallbackBuilder", "format " + e);
        }
        return jsonObject.toString();
    }

    public JsCallbackBuilder setDataProvider(JsDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    public JsCallbackBuilder setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public JsCallbackBuilder setCode(String code) {
        this.code = code;
        return this;
    }
}
