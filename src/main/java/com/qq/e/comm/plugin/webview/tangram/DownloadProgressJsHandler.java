/*
 * Receives "updateDownloadProgress" requests from a web page's JS bridge and forwards the task id,
 * progress and total size to the download manager module reached through PublicApiHelper. One
 * shared instance is built by the holder class.
 */
package com.qq.e.comm.plugin.webview.tangram;

import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.webview.WebViewProvider;
import com.qq.e.comm.plugin.webview.bridge.JsRequest;

import org.json.JSONObject;

public class DownloadProgressJsHandler implements JsActionHandler {

    private DownloadProgressJsHandler() {
    }

    public static DownloadProgressJsHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String getActionName() {
        return "updateDownloadProgress";
    }

    @Override
    public void handle(WebViewProvider webViewProvider, JsRequest jsRequest) {
        if (jsRequest == null) {
            return;
        }
        JSONObject params = jsRequest.getParams();

        if (params == null) {
            return;
        }
        // optInt and optLong yield 0 for a missing key, so a request without taskId still reaches
        // updateProgress with task 0.
        int taskId = params.optInt("taskId");
        int progress = params.optInt("progress");
        long totalSize = params.optLong("totalSize");
        PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).updateProgress(taskId, progress, totalSize);

    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily without explicit locking.
     */
    public static final class InstanceHolder {
        static final DownloadProgressJsHandler INSTANCE = new DownloadProgressJsHandler();
    }

}
