package com.qq.e.comm.plugin.tangramrewardvideo.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.webview.inner.IInnerWebView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A web page shown over the reward video page (the top layer) or in its bottom card (the bottom
 * layer). It hosts one inner web view and counts the pages it finished loading, so a click on the
 * layer can tell whether the click opened a page in it.
 */
public class RewardWebLayer extends FrameLayout {
    private IInnerWebView webView;
    private final Set<String> loadedPages = new LinkedHashSet<>();
    private volatile boolean loadFinished;

    public RewardWebLayer(Context context) {
        super(context);
    }

    public void attach(IInnerWebView view) {
        this.webView = view;
        View v = view == null ? null : view.getView();
        if (v != null) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public IInnerWebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        loadFinished = false;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /** Called by the web view's listener when a page finished loading. */
    public void onPageFinished(String url) {
        if (url != null) {
            loadedPages.add(url);
        }
        loadFinished = true;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public int getPageCount() {
        return loadedPages.size();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE && getParent() != null;
    }

    public void destroySafely() {
        removeAllViews();
        if (webView != null) {
            webView.destroySafely();
            webView = null;
        }
        loadedPages.clear();
        loadFinished = false;
    }
}
