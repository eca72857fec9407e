package com.norratra.ad.task;

import android.view.View;
import android.widget.ImageView;

import com.norratra.ad.log2.CoreLog;

/**
 * 释放后在主线程上刷新封面视图：清掉已回收的位图，避免再次绘制时崩溃，并让控制层重绘
 */
public final class ViewRefreshTask implements Runnable {

    public final View container;
    public final ImageView coverView;

    public ViewRefreshTask(View container, ImageView coverView) {
        this.container = container;
        this.coverView = coverView;
    }

    @Override
    public final void run() {
        if (coverView != null) {
            coverView.setImageDrawable(null);
        }
        if (container != null) {
            container.invalidate();
        }
        CoreLog.info("ViewRefreshTask", "cover view refreshed");
    }
}
