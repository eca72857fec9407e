/*
 * Turns a view into a scratch card by painting a foreground drawable into an off-screen bitmap,
 * showing that bitmap as the view's foreground, and erasing it along touch strokes. attach must
 * run first: it builds the paint, starts a background loop and registers the layout and touch
 * listeners. The first layout pass creates the bitmap, and touches draw into it only after that.
 * Every 20 ms the background loop counts the transparent pixels and posts progress, threshold and
 * completion callbacks to the view's thread. destroy sets a shared flag that every path checks
 * before doing work.
 */
package com.lordaren.push.scratch2;

import com.lordaren.push.log.Logger2;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScratchViewHelper {

    public View view;
    public Drawable drawable;
    public ScratchListener listener;
    /**
     * Both listeners are kept so destroy can unregister exactly these instances.
     */
    public View.OnTouchListener touchListener;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public Bitmap scratchBitmap;//刮涂层bitmap
    public Paint paint;    //画笔
    public Canvas canvas;
    public Path path = new Path();
    /**
     * In pixels once attach has converted its dp argument; createPaint reads it, so attach sets it
     * before building the paint.
     */
    public int strokeWidth = 60;
    public int lastX = 0;
    public int lastY = 0;
    /**
     * Either this percentage of cleared pixels or dpThreshold of cleared stroke length triggers
     * the threshold branch in updateScratchProgress.
     */
    public int percentThreshold = 95;
    public int dpThreshold = 110;

    /**
     * Set on the updater thread once more than 90 percent is cleared; after that touches are
     * ignored and scans stop.
     */
    public boolean completed;
    public boolean foregroundSet;
    public volatile HandlerThread updateThread = null;
    public volatile Handler updateHandler = null;
    public AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Stays true until the first touch that gets drawn, and the updater skips scanning while it is
     * true, so no progress is reported before the user starts scratching.
     */
    public volatile boolean startPending = true;
    /**
     * Cleared at completion so that onProgress and onCompleteAnimationEnd stop being posted after
     * the final callback.
     */
    public volatile boolean progressEnabled = true;
    /**
     * Ensures onThresholdReached is posted at most once, although the threshold branch runs on
     * every tick.
     */
    public volatile boolean thresholdReached = false;

    //配置
    public ScratchViewHelper attach(View view, Drawable foreground, int percentThreshold, int dpThreshold, float strokeWidth, ScratchListener listener) {
        // The message mentions a context, but only the view is checked; the foreground drawable is
        // used without a null check during layout.
        if (view == null) {
            throw new IllegalStateException("context cant null!");
        }
        this.view = view;
        this.drawable = foreground;
        this.percentThreshold = percentThreshold;
        this.dpThreshold = dpThreshold;
        // For example, 20 dp on a density-3 screen becomes a 60 px stroke.
        this.strokeWidth = Util.dpToPxInt(strokeWidth);
        this.listener = listener;
        paint = createPaint();

        // The loop starts before layout, and its scans return early while scratchBitmap is still
        // null.
        startUpdateThread();

        //获取真实大小
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (destroyed.get()) {
                            return;
                        }
                        try {
                            // Removing the listener first means the bitmap is built only once,
                            // even if later layout passes occur.
                            ScratchViewHelper.this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            final int width = ScratchViewHelper.this.view.getMeasuredWidth();
                            final int height = ScratchViewHelper.this.view.getMeasuredHeight();
                            //以View的大小创建Bitmap
                            scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(scratchBitmap);
                            //设置大小
                            drawable.setBounds(0, 0, width, height);
                            // The foreground is baked into the bitmap, so erasing bitmap pixels
                            // reveals what the view draws underneath.
                            drawable.draw(canvas);
                            foregroundSet = setViewForeground();
                        } catch (Throwable e) {
                            Logger2.error("ScratchViewHelper", "onGlobalLayout error", e);
                        }
                    }
                }
        );
        view.setOnTouchListener(touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets other handlers take the event while the card is not ready,
                // is already finished, or has been destroyed.
                if (!foregroundSet || completed || destroyed.get()) {
                    return false;
                }
                try {
                    if (listener != null) {
                        if (startPending) {
                            startPending = false;
                            listener.onStart();
                        }
                    }
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Each ACTION_DOWN starts a fresh path, so the path holds only the
                            // current stroke, which is also the only stroke expand redraws.
                            path.reset();  //清空画笔路径
                            lastX = x;
                            lastY = y;
                            path.moveTo(lastX, lastY);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The control point is the previous touch point, which is also where
                            // the path currently ends, so each segment joins the two touch
                            // samples.
                            path.quadTo(lastX, lastY, x, y);
                            lastX = x;
                            lastY = y;
                            // The whole current path is redrawn with the erasing paint after each
                            // move, and postInvalidate refreshes the foreground.
                            canvas.drawPath(path, paint);
                            ScratchViewHelper.this.view.postInvalidate();
                            break;
                    }
                } catch (Throwable e) {
                    Logger2.error("ScratchViewHelper", "onTouch error", e);
                }
                // Returning true claims the gesture, so the ACTION_MOVE events keep arriving.
                return true;
            }
        });
        return this;
    }

    //退出线程
    public final void quitUpdateThread() {
        try {
            Logger2.debug("ScratchViewHelper", "quitThread");
            // If the thread was never created, the NullPointerException is caught and logged.
            updateThread.quitSafely();
        } catch (Throwable e) {
            Logger2.error("ScratchViewHelper", "quitThread error", e);
        }
    }

    //设置前景
    public final boolean setViewForeground() {
        if (destroyed.get()) {
            return false;
        }
        try {
            Logger2.debug("ScratchViewHelper", "setTheViewForeground");
            // The drawable wraps the same bitmap the canvas draws into, so strokes appear after
            // each invalidation.
            BitmapDrawable bgDrawable = new BitmapDrawable(scratchBitmap);
            view.setForeground(bgDrawable);
            return true;
        } catch (Throwable e) {
            Logger2.error("ScratchViewHelper", "setTheViewForeground error", e);
            return false;
        }
    }

    //统计透明像素计算刮开进度
    public final void updateScratchProgress() {
        if (completed || destroyed.get()) {
            return;
        }
        final Bitmap bitmap = scratchBitmap;
        if (bitmap == null) {
            return;
        }
        final ScratchListener listener = this.listener;
        if (listener == null) {
            return;
        }
        final View view = this.view;
        if (view == null) {
            return;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // A pixel counts as wiped only when its whole ARGB value is 0, which is what the
            // alpha-0 DST_IN paint leaves behind.
            float wipeCount = 0f; //记录有多少像素被透明
            final int mPixels = width * height;
            final float totalAreaCount = mPixels;
            int[] pixels = new int[mPixels];

            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            for (int pixel : pixels) { //遍历所有像素,查看有多少被透明
                if (pixel == 0) { //像素值为0,则是透明
                    wipeCount++;
                }
            }

            int percent = 0;
            int dp = 0;
            if (wipeCount > 0f && totalAreaCount > 0f) {
                // For example, a 200×100 bitmap has 20000 pixels, and 19000 cleared pixels give 95
                // percent.
                percent = (int) (100 * wipeCount / totalAreaCount);
                // Cleared area divided by stroke width gives an approximate stroke length in
                // pixels, which is then converted to dp. For example, 6000 px ÷ 60 = 100 px, which
                // becomes 33 dp at density 3.
                dp = (int) Util.pxToDp(wipeCount/(float)strokeWidth);
            }

            Logger2.debug("ScratchViewHelper", "updateScratchProgress, percent:" + percent
                    + ", dp:" + dp + ", wipeArea:" + wipeCount + ", totalArea:" + totalAreaCount + ", mPixels:" + mPixels);


            if (progressEnabled) {
                final int finalPercent = percent;
                final int finalDp = dp;
                // This method runs on the updater thread, so each listener call is posted to the
                // view's thread.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(ScratchViewHelper.this.view, finalPercent, finalDp);
                    }
                });
            }

            if (percent >= percentThreshold || dp >= dpThreshold) {
                // Completion needs more than 90 percent cleared even when percentThreshold or
                // dpThreshold is lower. Below that, the card is widened instead.
                if (percent > 90) {
                    completed = true;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            clearCoverage();
                        }
                    });
                    if (progressEnabled) {
                        progressEnabled = false;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCompleteAnimationEnd();
                            }
                        });
                    }
                } else {
                    //控制扩大
                    if (!thresholdReached) {
                        thresholdReached = true;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onThresholdReached(ScratchViewHelper.this.view);
                            }
                        });
                    }
                    // This is posted on every 20 ms tick while the condition holds, so the stroke
                    // grows by 15 dp each time until more than 90 percent is clear.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            expand();
                        }
                    });
                }
            }
        } catch (Throwable e) {
            Logger2.error("ScratchViewHelper", "updateScratchProgress error", e);
        }
    }

    //清除遮罩
    public final void clearCoverage() {
        if (destroyed.get()) {
            return;
        }
        Logger2.debug("ScratchViewHelper", "clearCoverage");
        try {
            path.reset();  //清空画笔路径
            // This makes every pixel transparent, which uncovers the whole view.
            scratchBitmap.eraseColor(Color.TRANSPARENT);
            view.postInvalidate();
        } catch (Throwable e) {
            Logger2.error("ScratchViewHelper", "clearCoverage error", e);
        }
    }

    public void destroy() {
        if (destroyed.get()) {
            return;
        }
        Logger2.debug("ScratchViewHelper", "destroy");
        // The flag is set before teardown so that in-flight handler messages and posted runnables
        // bail out.
        destroyed.set(true);
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            view.setOnTouchListener(null);
            touchListener = null;
        }
        quitUpdateThread();
        updateThread = null;
        updateHandler = null;
        view = null;
        drawable = null;
        listener = null;

    }

    //扩大涂层
    public final void expand() {
        if (destroyed.get()) {
            return;
        }
        if (paint == null) {
            return;
        }
        Logger2.debug("ScratchViewHelper", "expand");
        try {
            // Adds 15 dp to the current stroke width and redraws only the latest stroke with the
            // wider paint.
            float width = paint.getStrokeWidth() + Util.dpToPxInt(15);
            paint.setStrokeWidth(width);
            canvas.drawPath(path, paint);
            view.postInvalidate();
        } catch (Throwable e) {
            Logger2.error("ScratchViewHelper", "expand error", e);
        }
    }


    //设置画笔
    public final Paint createPaint() {
        Paint paint =new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);   //抗锯齿
        paint.setDither(true);    // 设定是否使用抖动
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);   //画笔宽度
        paint.setStrokeCap(Paint.Cap.ROUND);   //笔触类型
        paint.setStrokeJoin(Paint.Join.ROUND);  //结合处的样子
        // DST_IN keeps the destination scaled by the source alpha, and with alpha 0 every pixel
        // under the stroke becomes fully transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));  //设置图形重叠时的处理方式
        paint.setAlpha(0);
        return paint;
    }

    //控制线程
    public final void startUpdateThread() {
        try {
            HandlerThread thread = updateThread;
            Handler myHandler = updateHandler;
            if (thread == null) {
                thread = new HandlerThread("TMEAds-Widget-ScratchCard");
            }
            thread.start();

            if (myHandler == null) {
                myHandler = new Handler(thread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (destroyed.get()) {
                            return;
                        }
                        // Message 1001 drives the loop. Each delivery scans if scratching has
                        // begun and the card is not complete, then schedules the next tick 20 ms
                        // later until destroy.
                        if (msg != null && msg.what == 1001) {
                            if (!completed && !startPending) {
                                updateScratchProgress();
                            }
                            try {
                                Handler tempHandler = updateHandler;
                                if (!destroyed.get() && tempHandler != null) {
                                    tempHandler.sendEmptyMessageDelayed(1001, 20L);
                                }
                            } catch (Throwable e) {
                                Logger2.error("ScratchViewHelper", "handleUpdateThread error", e);
                            }
                        }
                    }
                };
            }
            // The first tick comes 100 ms after start. The thread and handler are stored
            // afterwards, so the loop's re-send reads updateHandler only when the first message is
            // delivered.
            myHandler.sendEmptyMessageDelayed(1001, 100L);

            updateThread = thread;
            updateHandler = myHandler;
        } catch (Throwable e) {
            Logger2.error("ScratchViewHelper", "handleUpdateThread error", e);
        }
    }


    public interface ScratchListener {
        void onStart();

        /**
         * Receives the percent and dp values computed in updateScratchProgress.
         */
        void onProgress(View view, int point, int xd);

        void onThresholdReached(View view);

        void onCompleteAnimationEnd();
    }

}
