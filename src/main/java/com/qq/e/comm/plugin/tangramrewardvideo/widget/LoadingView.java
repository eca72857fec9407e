/*
 * Shows a rounded, dark loading box with a spinner and a line of text. After a configurable delay,
 * the text switches to a second message. The constructor reads the wait time and both messages
 * from SwitchConfig, builds the views, creates a main-thread Handler and starts the timer right
 * away. show resets the text and restarts the timer, while hide and detaching from the window
 * cancel it. The spinner animation is turned on and off alongside visibility.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.widget.LoadingSpinnerView;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;

public class LoadingView extends RelativeLayout {
    LoadingSpinnerView progressView;
    private TextView textView;

    /**
     * Delay in milliseconds before updateTask swaps in nextLoadingText; it defaults to 5000 when
     * the config has no "loadingWaitTime".
     */
    private int waitTime = 5000;
    private String loadingText = "广告正在加载中...";
    private String nextLoadingText = "";

    public LoadingView(Context context) {
        super(context);
        waitTime = SwitchConfig.getInt("loadingWaitTime", 5000);
        loadingText = SwitchConfig.getString(null, "loadingWaitText", "广告正在加载中...");
        nextLoadingText = SwitchConfig.getString(null,"loadingWaitTextNext","");
        setBackgroundDrawable(RoundRectUtil.createRoundRectDrawable(DensityUtil.dpToPx(context, 10), Color.BLACK, 179));
        // Order matters: initViews creates textView, initHandler creates the handler and task, and
        // scheduleUpdate needs both. Called earlier, scheduleUpdate would find a null handler and
        // post nothing.
        initViews(context);
        initHandler();
        scheduleUpdate();
    }

    private void showLoadingText() {
        if (textView != null) {
            textView.setText(loadingText);
        }
    }

    private Handler handler;
    private Runnable updateTask;

    private void initHandler() {
        // The main looper makes the delayed task run on the UI thread, where changing the TextView
        // is allowed.
        handler = new Handler(Looper.getMainLooper());
        // switches to the follow-up text once the wait time has passed
        updateTask = new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.setText(nextLoadingText);
                }

            }
        };
    }

    /**
     * Removing the task before posting it means repeated show calls keep at most one pending
     * switch. Each call restarts the full waitTime countdown.
     */
    private void scheduleUpdate() {
        if (handler != null && updateTask != null) {
            handler.removeCallbacks(updateTask);
            handler.postDelayed(updateTask, waitTime);
        }
    }

    private void cancelUpdate() {
        if (handler != null && updateTask != null) {
            handler.removeCallbacks(updateTask);
        }
    }

    /**
     * Cancelling here stops the pending task from firing, and from keeping the handler's reference
     * to this view, after the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelUpdate();
    }

    /**
     * Any Throwable while building the children is only logged, so textView or progressView may
     * stay null. The null checks in showLoadingText and setSpinning allow for that.
     */
    private void initViews(Context context) {
        setPadding(0, DensityUtil.dpToPx(context, 48), 0, 0);

        try {
            FrameLayout progressLayout = new FrameLayout(context);
            // A generated id is needed so the text's BELOW rule can point at this frame.
            progressLayout.setId(View.generateViewId());

            progressView = new LoadingSpinnerView(context);
            FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 60), DensityUtil.dpToPx(context, 60));
            progressParams.gravity = Gravity.CENTER;
            progressLayout.addView(progressView, progressParams);

            // The 40 dp image is added after the 60 dp spinner and centered in the same frame, so
            // it draws on top, inside the spinner.
            ImageView ivLoading = new ImageView(context);
            ivLoading.setImageBitmap(BitmapUtil.decodeBitmap(""));
            FrameLayout.LayoutParams ivLoadingParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 40), DensityUtil.dpToPx(context, 40));
            ivLoadingParams.gravity = Gravity.CENTER;
            progressLayout.addView(ivLoading, ivLoadingParams);

            LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressLayoutParams.addRule(CENTER_HORIZONTAL);
            addView(progressLayout, progressLayoutParams);

            textView = new TextView(context);
            LayoutParams textLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.addRule(BELOW, progressLayout.getId());
            textLayoutParams.addRule(CENTER_HORIZONTAL);
            textLayoutParams.setMargins(DensityUtil.dpToPx(context, 12), DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 12), 0);
            showLoadingText();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setMaxLines(1);
            textView.setMaxEms(20);
            textView.setTextColor(Color.parseColor(""));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // This later call overrides the earlier setMaxLines(1), so the text can wrap to two
            // lines before it is ellipsized.
            textView.setMaxLines(2);
            textView.setGravity(Gravity.CENTER);
            addView(textView, textLayoutParams);

        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }


    /**
     * Restores loadingText because an earlier timer may already have switched it to
     * nextLoadingText.
     */
    public void show() {
        setVisibility(VISIBLE);
        showLoadingText();
        scheduleUpdate();
        setSpinning(true);
    }

    public void hide() {
        setVisibility(GONE);
        cancelUpdate();
        setSpinning(false);
    }

    private void setSpinning(boolean isSpinning) {
        if (progressView != null) {
            progressView.setSpinning(isSpinning);
        }
    }
}
