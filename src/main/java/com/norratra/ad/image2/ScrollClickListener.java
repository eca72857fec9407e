/*
 * Click handler that reports state 2 to the widget's jumpListener, except when no listener is set
 * or the widget config's shakeScrollJumpType is 1.
 */
package com.norratra.ad.image2;

import android.view.View;

import com.norratra.ad.widget.ShakeScrollWidget;

public final class ScrollClickListener implements View.OnClickListener {
    public final ShakeScrollWidget widget;

    public ScrollClickListener(ShakeScrollWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View view) {
        if (this.widget.jumpListener != null && ShakeScrollWidget.getConfigOf(this.widget).shakeScrollJumpType != 1) {
            this.widget.jumpListener.onStateChanged(2);
        }
    }
}
