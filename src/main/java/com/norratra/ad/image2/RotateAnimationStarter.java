/*
 * Runnable that starts an endless rotation of the widget's guide bottom view and stores the
 * animator on the widget.
 */
package com.norratra.ad.image2;

import android.animation.ObjectAnimator;

import com.norratra.ad.widget.ShakeScrollWidget;

public final class RotateAnimationStarter implements Runnable {
    public final ShakeScrollWidget widget;

    public RotateAnimationStarter(ShakeScrollWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        ShakeScrollWidget widget = this.widget;
        // With keyframes 0, 45, 45 and 0 degrees, the view tilts to 45, holds there mid-cycle,
        // then returns to 0.
        widget.guideAnimator = ObjectAnimator.ofFloat(widget.guideBottomView, "rotation", 0F, 45F, 45F, 0F);
        // -1 is ValueAnimator.INFINITE, so each 2000 ms cycle repeats until the animator is
        // cancelled.
        widget.guideAnimator.setRepeatCount(-1);
        widget.guideAnimator.setDuration(2000L);
        widget.guideAnimator.start();
    }
}
