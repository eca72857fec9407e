package com.qq.e.comm.plugin.base.ad.landingpage.web.loading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.LoadingView;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;

/**
 * The loading state of a landing web view: a dim mask, a loading view and a load progress bar at
 * the bottom, shown while the page loads and hidden once it has loaded (or after the
 * "loadingWaitTime" switch, 5000 ms by default). The page adds the three views itself. Without a
 * web view (or with one that tells no progress) there is nothing to wait for and they stay hidden.
 */
public class WebLoadingController {
    private static final long POLL_INTERVAL_MS = 100L;

    private final View maskView;
    private final LoadingView loadingView;
    private final ProgressBar bottomView;
    private final WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long deadline;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            int progress = webView.getProgress();
            bottomView.setProgress(progress);
            // A page that has not started yet reports no url; it is waited for like a loading one.
            boolean loaded = progress >= 100 && webView.getUrl() != null;
            if (loaded || System.currentTimeMillis() >= deadline) {
                hide();
            } else {
                handler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    public WebLoadingController(Context context, IInnerWebView innerWebView) {
        maskView = new View(context);
        maskView.setBackgroundColor(0x33000000);
        loadingView = new LoadingView(context);
        bottomView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomView.setMax(100);
        View view = innerWebView != null ? innerWebView.getView() : null;
        webView = view instanceof WebView ? (WebView) view : null;
        deadline = System.currentTimeMillis() + SwitchConfig.getInt("loadingWaitTime", 5000);
        if (webView != null) {
            handler.post(poll);
        } else {
            hide();
        }
    }

    private void hide() {
        handler.removeCallbacks(poll);
        maskView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    public View getMaskView() {
        return maskView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getBottomView() {
        return bottomView;
    }
}
