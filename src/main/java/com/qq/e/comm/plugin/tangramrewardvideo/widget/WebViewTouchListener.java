/*
 * Wraps an inner web view's touch handling so taps can be recognized and reported without stopping
 * the web view from getting its events. onTouch records where and when a press starts. On release
 * or cancel, handleClick decides whether the finger stayed within the touch slop. If it did, the
 * gesture is encoded as URL-encoded click JSON and passed to the callback with a first-click flag.
 * Every event also goes to an optional TouchJudge first and then to the web view's own
 * onTouchEvent.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.qq.e.comm.plugin.base.ad.AdItem;
import com.qq.e.comm.plugin.click.TouchJudge;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.util.GDTLogger;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;

public class WebViewTouchListener implements View.OnTouchListener {
    /**
     * A weak reference, so this listener does not keep the web view alive; every use rechecks it
     * through isViewAvailable.
     */
    private final WeakReference<IInnerWebView> webViewRef;
    private TouchJudge touchListener;
    private ClickCallback callback;
    private boolean clicked;
    private int touchSlop;
    private float downX, downY;
    private long downTime;
    private boolean moved;

    public WebViewTouchListener(IInnerWebView webView) {
        this.webViewRef = new WeakReference<IInnerWebView>(webView);
        if (isViewAvailable()) {
            // When the view is unavailable at construction, touchSlop stays 0, so any movement at
            // all counts as a drag.
            touchSlop = ViewConfiguration.get(webViewRef.get().getView().getContext()).getScaledTouchSlop();
        }
    }

    private boolean isViewAvailable() {
        return webViewRef != null && webViewRef.get() != null && webViewRef.get().getView() != null;
    }

    private void handleClick(MotionEvent event) {
        // Either axis beyond the slop counts as a drag. For example, with a 24 px slop, a press at
        // (100, 200) and a release at (110, 230) gives dy = 30 > 24, so no click is reported.
        moved = Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop;
        if (!moved) {
            GDTLogger.d("LandingPageView user click");
            String customClickData = null;
            try {
                customClickData = encodeClickData(event);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != callback) {
                // isFirstClick is true only until the first reported click; a failed encoding
                // still calls back, with null data.
                callback.onClickResult(!clicked, customClickData);
            }
            clicked = true;
        }
        moved = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!isViewAvailable()) {
            return false;
        }
        if (null != touchListener) {
            touchListener.handleTouch(view, event);
        }
        // ACTION_CANCEL is handled the same as ACTION_UP, so a cancelled gesture that stayed
        // inside the slop is also reported as a click.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleClick(event);
                break;
        }
        // Returning the web view's own result keeps scrolling and link handling working while this
        // listener is installed.
        return webViewRef.get().getView().onTouchEvent(event);
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public void setTouchListener(TouchJudge touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Raw coordinates are relative to the screen, not the view; width and height are filled only
     * while the view is still reachable.
     */
    private String encodeClickData(MotionEvent event) throws UnsupportedEncodingException, JSONException {
        AdItem adItem = new AdItem();
        if (isViewAvailable()) {
            adItem.getClickInfo().setWidth(webViewRef.get().getView().getWidth());
            adItem.getClickInfo().setHeight(webViewRef.get().getView().getHeight());
        }
        adItem.getClickInfo().setDownX(downX);
        adItem.getClickInfo().setDownY(downY);
        adItem.getClickInfo().setUpX(event.getRawX());
        adItem.getClickInfo().setUpY(event.getRawY());
        adItem.getClickInfo().setDownTime(downTime);
        adItem.getClickInfo().setUpTime(event.getEventTime());
        // The JSON is URL-encoded with UTF-8 so it can be carried as a single query-safe string.
        return URLEncoder.encode(adItem.toJsonString(), "UTF-8");
    }

    public interface ClickCallback {
        void onClickResult(boolean isFirstClick, String customClickData);
    }
}
