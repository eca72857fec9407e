package com.norratra.ad.slidercard;

import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.tmead.nativead.template.slidercard.SliderCardLayoutManager;

/**
 * Turns a fling on the slider card list into a snap by one card: a fling to the left (positive
 * x velocity, finger moving right to left) goes to the next card, a fling to the right stays on
 * the current one.
 */
public final class SliderFlingListener extends RecyclerView.OnFlingListener {
    private final SliderCardLayoutManager layoutManager;

    public SliderFlingListener(SliderCardLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (layoutManager == null || velocityX == 0) {
            return false;
        }
        layoutManager.pendingTargetIndex = velocityX > 0
                ? SliderCardLayoutManager.FINGER_MOVE_FROM_RIGHT_TO_LEFT
                : SliderCardLayoutManager.FINGER_MOVE_FROM_LEFT_TO_RIGHT;
        layoutManager.smoothScrollToNearestPosition();
        return true;
    }
}
