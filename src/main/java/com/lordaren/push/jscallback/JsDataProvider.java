/*
 * Supplies the JSONObject that JsCallbackBuilder places under the "data" key.
 */
package com.lordaren.push.jscallback;

import org.json.JSONObject;

public interface JsDataProvider {

    JSONObject getData();
}
