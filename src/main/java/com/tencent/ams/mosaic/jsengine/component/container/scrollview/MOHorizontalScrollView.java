/*
 * A horizontal scroll view that forwards every scroll change to an optional listener and reports a
 * stop once 100 ms pass with no scroll change and no finger down. Touch dispatch and scroll
 * callbacks both feed one debounced main-thread timer.
 */
package com.tencent.ams.mosaic.jsengine.component.container.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MOHorizontalScrollView extends HorizontalScrollView implements IMOScrollView {

    private boolean mIsDown;
    private MOScrollChangeListener mOnScrollChangeListener;
    // 滚动停止检测：100ms 内没有新的滚动即视为停止
    private Handler mEndCheckHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (mOnScrollChangeListener != null) {
                mOnScrollChangeListener.onScrollStop(MOHorizontalScrollView.this);
            }
        }
    };

    public MOHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    public void setOnScrollChangeListener(@Nullable MOScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a finger is down no stop is scheduled. Lifting it starts the timer, so a drag
        // without a fling still ends with onScrollStop.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsDown = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mIsDown = false;
            checkStopEnd();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
        checkStopEnd();
    }

    @NonNull
    @Override
    public ViewGroup getView() {
        return this;
    }

    private void checkStopEnd() {
        if (!mIsDown) {
            // Removing the pending message first restarts the 100 ms window, so a fling that
            // produces scroll changes every frame reports a single stop, after its last frame.
            mEndCheckHandler.removeMessages(0);
            mEndCheckHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
}
