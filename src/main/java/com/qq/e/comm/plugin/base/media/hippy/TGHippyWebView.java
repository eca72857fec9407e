/*
 * Wraps a web view built by the WebViewApi module inside a FrameLayout so it can serve as a
 * DKWebView. Construction builds the inner view once and attaches it at full size. It wires the
 * inner view's page, error and scroll callbacks to listeners the caller may register later,
 * because those fields are read only when a callback fires. A shared ClickInfo2 object's extras
 * carry launch-mode flags: with the switch on, interception of the first jump is requested and the
 * first touch down clears it. Delegating methods do nothing or return a default when no inner view
 * was built.
 */
package com.qq.e.comm.plugin.base.media.hippy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.base.ad.model.AdModelManager;
import com.qq.e.comm.plugin.click.ClickInfo2;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewScrollListener;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.webview.DKWebView;
import com.tencent.ams.dsdk.view.webview.DKWebViewLaunchMode;

public class TGHippyWebView extends FrameLayout implements DKWebView {

    private static final String TAG = "TGHippyWebView";
    /**
     * Stays null when the module builds no view; every delegating method checks it.
     */
    private IInnerWebView innerWebView = null;
    private DKWebViewEventListener mListener;
    private OnTouchDownListener mOnTouchDownListener;
    private OnScrollChangeListener mScrollChangeListener;
    /**
     * Created before the inner view and handed to it; setLaunchMode and the touch listener later
     * write into the extras of this same instance.
     */
    private ClickInfo2 mWebPassThroughData;
    /**
     * Becomes true on the first touch down while the switch is on and is never reset, so the
     * interception flag is cleared at most once per instance.
     */
    private boolean mHasUserTouched = false;
    /**
     * Boxed so that null means the caller never set it, in which case the touch listener leaves
     * parent interception alone.
     */
    private Boolean mIsWebViewScrollEnabledBoolean;
    private InnerWebViewScrollListener mInnerWebViewScrollListener;

    public TGHippyWebView(Context context) {
        this(context, null);
    }

    public TGHippyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGHippyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Runs from the constructor, so getContext() is the context passed in. If the module returns
     * null, it returns before attaching any listener, leaving an empty layout.
     */
    private void initWebView() {
        mWebPassThroughData = new ClickInfo2();
        // Reports scrolls with this wrapper as the source view, not the inner view.
        mInnerWebViewScrollListener = new InnerWebViewScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (mScrollChangeListener != null) {
                    mScrollChangeListener.onScrollChange(TGHippyWebView.this, l, t, oldl, oldt);
                }
            }
        };
        // The ad model is read once here, so the inner view uses whichever model is current when
        // this wrapper is created.
        innerWebView = PublicApiHelper
                .getModuleApi(PublicApi.WebViewApi.class)
                .buildInnerWebView(
                        getContext(),
                        AdModelManager.getInstance().getModel(),
                        mWebPassThroughData,
                        mInnerWebViewScrollListener);
        GDTLogger.i("TGHippyWebView innerWebView = " + innerWebView);
        if (innerWebView == null) {
            return;
        }
        View view = innerWebView.getView();
        // If getView returns null, the page listener below is still attached, but nothing is shown
        // and no touch handling exists.
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (isLaunchModeSwitchOn()) {
                // With the switch on, the first jump is intercepted and the launch mode starts as
                // launch-with-confirmation until setLaunchMode overwrites it.
                JsonUtil.put(mWebPassThroughData.getExtras(), "needInterceptOnFirstJump", true);
                JsonUtil.put(mWebPassThroughData.getExtras(), "launchMode", DKWebViewLaunchMode.LAUNCH_WITH_CONFIRMATION);
            } else {
                GDTLogger.i("TGHippyWebView[initWebView] isLaunchModeSwitch is off");
            }
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    GDTLogger.d("TGHippyWebView onTouch event\uff1a" + event.toString());
                    // Passing true asks the parents not to intercept, so the page keeps the
                    // gesture and scrolls; false gives interception back to them.
                    if (v instanceof ViewGroup && mIsWebViewScrollEnabledBoolean != null) {
                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(mIsWebViewScrollEnabledBoolean);
                        GDTLogger.i("TGHippyWebView set requestDisallowInterceptTouchEvent mIsWebViewScrollEnabled" +
                                "\uff1a" + mIsWebViewScrollEnabledBoolean);
                    }
                    // Only the down action is handled; moves and ups fall through to the return.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (mOnTouchDownListener != null) {
                                mOnTouchDownListener.onTouchDown(event.getX(), event.getY());
                            }
                            // The down listener above fires on every tap because it runs before
                            // this check. For example, with the switch on, the first tap sets the
                            // flag and writes needInterceptOnFirstJump as false, and a second tap
                            // only logs and breaks.
                            if (!isLaunchModeSwitchOn() || mHasUserTouched) {
                                GDTLogger.i("TGHippyWebView isLaunchModeSwitchOn is false or" +
                                        " mHasUserTouched is true");
                                break;
                            }
                            GDTLogger.i("TGHippyWebView set mHasUserTouched to true and set" +
                                    " NEED_INTERCEPT_ON_FIRST_JUMP as false");
                            mHasUserTouched = true;
                            JsonUtil.put(mWebPassThroughData.getExtras(), "needInterceptOnFirstJump", false);
                            break;
                    }
                    // Leaving the event unconsumed lets the inner view still scroll and handle
                    // clicks.
                    return false;
                }
            });

        }
        // Callbacks read mListener when they fire, so a listener registered after construction
        // still receives events, and none are delivered after onDestroy clears it.
        innerWebView.setInnerWebViewListener(new InnerWebViewListener() {
            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                GDTLogger.i("TGHippyWebView onPageStarted, url: " + url);
                if (mListener != null) {
                    mListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(String url) {
                GDTLogger.i("TGHippyWebView onPageFinished, url: " + url);
                if (mListener != null) {
                    mListener.onPageFinished(url);
                }
            }

            @Override
            public void onOverrideUrlLoading(String url) {
                GDTLogger.i("TGHippyWebView" +
                        "shouldOverrideUrlLoading, url: " + url);
                if (mListener != null) {
                    // This callback returns void, so any result from the event listener is
                    // discarded.
                    mListener.shouldOverrideUrlLoading(url);
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                GDTLogger.i("TGHippyWebView" +
                        "onReceivedError, description: " + description
                        + ", error: " + errorCode);
                if (mListener != null) {
                    // Only the code and description reach the listener; failingUrl is dropped.
                    mListener.onReceivedError(errorCode, description);
                }
            }

            @Override
            public void onReceivedHttpError(int statusCode, String failingUrl) {

            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onLeftApplication() {

            }

            // Returning false reports that no file chooser was shown.
            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent intent) {
                return false;
            }

            @Override
            public void onLoadError(String url, int errorCode, String msg) {

            }

            @Override
            public void onLoadSuccess(String url) {

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, Intent acceptType) {

            }
        });
    }

    /**
     * Whether the launch mode switch for dynamic rewards is on.
     */
    private static boolean isLaunchModeSwitchOn() {
        // Read anew on each call, so a changed switch affects later touches but not the extras
        // already written at construction.
        return SwitchConfig.isOn("dynamicRewardSupportLaunchMode", 1, 1);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (innerWebView != null) {
            innerWebView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public boolean canGoBack() {
        return innerWebView != null && innerWebView.canGoBack();

    }

    @Override
    public boolean canGoForward() {
        return innerWebView != null && innerWebView.canGoForward();
    }

    @Override
    public void evaluateJavaScript(String script, ValueCallback<String> resultCallback) {
        if (innerWebView != null) {
            innerWebView.evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    public View getDKWebView() {
        // Returns the wrapper itself, so callers lay out the FrameLayout that hosts the inner
        // view.
        return this;
    }

    @Override
    public String getUserAgent() {
        // Null when no inner view was built.
        return innerWebView != null ? innerWebView.getUserAgent() : null;
    }

    @Override
    public void goBack() {
        if (innerWebView != null) {
            innerWebView.goBack();
        }
    }

    @Override
    public void goForward() {
        if (innerWebView != null) {
            innerWebView.goForward();
        }
    }

    @Override
    public void loadUrl(String url) {
        if (innerWebView != null) {
            innerWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        if (innerWebView != null) {
            // The listener is detached before destruction so that teardown callbacks cannot reach
            // the event listener.
            innerWebView.setInnerWebViewListener(null);
            innerWebView.destroySafely();
        }
        mListener = null;
    }

    @Override
    public void registerOnScrollChangedListener(OnScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    @Override
    public void registerOnTouchDownListener(OnTouchDownListener listener) {
        mOnTouchDownListener = listener;
    }

    @Override
    public void registerWebViewEventListener(DKWebViewEventListener listener) {
        mListener = listener;
    }

    @Override
    public void reload() {
        if (innerWebView != null) {
            innerWebView.reload();
        }
    }

    @Override
    public void setIsWebViewScrollEnabled(boolean enabled) {
        GDTLogger.e("TGHippyWebView front trigger setIsWebViewScrollEnabled = " + enabled);
        // Takes effect on the next touch, because the touch listener reads this field on each
        // event.
        mIsWebViewScrollEnabledBoolean = enabled;
    }

    @Override
    public void setLaunchMode(int launchMode) {
        if (mWebPassThroughData == null) {
            GDTLogger.e("TGHippyWebView [setLaunchMode] mWebPassThroughData is null");
            return;
        }
        // Overwrites the launch mode written at construction; the value is stored as given,
        // without any range check.
        JsonUtil.put(mWebPassThroughData.getExtras(), "launchMode", launchMode);
    }

    /**
     * Ignored; getUserAgent still reports the inner view's own agent.
     */
    @Override
    public void setUserAgent(String userAgent) {
    }

    @Override
    public void stopLoading() {
        if (innerWebView != null) {
            innerWebView.stopLoading();
        }
    }

    @Override
    public void unRegisterOnScrollChangedListener(OnScrollChangeListener listener) {
        // The argument is not compared, so any call clears the current scroll listener.
        mScrollChangeListener = null;
    }

    @Override
    public void unRegisterOnTouchDownListener(OnTouchDownListener listener) {
        // As with scroll listeners, any call clears the touch-down listener regardless of the
        // argument.
        mOnTouchDownListener = null;
    }

}
