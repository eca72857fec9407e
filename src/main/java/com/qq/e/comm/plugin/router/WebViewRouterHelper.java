package com.qq.e.comm.plugin.router;

import com.qq.e.comm.plugin.webview.WebViewPresenter;

/**
 * Router helper of the web view module (PM.ROUTER_HELPERS): the router picks up its presenter.
 */
public class WebViewRouterHelper {
    static final BasePresenter WEB_VIEW = new WebViewPresenter();
}
