/*
 * Draws slideDrawable, stretched to the view's size, on a transparent surface kept above the
 * window, using a background loop that redraws about every 10 ms while the surface exists.
 * surfaceCreated starts the loop and surfaceDestroyed stops it. The loop and renderFrame both lock
 * and post the canvas inside the shared lock monitor. The paused flag makes the loop post empty
 * frames instead of the icon.
 */
package com.tencent.ams.music.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 绘制滑动icon
 * surfaceCreated的时候开启线程动画。
 */
public class ShakeScrollSlideIconView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The drawable is read once per frame, so a change shows on the next loop pass; a null value
     * draws nothing.
     */
    public Drawable slideDrawable = null;
    public volatile Thread renderThread = null;
    /**
     * Zero-length array used only as a monitor, so one lockCanvas/unlockCanvasAndPost pair at a
     * time runs between the loop and renderFrame.
     */
    public final byte[] lock = new byte[0];
    /**
     * The loop condition. It is cleared by stopRendering or when a frame throws.
     */
    public volatile boolean running = false;
    public volatile boolean surfaceReady = false;
    /**
     * While true, the loop posts cleared frames instead of the icon. stopRendering resets it to
     * false.
     */
    public volatile boolean paused = false;
    /**
     * Set in surfaceDestroyed and never reset in this class.
     */
    public volatile boolean destroyed = false;
    public final SurfaceHolder holder;

    public ShakeScrollSlideIconView(Context context) {
        super(context);
        holder = getHolder();
        setup();
    }

    public final void setup() {
        // Keeping the surface on top, with a transparent format, lets the content beneath show
        // around the icon.
        this.setZOrderOnTop(true);
        SurfaceHolder holder = getHolder();
        // 透明背景
        holder.setFormat(PixelFormat.TRANSPARENT);
        // Registering this view as the callback makes the surface lifecycle start and stop the
        // render thread.
        holder.addCallback(this);
    }

    public void setSlideDrawable(Drawable drawable) {
        this.slideDrawable = drawable;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startRendering();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // empty
    }

    /**
     * 启动渲染线程
     */
    @SuppressLint("LongLogTag")
    public final void startRendering() {
        new StringBuilder().append("startRender, render thread: ").append(renderThread);
        // A thread is created only when none is alive, so repeated surfaceCreated calls never run
        // two loops. running is set before start so the new loop does not exit on its first check.
        if (renderThread == null || !renderThread.isAlive()) {
            renderThread = new RenderThread();
            running = true;
            renderThread.start();
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flags are set before stopping, so the loop's exit check sees destroyed.
        surfaceReady = false;
        destroyed = true;
        stopRendering();
    }

    @SuppressLint("LongLogTag")
    public final void stopRendering() {
        running = false;
        if (renderThread == null) {
            return;
        }
        try {
            // Waits at most 100 ms, so a loop still inside a frame can outlive this call; the
            // field is nulled either way.
            renderThread.join(100);
        } catch (Throwable ignored) {
        }
        renderThread = null;
        // Resetting paused makes the next started loop draw the icon again.
        paused = false;
    }

    @SuppressLint("LongLogTag")
    public void renderFrame() {
        // Posts one fully cleared frame under the lock, and is skipped when surfaceReady is false.
        if (!surfaceReady) {
            return;
        }
        synchronized (lock) {
            Canvas canvas = null;
            try {
                canvas = acquireCanvas();
                if (canvas != null) {
                    clearCanvas(canvas);
                }
            } catch (Throwable ignored) {
            } finally {
                try {
                    if (canvas != null) {
                        // Posting in finally keeps the surface from being left locked if clearing
                        // throws.
                        postCanvas(canvas);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public final void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            // CLEAR mode wipes pixels to transparent; blending a transparent color over them would
            // leave them unchanged.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    public final Canvas acquireCanvas() {
        if (holder == null) {
            return null;
        }
        // lockCanvas may return null, and every caller checks for that.
        return holder.lockCanvas();
    }

    public final void drawSlide(Canvas canvas, long sysTime) {
        if (canvas == null) {
            return;
        }
        // Read into a local so a concurrent setSlideDrawable cannot swap the drawable between the
        // null check and draw. A 120x40 view gets bounds (0, 0, 120, 40).
        final Drawable drawable = slideDrawable;
        if (drawable == null) {
            return;
        }
        // Bounds use this view's own size in surface-local coordinates, so the drawable fills the
        // whole surface.
        final int drawLeft = 0;
        final int drawTop = 0;
        final int drawRight = drawLeft + getWidth();
        final int drawBottom = drawTop + getHeight();
        drawable.setBounds(drawLeft, drawTop, drawRight, drawBottom);
        drawable.draw(canvas);
    }

    public final void postCanvas(Canvas canvas) {
        if (holder == null) {
            return;
        }
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Redraw loop that runs while running is true. Each pass locks the canvas, clears it, draws
     * the icon unless paused, and posts it.
     */
    public final class RenderThread extends Thread {
        @SuppressLint("LongLogTag")
        @Override
        public void run() {
            // Taken once when the loop starts, so every frame receives the same value.
            long sysTime = System.currentTimeMillis();
            while (running) {
                synchronized (lock) {
                    Canvas canvas = null;
                    try {
                        canvas = acquireCanvas();
                        if (canvas != null) {
                            // Each frame is cleared first, so pixels from the previous frame never
                            // remain under the icon.
                            clearCanvas(canvas);
                            if (!paused) {
                                drawSlide(canvas, sysTime); // 绘制icon
                            } else {
                                clearCanvas(canvas);
                            }
                        }
                    } catch (Throwable e) {
                        // Any failure stops the loop; the finally block still posts the canvas
                        // before the break leaves the loop.
                        running = false;
                        break;
                    } finally {
                        try {
                            if (canvas != null) {
                                postCanvas(canvas);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
                try {
                    // Sleeping outside the lock lets renderFrame take it between frames and caps
                    // the loop near 100 frames per second. An interrupt ends the loop.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // The extra clear runs on this thread after the loop, and only when the loop ended
            // after surfaceDestroyed.
            if (destroyed) {
                // 需要补一帧clear操作
                renderFrame();
            }
        }
    }
}
