/*
 * Extends WebView so that each scroll change is forwarded to one optional callback, after
 * WebView's own handling has run.
 */
package io.flutter.plugins.webviewflutter;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

class MyWebView extends WebView {

    public interface IScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private IScrollChangedCallback mScrollCallback;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callback is null until it is set. Setting a new one replaces the old one, and
        // setting null stops forwarding.
        if (mScrollCallback != null) {
            mScrollCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setScrollCallback(IScrollChangedCallback callback) {
        mScrollCallback = callback;
    }
}
