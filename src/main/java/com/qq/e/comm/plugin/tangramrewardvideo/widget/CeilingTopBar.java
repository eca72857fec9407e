package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.widget.CountdownView;

/**
 * The top bar of the reward video ceiling page: the reward tip with the countdown, the volume
 * button and the close button. It is added to the page's root view by show().
 */
public class CeilingTopBar extends LinearLayout {

    private final ViewGroup rootView;
    private final String posId;
    private final TextView tipView;
    private final CountdownView countdownView;
    private final TextView volumeButton;
    private final TextView closeButton;
    private boolean videoCompleted;

    public CeilingTopBar(Activity activity, ViewGroup rootView, String posId) {
        super(activity);
        this.rootView = rootView;
        this.posId = posId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(102, 0, 0, 0));

        tipView = new TextView(activity);
        tipView.setTextColor(Color.WHITE);
        addView(tipView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        countdownView = new CountdownView(activity);
        addView(countdownView);

        volumeButton = new TextView(activity);
        volumeButton.setTextColor(Color.WHITE);
        addView(volumeButton);
        setVolumeOn(true);

        closeButton = new TextView(activity);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setText("\u5173\u95ed");
        addView(closeButton);
    }

    public String getPosId() {
        return posId;
    }

    public CountdownView getCountdownView() {
        return countdownView;
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    public void setVolumeOn(boolean volumeOn) {
        volumeButton.setText(volumeOn ? "\u58f0\u97f3\u5f00" : "\u58f0\u97f3\u5173");
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setOnVolumeClickListener(View.OnClickListener listener) {
        volumeButton.setOnClickListener(listener);
    }

    /** Once the video has played to its end the countdown is no longer shown. */
    public void onVideoComplete() {
        videoCompleted = true;
        countdownView.setVisibility(GONE);
    }

    public boolean isVideoCompleted() {
        return videoCompleted;
    }

    /** Adds the bar to the top of the root view (once). */
    public void show() {
        if (getParent() == null && rootView != null) {
            rootView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setVisibility(VISIBLE);
    }
}
