/*
 * Judges whether a touch on a view was a tap rather than a drag. handleTouch records the down
 * position and, on the next up, marks the touch valid if it moved at most maxDistance, stamping
 * that moment. isClickValid returns the latest verdict, and isIntervalPassed also requires that
 * more than minInterval milliseconds have passed since the last valid up.
 */
package com.qq.e.comm.plugin.click;

import android.view.MotionEvent;
import android.view.View;

import com.qq.e.comm.util.GDTLogger;

public class TouchJudge {
    private long validTime;
    private float downX;
    private float downY;
    private volatile boolean valid;
    private int minInterval;

    private int maxDistance;

    public TouchJudge(int minInterval, int maxDistance) {
        this.valid = false;
        this.validTime = 0L;
        this.downX = 0.0F;
        this.downY = 0.0F;
        this.minInterval = minInterval;
        this.maxDistance = maxDistance;
    }

    public void handleTouch(View view, MotionEvent event) {
        if (event != null && view != null) {
            int action = event.getAction();
            switch(action) {
                case MotionEvent.ACTION_UP:
                    // Only judged when a down position has been recorded
                    if (this.downX == 0.0F || this.downY == 0.0F) {
                        // A down exactly on x = 0 or y = 0 also looks unrecorded, so that up is
                        // skipped and the previous verdict stays.
                        return;
                    }

                    // Reassigned on every judged up, so a dragged touch clears an earlier valid
                    // verdict.
                    this.valid = this.judgeMoveResult(this.downX, this.downY, event.getX(), event.getY());
                    if (this.valid) {
                        this.validTime = System.currentTimeMillis();
                        return;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Never cleared, so an up arriving without a new down is judged against the
                    // last recorded down.
                    this.downX = event.getX();
                    this.downY = event.getY();
            }

        }
    }

    public boolean isIntervalPassed() {
        // With minInterval 500 and a valid up at time T, this turns true only after T + 500 ms,
        // and it stays false while no valid up has been seen.
        return this.valid && System.currentTimeMillis() - this.validTime > (long)this.minInterval;
    }

    private boolean judgeMoveResult(float startX, float startY, float endX, float endY) {
        GDTLogger.d("judgeMoveResult point info: startX=" + startX + " startY=" + startY + " endX=" + endX + " endY=" + endY);
        float deltaX = endX - startX;
        float deltaY = endY - startY;
        double distance = Math.sqrt((double)(deltaX * deltaX + deltaY * deltaY));
        boolean result = false;
        // Distance is truncated before the comparison: with maxDistance 10, a move of 3 by 10.4
        // gives about 10.82, truncates to 10 and still counts as a tap.
        if ((int)distance <= this.maxDistance) {
            result = true;
        }

        GDTLogger.d("judgeMoveResult distance = " + distance + " result " + result);
        return result;
    }

    public boolean isClickValid() {
        return this.valid;
    }
}
