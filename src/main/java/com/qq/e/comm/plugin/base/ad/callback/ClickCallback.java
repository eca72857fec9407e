package com.qq.e.comm.plugin.base.ad.callback;

import com.qq.e.comm.plugin.base.ad.landingpage.JsCallback;

/**
 * An ad page whose click opens a landing page: the landing page's script calls back to the page
 * (e.g. the extra reward was clicked or ordered, how long the landing page was seen).
 */
public interface ClickCallback extends JsCallback {
}
