/*
 * Animator update listener that cycles a ShakeScrollWidget's three arrow bitmaps among its three
 * arrow image views. At value 3 the bitmaps shift one place, at 6 they shift two places, and at 9
 * they return to their original order, so an animator passing through those values makes the
 * arrows appear to move.
 */
package com.norratra.ad.image2;

import android.animation.ValueAnimator;

import com.norratra.ad.widget.ShakeScrollWidget;

public final class IconAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShakeScrollWidget widget;

    public IconAnimationListener(ShakeScrollWidget widget) {
        this.widget = widget;
    }

    // rotates the three arrow bitmaps across the arrow views at animation steps 3, 6 and 9
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ShakeScrollWidget widget = this.widget;
        // An update that arrives before all six views and bitmaps are set does nothing.
        if (widget.arrowFirst == null || widget.arrowSecond == null || widget.arrowThird == null || widget.arrowBitmapFirst == null || widget.arrowBitmapSecond == null || widget.arrowBitmapThird == null) {
            return;
        } else {
            // The cast unboxes an Integer, so the animator must produce int values; any value
            // other than 3, 6 or 9 leaves the images unchanged.
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            // At 3 the first, second and third views show the second, third and first bitmaps.
            if (animatedValue == 3) {
                widget.arrowFirst.setImageBitmap(widget.arrowBitmapSecond);
                widget = this.widget;
                widget.arrowSecond.setImageBitmap(widget.arrowBitmapThird);
                widget = this.widget;
                widget.arrowThird.setImageBitmap(widget.arrowBitmapFirst);
            } else if (animatedValue == 6) {
                widget.arrowFirst.setImageBitmap(widget.arrowBitmapThird);
                widget = this.widget;
                widget.arrowSecond.setImageBitmap(widget.arrowBitmapFirst);
                widget = this.widget;
                widget.arrowThird.setImageBitmap(widget.arrowBitmapSecond);
            } else if (animatedValue == 9) {
                widget.arrowFirst.setImageBitmap(widget.arrowBitmapFirst);
                widget = this.widget;
                widget.arrowSecond.setImageBitmap(widget.arrowBitmapSecond);
                widget = this.widget;
                widget.arrowThird.setImageBitmap(widget.arrowBitmapThird);
            }
        }
    }
}
