package com.lordaren.push.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaren.push.banner.FloatingViewHost;
import com.lordaren.push.banner.FloatingViewTypes;
import com.lordaren.push.banner.ShowCallback;
import com.lordaren.push.push.handler.notification.simulation.FloatingViewData;

/**
 * The banner view: title, body, a close and a "go" button. Tapping the panel, the button or the
 * close reports to the data's callback; after data.durationMs it reports a timeout.
 * Mode 0 shows inside an activity window, 1 in the floating activity.
 */
public class FloatingView extends FrameLayout {
    public final int mode;
    public final FloatingViewHost host;
    public FloatingViewData data;
    public final TextView titleView;
    public final TextView bodyView;
    public final TextView closeView;
    public final TextView goView;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            ShowCallback cb = data == null ? null : data.callback;
            if (cb != null) {
                cb.onTimeout(FloatingViewTypes.getViewType(data));
            }
        }
    };

    public FloatingView(Context context, int mode, FloatingViewHost host, FloatingViewData data) {
        super(context);
        this.mode = mode;
        this.host = host;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(24f);
        panel.setBackground(bg);
        panel.setPadding(32, 24, 32, 24);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        bodyView = new TextView(context);
        bodyView.setTextColor(Color.DKGRAY);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        closeView = new TextView(context);
        closeView.setText("\u00d7");
        closeView.setPadding(24, 8, 24, 8);
        goView = new TextView(context);
        goView.setText("\u203a");
        goView.setPadding(24, 8, 24, 8);
        buttons.addView(goView);
        buttons.addView(closeView);
        panel.addView(titleView);
        panel.addView(bodyView);
        panel.addView(buttons);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        panel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCallback cb = callback();
                if (cb != null) {
                    cb.onPanelClick();
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCallback cb = callback();
                if (cb != null) {
                    cb.onClose();
                }
            }
        });
        goView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCallback cb = callback();
                if (cb != null) {
                    cb.onButtonClick();
                }
            }
        });
        bindData(data);
    }

    private ShowCallback callback() {
        return data == null ? null : data.callback;
    }

    public void bindData(FloatingViewData data) {
        this.data = data;
        titleView.setText(data == null ? null : data.title);
        bodyView.setText(data == null ? null : data.body);
        removeCallbacks(timeout);
        if (data != null && data.durationMs > 0) {
            postDelayed(timeout, data.durationMs);
        }
    }

    public void dismiss() {
        removeCallbacks(timeout);
        host.remove();
    }
}
