package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.util.DensityUtil;

/**
 * A small card floating over a page that keeps the ad's video playing in view while the landing
 * page covers the screen: in state 10 it shows and takes the bound VideoController's media, in
 * state 11 it gives the media back and hides. Its content view is the ad's title under the video.
 * While active the user can drag the card around inside the page's root.
 */
public class FloatingAdView extends FrameLayout {
    public static final int STATE_FLOATING = VideoController.VIEW_STATE_FLOATING;
    public static final int STATE_DOCKED = VideoController.VIEW_STATE_DOCKED;

    private final ViewGroup root;
    private final FrameLayout mediaSlot;
    private final TextView contentView;
    private VideoController controller;
    private boolean active;
    private int state = STATE_DOCKED;
    private float lastX;
    private float lastY;

    public FloatingAdView(Context context, ViewGroup root) {
        super(context);
        this.root = root;
        setBackgroundColor(Color.BLACK);
        mediaSlot = new FrameLayout(context);
        addView(mediaSlot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(10);
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setBackgroundColor(0x80000000);
        int padding = DensityUtil.dp2px(context, 4);
        contentView.setPadding(padding, padding, padding, padding);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The controller whose media the card shows; the title comes from its ad. */
    public void bindController(VideoController controller) {
        this.controller = controller;
        contentView.setText(controller != null && controller.getAdData() != null
                ? controller.getAdData().getTitle() : "");
    }

    public View getContentView() {
        return contentView;
    }

    /** STATE_FLOATING shows the card with the video in it; STATE_DOCKED gives the video back and hides the card. */
    public void setState(int state) {
        if (state == STATE_FLOATING) {
            setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            if (controller != null) {
                controller.floatInto(mediaSlot);
            }
        } else if (state == STATE_DOCKED) {
            if (this.state == STATE_FLOATING && controller != null) {
                controller.setViewState(VideoController.VIEW_STATE_DOCKED);
            }
            setVisibility(View.GONE);
        }
        this.state = state;
    }

    /** Whether the user may drag the card around inside the root. */
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getRawX();
            lastY = event.getRawY();
        }
        return active && event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!active) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = getTranslationX() + event.getRawX() - lastX;
                float y = getTranslationY() + event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (root != null) {
                    // Keeps the card inside the root.
                    x = Math.max(-getLeft(), Math.min(x, root.getWidth() - getRight()));
                    y = Math.max(-getTop(), Math.min(y, root.getHeight() - getBottom()));
                }
                setTranslationX(x);
                setTranslationY(y);
                return true;
            default:
                return true;
        }
    }
}
