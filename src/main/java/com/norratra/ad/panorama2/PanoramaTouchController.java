/*
 * Turns touches on the panorama view into changes to the renderer's scene. A one-finger drag
 * changes pitch and yaw, a pinch changes zoom and a short tap fires the click callback; a release
 * starts a timer that keeps turning yaw at a decaying speed. Every update reaches the scene
 * through the listener, cast to PanoramaView.ViewListener, and then its outer renderer, and is
 * skipped wherever that chain is null. Press, last-position and pointerUp state carry across
 * events, so one gesture's events must arrive in order.
 */
package com.norratra.ad.panorama2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.panorama.Callback;
import com.norratra.ad.panorama.PanoramaImageParams;
import com.norratra.ad.tmead.nativead.template.panorama.impl.PanoramaView;

import java.util.Timer;
import java.util.TimerTask;

public final class PanoramaTouchController implements View.OnTouchListener {

    /**
     * Zoom value pushed into the scene, kept between 0.35 and 1.5 by onScale.
     */
    public float currentScale = 1.0f;

    public float lastX;

    public float lastY;

    public float totalPitch;
    /**
     * Degrees of turn per pixel of drag. It starts at 0.162 and becomes currentScale / scaleRate
     * after each pinch, so a zoomed-in view turns more slowly.
     */
    public float touchSensitivity;
    public float downX;

    public float downY;

    /**
     * Set when a non-final pointer lifts; it blocks dragging and the tap until the final up clears
     * it.
     */
    public boolean pointerUp = false;

    public Timer flingTimer;

    public final PanoramaCallback listener;

    public final ScaleGestureDetector scaleDetector;

    public VelocityTracker velocityTracker;

    public final View view;

    public final Context context;

    public final float scaleRate;

    public final float minScale;

    public TimerTask flingTask;

    public PanoramaTouchController(PanoramaView panoramaView,Context context,PanoramaView.ViewListener listener, PanoramaImageParams imageParams) {

        ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            }

            @Override
            public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                PanoramaTouchController panoramaTouchController = PanoramaTouchController.this;
                // Spreading the fingers gives a factor above 1, which lowers the scale and narrows
                // the field of view: 1.0 with factor 1.1 becomes 0.9, and the result is then
                // clamped to 0.35..1.5.
                float f2 = 1.0f - scaleFactor + panoramaTouchController.currentScale;
                panoramaTouchController.currentScale = f2;
                panoramaTouchController.currentScale = Math.max(panoramaTouchController.minScale, Math.min(1.5f, f2));
                PanoramaTouchController panoramaTouchController2 = PanoramaTouchController.this;
                // At scale 1.0, sensitivity is about 0.163 degrees per pixel.
                panoramaTouchController2.touchSensitivity = panoramaTouchController2.currentScale / panoramaTouchController2.scaleRate;
                CoreLog.error("Panorama_TouchController", "onScale: touchMoveScaleRate : "+PanoramaTouchController.this.scaleRate+" currentTouchSensitivity : " +
                        ""+PanoramaTouchController.this.touchSensitivity+" mCurrentScale = "+PanoramaTouchController.this.currentScale+" scaleFactor = "+scaleFactor);
                PanoramaTouchController panoramaTouchController3 = PanoramaTouchController.this;
                PanoramaCallback callback = panoramaTouchController3.listener;
                if (callback != null) {
                    float f3 = panoramaTouchController3.currentScale;
                    PanoramaView.ViewListener viewListener = (PanoramaView.ViewListener) callback;
                    // The new scale goes straight into scene.zoom, and the next frame rebuilds the
                    // projection from it.
                    PanoramaRenderer renderer = viewListener.outer.renderer;
                    if (renderer != null) {
                        ImageDisplayOptions imageDisplayOptions = renderer.scene;
                        if (imageDisplayOptions != null) {
                            imageDisplayOptions.zoom = f3;
                        }
                    }
                }
                return true;
            }
        };
        this.minScale = 0.35f;
        this.scaleRate = 6.140351f; 
        this.context = context;
        this.view = panoramaView;
        this.listener = listener;
        this.scaleDetector = new ScaleGestureDetector(context, onScaleGestureListener);
        this.touchSensitivity = 0.162f;
        // Mode 1 starts from the same zoom that the renderer forces in onSurfaceChanged.
        if (imageParams.getMode() == 1) {
            this.currentScale = 0.41426522f;
        }
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View view2 = this.view;
        if (view2 != null) {
            // Keeps parent views from taking the gesture; the move branch hands it back for small,
            // mostly vertical motions.
            view2.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        // The scale detector sees every event, and its result is what onTouch returns, except for
        // the early return in the move branch.
        boolean handled = this.scaleDetector.onTouchEvent(motionEvent);
        // Once this action is seen, one-finger handling stays off until the final up, so lifting
        // one finger of a pinch does not jerk the view.
        if (motionEvent.getActionMasked() == 6) {
            this.pointerUp = true;
        }
        float x2 = motionEvent.getX();
        float y2 = motionEvent.getY();
        // Only one-finger events outside a pinch move the view. lastX and lastY are updated for
        // these, including the press, so the first move is measured from the press point.
        if (!this.scaleDetector.isInProgress() && motionEvent.getPointerCount() == 1 && !this.pointerUp) {
            if (motionEvent.getAction() == 0) {
                this.downX = x2;
                this.downY = y2;
                // A new press stops any running fling.
                Timer timer = this.flingTimer;
                if (timer != null) {
                    timer.cancel();
                }
                TimerTask timerTask = this.flingTask;
                if (timerTask != null) {
                    timerTask.cancel();
                }
            } else if (motionEvent.getAction() == 2) {
                //利用当前触发位置减去上次位置和按下位置获得距离
                float f = x2 - this.lastX;
                float f2 = y2 - this.lastY;
                float f3 = y2 - this.downY;
                float f4 = x2 - this.downX;
                //TouchSlop与最小滑动距离有关
                int touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop() * 2;
                StringBuilder sb = new StringBuilder();
                sb.append("x = ");
                sb.append(x2);
                sb.append(" y = ");
                sb.append(y2);
                sb.append(" downX = ");
                sb.append(this.downX);
                sb.append(" downY = ");
                sb.append(this.downY);
                sb.append(" touchSlop = ");
                sb.append(touchSlop);
                CoreLog.info("Panorama_TouchController", sb.toString());
                // The doubled slop is raised to at least 40 pixels.
                if (touchSlop < 40) {
                    touchSlop = 40;
                }
                //判断距离是否超过触摸范围
                float f5 = f3 / f4;
                // If motion since the press is at least as vertical as horizontal and stays within
                // the slop on both axes, the parent may intercept and nothing turns. For example,
                // slop 40 with dx 5 and dy 20 gives ratio 4 and is handed back. lastX and lastY
                // are not updated then. When dx and dy are both 0 the ratio is NaN, which fails
                // the test.
                if (f5 >= 1.0f || f5 <= -1.0f) {
                    if (Math.abs(f3) <= touchSlop && Math.abs(f4) <= touchSlop) {
                        this.view.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }
                //此次移动距离乘以灵敏度赋值
                float f6 = f2 * this.touchSensitivity;
                float f7 = f * this.touchSensitivity;
                PanoramaCallback callback = this.listener;
                if (callback != null) {
                    PanoramaRenderer renderer = ((PanoramaView.ViewListener) callback).outer.renderer;
                    if (renderer != null) {
                        ImageDisplayOptions imageDisplayOptions = renderer.scene;
                        if (imageDisplayOptions != null) {
                            imageDisplayOptions.pitch = Math.max(-90.0f, Math.min(90.0f, imageDisplayOptions.pitch + f6));
                            imageDisplayOptions.yaw += f7;
                        }
                    }
                }
                this.totalPitch += f6;
                //最大值限定
                if (this.totalPitch > 90.0f) {
                    this.totalPitch = 90.0f;
                } else if (this.totalPitch < -90.0f) {
                    this.totalPitch = -90.0f;
                }
            }
            this.lastY = y2;
            this.lastX = x2;
        }
        // On the final up the code clears pointerUp, checks for a tap and then starts a fling.
        if (motionEvent.getAction() == 1) {
            boolean wasPointerUp = this.pointerUp;
            this.pointerUp = false;
            int scaledTouchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
            //按压到弹起的距离还在touchSlop以内，则判定为点击
            if (!wasPointerUp && Math.abs(x2 - this.downX) <= scaledTouchSlop && Math.abs(y2 - this.downY) <= scaledTouchSlop) {
                PanoramaCallback callback2 = this.listener;
                if (callback2 != null) {
                    PanoramaView.ViewListener viewListener = (PanoramaView.ViewListener) callback2;
                    Callback clickCallback = viewListener.outer.clickCallback;
                    if (clickCallback != null) {
                        clickCallback.onComplete();
                    }
                }
            }
            // Velocity is in pixels per 10 ms. The sign of each part, taken once here, sets the
            // direction in which it decays.
            this.velocityTracker.computeCurrentVelocity(10);
            int[] velocity = new int[2];
            velocity[0] = (int) this.velocityTracker.getXVelocity();
            velocity[1] = (int) this.velocityTracker.getYVelocity();
            final int i = velocity[0] > 0 ? 1 : 0;
            final int i2 = velocity[1] > 0 ? 1 : 0;
            Timer timer2 = new Timer();
            this.flingTimer = timer2;
            //惯性滑动：速度逐步衰减直至停止
            this.flingTask = new TimerTask() {

                // Per-axis stop flags; both must be 1 for the timer to stop.
                public final int[] done = {0, 0};

                @Override // java.util.TimerTask, java.lang.Runnable
                public final void run() {
                    if (i == 1) {
                        if (velocity[0] <= 0) {
                            this.done[0] = 1;
                        }else{
                            this.done[0] = 0;
                            velocity[0] = velocity[0] - 3;
                        }
                    } else if (velocity[0] >= 0) {
                        this.done[0] = 1;

                    }else{
                        this.done[0] =0;
                        velocity[0] = velocity[0] + 3;
                    }

                    if (i2 == 1) {
                        if (velocity[1] <= 0) {
                            this.done[1] = 1;
                        }else{
                            this.done[1] = 0;
                            velocity[1] = velocity[1] -3;
                        }
                    } else if (velocity[1] >= 0) {
                        this.done[1] = 1;
                    }else{
                        this.done[1] = 0;
                        velocity[1] = velocity[1] + 3;
                    }
                    //完成停止
                    if (done[1] == 1 && done[0] == 1) {
                        flingTimer.cancel();
                        cancel();
                    }

                    float f8 = velocity[0] * touchSensitivity;

                    PanoramaCallback callback3 = listener;
                    if (callback3 != null) {
                        PanoramaRenderer renderer = ((PanoramaView.ViewListener) callback3).outer.renderer;
                        if (renderer != null) {
                            ImageDisplayOptions imageDisplayOptions2 = renderer.scene;
                            if (imageDisplayOptions2 != null) {
                                imageDisplayOptions2.pitch += 0.0f;
                                imageDisplayOptions2.yaw += f8;
                            }
                        }
                    }

                    totalPitch += 0.0f;
                    if (totalPitch > 90.0f) {
                        totalPitch = 90.0f;
                    } else if (totalPitch < -90.0f) {
                        totalPitch = -90.0f;
                    }
                }
            };
            // The first run is immediate and later runs follow every 15 ms, on the Timer's own
            // background thread.
            this.flingTimer.schedule(this.flingTask, 0L, 15L);
        }
        return handled;
    }
}
