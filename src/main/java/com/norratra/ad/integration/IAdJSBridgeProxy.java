/*
 * Declares the JavaScript bridge for an ad web page: deciding URL interception, calling and
 * registering handlers by id, and releasing it.
 */
package com.norratra.ad.integration;

import com.norratra.ad.annotation.KeepAnnotation;
import com.norratra.ad.jsbridge.WebBridge;

/**
 * AdH5js交互
 */
@KeepAnnotation
public interface IAdJSBridgeProxy {

    /**
     * 判断是否拦截加载
     */
    Boolean shouldOverrideUrlLoading(String loadUrl);

    void callHandler(String controlId, Object obj, WebBridge.BridgeCallback bridgeCallback);

    void registerHandler(String controlId, WebBridge.JsHandler jsHandler);

     void release();

}
