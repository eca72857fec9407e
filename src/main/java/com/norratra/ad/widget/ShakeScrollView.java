/*
 * Draws a ball bitmap on a transparent SurfaceView and rolls it sideways as the device is turned
 * back and forth. The ShakeScroller chosen in init is built with this view as its listener.
 * onDegreeChanged turns each angle passed to it into an offset from the first angle it processed.
 * It counts readings past degreeLimitA or degreeLimitB and, after enough counts, switches state
 * between the modes that lead to MOVE_RIGHT and MOVE_LEFT. A ScrollThread started in
 * surfaceCreated calls updateUI about every 16 ms; updateUI moves circleX by moveStep in the
 * state's direction, redraws the rotated ball and pins it at either edge. Reaching the right edge
 * sets FIXED_RIGHT, reports onFinished and stops the thread, and listener callbacks go through
 * MainThreadListener.
 */
package com.norratra.ad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norratra.ad.image2.BitmapUtils;
import com.norratra.ad.image2.ScrollMode;
import com.norratra.ad.image2.SensorTypes;
import com.norratra.ad.sensor.ScrollModeResolver;
import com.norratra.ad.shake.OrientationProtectHelper;
import com.norratra.ad.shake.OrientationShakeHelper;
import com.norratra.ad.shake.SensorShakeHelper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * surfaceCreated sets the geometry fields. Only onDegreeChanged updates the angle-tracking fields,
 * and the getters read them back.
 */
public class ShakeScrollView extends SurfaceView implements SurfaceHolder.Callback, ShakeScroller.ScrollListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Ball radius in pixels, half the view height. circleX and circleY are the ball centre and
     * start at (circleR, circleR), so the ball begins touching the left edge.
     */
    public float circleR;
    public float circleX;
    public float circleY;
    public Paint paint;
    /**
     * View width captured in surfaceCreated; the right stop for the centre is totalWidth -
     * circleR.
     */
    public int totalWidth;
    public boolean needScroll = true;
    /**
     * Pixels the ball moves per frame, recomputed in surfaceCreated from totalWidth and
     * scrollTotalTime.
     */
    public int moveStep = 10;
    /**
     * Offset from the start angle, in degrees, that a reading must reach to count toward a
     * direction change; init also copies it into the scroller's shakeDegree.
     */
    public volatile int degreeLimitA = 30;
    /**
     * Swing back, in degrees, from the lowest or highest recorded offset that also counts toward a
     * direction change.
     */
    public volatile int degreeLimitB = 20;
    /**
     * Time in milliseconds the ball should take to cross the view; it is used only to derive
     * moveStep.
     */
    public volatile int scrollTotalTime = 1000;
    /**
     * Given to ScrollModeResolver to choose the scroller class; a 0 from the constructor keeps
     * this default of 3.
     */
    public int sensorType = 3;
    public boolean enableInitDegreeProtect = true;
    public boolean enableMinXProtect = true;
    public boolean enableMinYProtect = true;
    public SurfaceHolder holder;
    public ShakeScroller scroller;
    public ScrollThread scrollThread;
    public volatile boolean destroyed = false;
    /**
     * isFixed and isRightward on this value decide how updateUI moves the ball and which counting
     * branch onDegreeChanged takes.
     */
    public volatile ScrollMode state = ScrollMode.FIXED_LEFT;
    /**
     * When non-null, the scroll thread and degree processing keep going after running is cleared,
     * until state equals this value.
     */
    public volatile ScrollMode endState = null;
    /**
     * Largest offset below 180 seen in switch cases 1 and 3. Every reading handled by cases 0 and
     * 2 resets it to 0.
     */
    public double peakDegree = 0.0d;
    /**
     * Smallest offset above 180 seen in switch cases 0 and 2. It starts at 360 so the first
     * qualifying reading replaces it, and cases 1 and 3 reset it to 360.
     */
    public double minDegree = 360.0d;
    /**
     * -1 means no reading processed yet. The first processed reading sets it and oppositeDegree,
     * and every later offset is measured from it.
     */
    public double initDegree = -1.0d;
    public double oppositeDegree = 0.0d;
    /**
     * Latched to true once a reading lands within 10 degrees past oppositeDegree in the moving
     * direction; no code here resets it. While it is true, relative angles are no longer folded
     * toward the nearer side.
     */
    public volatile boolean inShakeRange = false;
    /**
     * Set when state first becomes MOVE_RIGHT and never cleared here; it enables the
     * minDegree-based count.
     */
    public boolean movedRight = false;
    public MainThreadListener listener;
    /**
     * Qualifying-reading counts per mode; a missing entry counts as 0.
     */
    public final HashMap<ScrollMode, Integer> changeCounts = new HashMap<>();
    /**
     * False until updateUI draws the first frame. surfaceCreated resets it after a destroy so the
     * start position is drawn again.
     */
    public final AtomicBoolean drawing = new AtomicBoolean(false);
    /**
     * Cached default ball image, used only when no bitmap was supplied.
     */
    public Bitmap scrollIcon = null;
    /**
     * Offset of the previous processed reading, compared with the current one to detect a swing
     * back.
     */
    public double lastOffset = 0.0d;
    /**
     * Largest relative angle seen while moving rightward. maxRightDegree holds the raw reading at
     * that moment, and leftward relative angles are measured from it.
     */
    public volatile double maxRightRelativeDegree;
    public volatile double maxRightDegree;
    /**
     * Holds the ball bounds computed on each moving frame.
     */
    public final Rect drawRect = new Rect();
    /**
     * Ball image supplied by the caller. getScrollIcon replaces it with a circle-cropped copy
     * sized to the view height.
     */
    public Bitmap circleBitmap = null;

    /**
     * init runs after the protect flags are stored because it passes them to the scroller
     * constructors.
     */
    public ShakeScrollView(Context context, Bitmap bitmap, int sensorType, boolean enableInitDegreeProtect, boolean enableMinXProtect, boolean enableMinYProtect) {
        super(context);
        this.circleBitmap = bitmap;
        if (sensorType != 0) {
            this.sensorType = sensorType;
        }
        this.enableInitDegreeProtect = enableInitDegreeProtect;
        this.enableMinXProtect = enableMinXProtect;
        this.enableMinYProtect = enableMinYProtect;
        new StringBuilder("enableOrientationInitDegreeProtect:").append(enableInitDegreeProtect).append(", enableOrientationMinXProtect:").append(enableMinXProtect).append(", enableOrientationMinYProtect:").append(enableMinYProtect);
        init();
    }

    /**
     * Locks the whole surface, clears it to transparent and posts it. Any exception, including
     * from a released surface, is swallowed.
     */
    public final void clearCanvas() {
        try {
            if (getHolder() == null || getHolder().getSurface() == null) {
                return;
            }
            Canvas lockCanvas = getHolder().getSurface().lockCanvas(null);
            if (lockCanvas != null) {
                lockCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                getHolder().getSurface().unlockCanvasAndPost(lockCanvas);
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Returns the full view height. getScrollIcon uses it as the side length of the ball bitmap,
     * so the bitmap is 2 * circleR across.
     */
    private int getRadius() {
        return getHeight();
    }

    /**
     * Stops the scroller, which also drops its listener, and clears the running flag of the
     * current thread. Then it clears the surface and unregisters this view's callbacks before
     * releasing the surface, so this view gets no further surfaceCreated calls.
     */
    public final void release() {
        ShakeScroller shakeScroller = this.scroller;
        if (shakeScroller != null) {
            shakeScroller.stop();
        }
        ScrollThread scrollThread = this.scrollThread;
        if (scrollThread != null) {
            scrollThread.running = false;
        }
        if (this.holder != null) {
            clearCanvas();
            this.holder.removeCallback(this);
            try {
                if (this.holder.getSurface() != null) {
                    this.holder.getSurface().release();
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Any exception here leaves scroller null, which is why every later use of scroller checks for
     * null first.
     */
    public final void init() {
        try {
            SurfaceHolder holder = getHolder();
            this.holder = holder;
            holder.addCallback(this);
            this.holder.setFormat(-3);
            Paint paint = new Paint();
            this.paint = paint;
            paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            setZOrderOnTop(true);
            setFocusable(true);
            "sensorType:".concat(SensorTypes.sensorTypeName(this.sensorType));
            if (this.sensorType == 0) {
                this.sensorType = 3;
            }
            // The resolver's result picks the helper. 0 selects the plain orientation helper; 1
            // selects the protected one, which gets only the min-X flag; any other value selects
            // the sensor helper, which gets both min-X and min-Y flags.
            int resolve = ScrollModeResolver.resolve(this.sensorType);
            if (resolve == 0) {
                this.scroller = new OrientationShakeHelper(getContext(), this);
            } else if (resolve == 1) {
                this.scroller = new OrientationProtectHelper(getContext(), this, this.enableMinXProtect);
            } else {
                this.scroller = new SensorShakeHelper(getContext(), this.enableMinXProtect, this.enableMinYProtect, this);
            }
            // The threshold is copied once at creation; later changes to degreeLimitA do not reach
            // the scroller.
            this.scroller.shakeDegree = this.degreeLimitA;
        } catch (Throwable unused) {
        }
    }

    /**
     * Draws one frame. It is synchronized on the view, so overlapping calls from the thread and
     * from surfaceCreated draw one after another. Once the first frame exists, a fixed state
     * returns before locking, so the last drawn frame stays on screen.
     */
    public final synchronized void updateUI() {
        if (this.drawing.get() && this.state.isFixed()) {
            return;
        }
        // lockCanvas gives null when the surface is not ready, and the frame is then skipped.
        Canvas canvas = this.holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // After surfaceDestroyed, or once the thread's running flag is cleared, the frame is
            // cleared instead of drawn.
            if (this.destroyed) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            } else {
                ScrollThread scrollThread = this.scrollThread;
                if (scrollThread != null && !scrollThread.running) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                } else if (this.drawing.compareAndSet(false, true)) {
                    // first frame: draw the ball at its start position
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    // compareAndSet lets only one call per reset draw this start frame. On a fresh
                    // surface circleX - circleR is 0, so the ball sits flush left; a rotation of
                    // 360 looks the same as 0.
                    Paint paint = this.paint;
                    Bitmap scrollIcon = getScrollIcon();
                    int radius = (int) this.circleR;
                    drawRotatedBitmap(canvas, paint, scrollIcon, 360.0f, (int) this.circleX - radius, (int) this.circleY - radius);
                } else if (this.state.isFixed()) {
                    new StringBuilder("updateUI, already fixed, break.").append(this.state);
                } else {
                    // Each moving frame moves the centre by moveStep. circleX is not clamped, so
                    // it can pass an edge by up to one step before the checks below fix the state.
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    if (this.state.isRightward()) {
                        this.circleX += this.moveStep;
                    } else {
                        this.circleX -= this.moveStep;
                    }
                    Rect rect = this.drawRect;
                    if (rect != null) {
                        float x = this.circleX;
                        int centerX = (int) x;
                        float r = this.circleR;
                        int radius = (int) r;
                        rect.left = centerX - radius;
                        rect.top = 0;
                        rect.right = centerX + radius;
                        rect.bottom = (int) (this.circleY + radius);
                        int width = this.totalWidth;
                        // allDistance is the centre position at which the ball touches the right
                        // edge. For example, width 600 and radius 50 give 550, and a centre at 150
                        // gives a rotation of 150 / 600 * 360 = 90 degrees.
                        float allDistance = width - r;
                        // rotation follows the distance travelled across the view
                        int degree = (int) ((double) x / width * 360.0d);
                        new StringBuilder("updateUI,").append(this.state).append(",circleX:").append(this.circleX).append(",circleY:").append(this.circleY).append(",circleR:").append(this.circleR).append(",degree:").append(degree).append(",totalWidth:").append(width).append(",allDistance:").append(allDistance);
                        // The reported distance is the centre x measured against that right-stop
                        // centre. It starts near circleR, not 0; with the numbers above, one 17 px
                        // step from the start reports 67 of 550.
                        int distance = (int) this.circleX;
                        int maxDistance = (int) allDistance;
                        MainThreadListener mainThreadListener = this.listener;
                        if (mainThreadListener != null) {
                            mainThreadListener.onDistanceChanged(distance, maxDistance);
                        }
                        float currentX = this.circleX;
                        // At or past the right stop, state becomes FIXED_RIGHT and the ball is
                        // drawn at totalWidth - 2 * circleR, flush with the right edge even if
                        // circleX overshot.
                        if (currentX >= allDistance) {
                            setState(ScrollMode.FIXED_RIGHT);
                            Paint paint = this.paint;
                            Bitmap scrollIcon = getScrollIcon();
                            int fixedRadius = (int) this.circleR;
                            drawRotatedBitmap(canvas, paint, scrollIcon, 360.0f, this.totalWidth - fixedRadius * 2, (int) this.circleY - fixedRadius);
                        } else if (currentX <= this.circleR) {
                            setState(ScrollMode.FIXED_LEFT);
                            Paint paint = this.paint;
                            Bitmap scrollIcon = getScrollIcon();
                            int fixedRadius = (int) this.circleR;
                            drawRotatedBitmap(canvas, paint, scrollIcon, 0.0f, (int) this.circleX - fixedRadius, (int) this.circleY - fixedRadius);
                        } else {
                            Paint paint = this.paint;
                            Bitmap scrollIcon = getScrollIcon();
                            int movingRadius = (int) this.circleR;
                            drawRotatedBitmap(canvas, paint, scrollIcon, degree, (int) this.circleX - movingRadius, (int) this.circleY - movingRadius);
                        }
                    }
                }
            }
        } catch (Exception e) {
            new StringBuilder("updateUI, error:").append(e.getMessage());
        } finally {
            try {
                // Drawing errors are swallowed above, and this still posts the locked canvas, so
                // the surface is never left locked by this method.
                this.holder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                new StringBuilder("updateUI unlock, error:").append(e.getMessage());
            }
        }
    }

    /**
     * Changing to MOVE_RIGHT also latches movedRight and sets the scroller's movingRight. The
     * thread stop on FIXED_RIGHT sits after the listener null check, so with no listener the
     * thread keeps looping while updateUI returns early for the fixed state.
     */
    public final void setState(ScrollMode scrollMode) {
        this.state = scrollMode;
        if (this.state == ScrollMode.MOVE_RIGHT) {
            this.movedRight = true;
            ShakeScroller shakeScroller = this.scroller;
            if (shakeScroller != null) {
                shakeScroller.movingRight = true;
            }
        }
        MainThreadListener mainThreadListener = this.listener;
        if (mainThreadListener == null) {
            return;
        }
        mainThreadListener.onStateChanged(scrollMode);
        if (this.state == ScrollMode.FIXED_RIGHT) {
            this.listener.onFinished();
            ScrollThread scrollThread = this.scrollThread;
            if (scrollThread != null) {
                scrollThread.running = false;
            }
        }
    }

    /**
     * Processes one angle reading, in degrees, under the same rule the thread loop uses. That
     * means while the thread's running flag is set, or, with an endState, until state reaches it.
     * With no thread, readings are ignored, so initDegree comes from the first reading after a
     * thread starts.
     */
    public final void onDegreeChanged(double degree) {
        new StringBuilder("onDegreeChanged,").append(degree);
        ScrollThread scrollThread = this.scrollThread;
        boolean running;
        if (scrollThread == null) {
            running = false;
        } else if (this.endState == null) {
            running = scrollThread.running;
        } else {
            running = scrollThread.running || this.state != this.endState;
        }
        if (running) {
            try {
                // The first processed reading becomes the reference. For example, 200 gives
                // oppositeDegree 20, and 90 gives 270. MainThreadListener passes it on only once.
                if (this.initDegree == -1.0d) {
                    this.initDegree = degree;
                    // degree on the opposite side of the start position
                    this.oppositeDegree = degree > 180.0d ? degree % 180.0d : degree + 180.0d;
                    MainThreadListener mainThreadListener = this.listener;
                    if (mainThreadListener != null) {
                        mainThreadListener.onInitDegree(degree);
                    }
                }
                // The shake range is a 10-degree window just past oppositeDegree in the moving
                // direction. For oppositeDegree 20, rightward needs 20 < degree < 30 and leftward
                // needs 10 < degree < 20.
                if (!this.inShakeRange && !this.state.isFixed()) {
                    if (this.state.isRightward()) {
                        double opposite = this.oppositeDegree;
                        this.inShakeRange = opposite < degree && degree < opposite + 10.0d;
                    } else {
                        double opposite = this.oppositeDegree;
                        this.inShakeRange = opposite - 10.0d < degree && degree < opposite;
                    }
                }
                double relativeDegree;
                // Fixed states report 0. Rightward, the angle is degree minus initDegree wrapped
                // to 0..360, then folded to 0..180 until inShakeRange latches; for example, init
                // 100 and degree 300 give 200, which folds to 160.
                if (this.state.isFixed()) {
                    relativeDegree = 0.0d;
                } else {
                    relativeDegree = degree - this.initDegree;
                    if (this.state.isRightward()) {
                        if (relativeDegree < 0.0d) {
                            relativeDegree += 360.0d;
                        }
                        if (!this.inShakeRange && relativeDegree > 180.0d) {
                            relativeDegree = 360.0d - relativeDegree;
                        }
                    } else {
                        // Leftward, the angle is measured from maxRightDegree and wrapped into
                        // (-360, 0], then folded above -180 until inShakeRange latches. For
                        // example, maxRightDegree 250 and degree 300 give 50, which becomes -310
                        // and then -50.
                        relativeDegree = degree - this.maxRightDegree;
                        if (relativeDegree > 0.0d) {
                            relativeDegree -= 360.0d;
                        }
                        if (!this.inShakeRange && relativeDegree < -180.0d) {
                            relativeDegree = -(relativeDegree + 360.0d);
                        }
                    }
                }
                // Records the furthest rightward swing and the raw reading where it happened; that
                // reading becomes the leftward reference above.
                if (this.state.isRightward() && relativeDegree > this.maxRightRelativeDegree) {
                    this.maxRightRelativeDegree = relativeDegree;
                    this.maxRightDegree = degree;
                }
                MainThreadListener mainThreadListener = this.listener;
                if (mainThreadListener != null) {
                    mainThreadListener.onDegreeUpdated(degree, relativeDegree);
                }
                // offset is the unfolded angle from initDegree in 0..360; for example, init 350
                // and degree 20 give 30. The counting below uses it, not relativeDegree.
                double offset = degree - this.initDegree;
                if (offset < 0.0d) {
                    offset += 360.0d;
                }
                new StringBuilder("onDegreeChanged reset :").append(offset);
                // count is the value stored before this reading. The threshold test below uses
                // count + 1 whether or not this reading qualified, so once three counts are
                // stored, the next reading switches direction.
                Integer count = this.changeCounts.get(this.state);
                if (count == null) {
                    count = 0;
                }
                // Cases 0 and 2 lead to MOVE_RIGHT and zero the FIXED_RIGHT and MOVE_RIGHT counts;
                // cases 1 and 3 lead to MOVE_LEFT and zero the FIXED_LEFT and MOVE_LEFT counts.
                // Each branch also resets the other branch's extreme, so a swing is measured fresh
                // after each switch between groups.
                switch (this.state.ordinal()) {
                    case 0:
                    case 2:
                        this.changeCounts.put(ScrollMode.FIXED_RIGHT, 0);
                        this.changeCounts.put(ScrollMode.MOVE_RIGHT, 0);
                        this.peakDegree = 0.0d;
                        // With init-degree protection on, a reading whose relative angle is 0
                        // cannot lower minDegree. That covers every reading in a fixed state,
                        // since relativeDegree is forced to 0 there.
                        boolean protectInitDegree = this.enableInitDegreeProtect && relativeDegree == 0.0d;
                        if (offset > 180.0d && offset < this.minDegree && !protectInitDegree) {
                            this.minDegree = offset;
                        }
                        // A reading counts when it is at least degreeLimitA past the start and
                        // under 180, such as 45 with the default 30. After the first rightward
                        // move, it also counts when it rises more than degreeLimitB above
                        // minDegree, such as minDegree 300 and offset 330 with the default 20.
                        if (this.degreeLimitA <= offset && offset < 180.0d) {
                            Integer newCount = Integer.valueOf(count.intValue() + 1);
                            this.changeCounts.put(this.state, newCount);
                            new StringBuilder("scrollState 1:").append(this.state).append(", changeCount:").append(newCount);
                        } else if (this.movedRight && offset - this.minDegree > this.degreeLimitB) {
                            Integer newCount = Integer.valueOf(count.intValue() + 1);
                            this.changeCounts.put(this.state, newCount);
                            new StringBuilder("scrollState 2:").append(this.state).append(", changeCount:").append(newCount);
                        }
                        if (count.intValue() + 1 > 3) {
                            setState(ScrollMode.MOVE_RIGHT);
                        }
                        // A rising offset while in MOVE_LEFT is reported to the listener as
                        // MOVE_LEFT_RIGHT_SHAKE; state itself is not changed.
                        if (this.lastOffset < offset && this.state == ScrollMode.MOVE_LEFT) {
                            MainThreadListener listener = this.listener;
                            if (listener != null) {
                                listener.onStateChanged(ScrollMode.MOVE_LEFT_RIGHT_SHAKE);
                            }
                        }
                        break;
                    case 1:
                    case 3:
                        this.changeCounts.put(ScrollMode.FIXED_LEFT, 0);
                        this.changeCounts.put(ScrollMode.MOVE_LEFT, 0);
                        this.minDegree = 360.0d;
                        // Keeps the highest offset under 180 so a drop from it can count below.
                        if (offset < 180.0d && offset > this.peakDegree) {
                            this.peakDegree = offset;
                        }
                        // Here a reading counts when it lies from 180 to 360 - degreeLimitA (180
                        // to 330 with the default 30). It also counts when it has fallen more than
                        // degreeLimitB below peakDegree, such as peak 90 and offset 60.
                        if (180.0d <= offset && offset <= 360 - this.degreeLimitA) {
                            Integer newCount = Integer.valueOf(count.intValue() + 1);
                            this.changeCounts.put(this.state, newCount);
                            new StringBuilder("scrollState 1:").append(this.state).append(", changeCount:").append(newCount);
                        } else if (this.peakDegree - offset > this.degreeLimitB) {
                            Integer newCount = Integer.valueOf(count.intValue() + 1);
                            this.changeCounts.put(this.state, newCount);
                            new StringBuilder("scrollState 2:").append(this.state).append(", changeCount:").append(newCount);
                        }
                        if (count.intValue() + 1 > 3) {
                            setState(ScrollMode.MOVE_LEFT);
                        }
                        // A falling offset while in MOVE_RIGHT is reported as
                        // MOVE_RIGHT_LEFT_SHAKE, again without changing state.
                        if (this.lastOffset > offset && this.state == ScrollMode.MOVE_RIGHT) {
                            MainThreadListener listener = this.listener;
                            if (listener != null) {
                                listener.onStateChanged(ScrollMode.MOVE_RIGHT_LEFT_SHAKE);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Stored after either branch so the next reading compares against this one.
                this.lastOffset = offset;
            } catch (Throwable unused) {
            }
        }
    }

    public int getDegreeA() {
        return this.degreeLimitA;
    }

    public int getDegreeB() {
        return this.degreeLimitB;
    }

    public double getInitDegree() {
        return this.initDegree;
    }

    public double getMaxRightRelativeDegree() {
        return this.maxRightRelativeDegree;
    }

    /**
     * Half of 60 dp in pixels; unlike circleR, it does not depend on the view height.
     */
    public int getScrollBallRadius() {
        return BitmapUtils.dipToPx(getContext(), 60.0f) / 2;
    }

    /**
     * Without a supplied bitmap, loads a default one sized to the view height and caches it in
     * scrollIcon. A supplied bitmap is reprocessed only while its size differs from height by
     * height; the result replaces circleBitmap, so later calls return it directly.
     */
    public Bitmap getScrollIcon() {
        Bitmap current = this.circleBitmap;
        if (current == null) {
            if (this.scrollIcon == null) {
                this.scrollIcon = BitmapUtils.loadScaledDefaultBitmap(getRadius(), getRadius());
            }
            return this.scrollIcon;
        }
        // crop the icon to a circle, then scale it to the view height
        if (current.getWidth() != getRadius() || this.circleBitmap.getHeight() != getRadius()) {
            Bitmap source = this.circleBitmap;
            Bitmap scaled = null;
            Bitmap rounded;
            if (source == null) {
                rounded = null;
            } else {
                try {
                    rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(rounded);
                    int width = source.getWidth();
                    int height = source.getHeight();
                    Paint paint = new Paint();
                    Rect rect = new Rect(0, 0, width, height);
                    paint.setAntiAlias(true);
                    canvas.drawARGB(0, 0, 0, 0);
                    paint.setColor(Color.WHITE);
                    // The white circle is the mask. With SRC_IN, only source pixels inside the
                    // circle of radius min(width, height) / 2 remain, and the corners stay
                    // transparent.
                    canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(source, rect, rect, paint);
                } catch (Exception e) {
                    new StringBuilder("error:").append(e.getMessage());
                    // If cropping fails, the uncropped source goes on to be scaled.
                    rounded = source;
                }
            }
            this.circleBitmap = rounded;
            int targetWidth = getRadius();
            int targetHeight = getRadius();
            if (rounded != null) {
                int width = rounded.getWidth();
                int height = rounded.getHeight();
                Matrix matrix = new Matrix();
                // Scaling to height by height makes any source square; for example, 200x100 at
                // height 120 scales by 0.6 and 1.2.
                matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
                scaled = Bitmap.createBitmap(rounded, 0, 0, width, height, matrix, true);
            }
            this.circleBitmap = scaled;
        }
        return this.circleBitmap;
    }

    public int getScrollTotalTime() {
        return this.scrollTotalTime;
    }

    @Override // android.view.View
    public final boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ShakeScroller shakeScroller = this.scroller;
        if (shakeScroller == null) {
            return;
        }
        shakeScroller.start();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ShakeScroller shakeScroller = this.scroller;
        if (shakeScroller != null) {
            shakeScroller.pause();
        }
        ScrollThread scrollThread = this.scrollThread;
        if (scrollThread == null) {
            return;
        }
        scrollThread.running = false;
    }

    @Override // android.view.View
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        new StringBuilder("onWindowVisibilityChanged:").append(visibility);
    }

    /**
     * Takes effect at the thread's next loop check and the next processed reading.
     */
    public void setEndState(ScrollMode scrollMode) {
        this.endState = scrollMode;
    }

    /**
     * Clears the running flag of any current thread. surfaceCreated reads needScroll to choose
     * between starting a thread and drawing a single frame.
     */
    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
        ScrollThread scrollThread = this.scrollThread;
        if (scrollThread == null) {
            return;
        }
        scrollThread.running = false;
    }

    /**
     * Each call wraps the listener in a new MainThreadListener, whose one-time onInitDegree is
     * therefore fresh. If a reference angle already exists, it is delivered at once.
     */
    public void setShakeScrollListener(ShakeListener shakeListener) {
        MainThreadListener mainThreadListener = new MainThreadListener(shakeListener);
        this.listener = mainThreadListener;
        double degree = this.initDegree;
        if (degree != -1.0d) {
            mainThreadListener.onInitDegree(degree);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        ScrollThread scrollThread = this.scrollThread;
        if (scrollThread != null) {
            scrollThread.running = false;
        }
        this.totalWidth = getWidth();
        float height = getHeight() / 2.0f;
        this.circleR = height;
        this.circleY = height;
        this.circleX = height;
        // step per frame of about 16 ms
        this.moveStep = (int) (this.totalWidth / (this.scrollTotalTime / 16.0f));
        ShakeScroller shakeScroller = this.scroller;
        if (shakeScroller != null) {
            shakeScroller.start();
        }
        // After a destroy, drawing is reset so the next updateUI draws the start frame again.
        if (this.destroyed) {
            this.drawing.set(false);
        }
        this.destroyed = false;
        if (this.needScroll) {
            // running is set before start, so the new thread's first check already sees true.
            this.scrollThread = new ScrollThread();
            this.scrollThread.setName("TMA-ScrollCard");
            this.scrollThread.running = true;
            this.scrollThread.start();
            return;
        }
        // Without scrolling, only the start frame is drawn.
        updateUI();
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.destroyed = true;
        ScrollThread scrollThread = this.scrollThread;
        if (scrollThread != null) {
            scrollThread.running = false;
        }
        clearCanvas();
        ShakeScroller shakeScroller = this.scroller;
        if (shakeScroller == null) {
            return;
        }
        shakeScroller.pause();
    }

    /**
     * Keeps every default: sensorType 3, all protect flags on and no supplied bitmap, so the
     * default ball image is used.
     */
    public ShakeScrollView(Context context) {
        super(context);
        init();
    }

    public interface ShakeListener {
        void onDegreeUpdated(double degree, double relativeDegree);

        void onDistanceChanged(int distance, int maxDistance);

        void onFinished();

        void onInitDegree(double degree);

        void onStateChanged(ScrollMode scrollMode);
    }

    /**
     * Rotates the bitmap about its own centre and places its unrotated top-left corner at (left,
     * top). For example, a 100x100 bitmap at (50, 0) turns about (100, 50).
     */
    public static void drawRotatedBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float degrees, float left, float top) {
        Matrix matrix = new Matrix();
        int halfWidth = bitmap.getWidth() / 2;
        int halfHeight = bitmap.getHeight() / 2;
        matrix.postTranslate(-halfWidth, -halfHeight);
        matrix.postRotate(degrees);
        matrix.postTranslate(left + halfWidth, top + halfHeight);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Frame loop for updateUI. It spins without sleeping and draws only when more than 16 ms have
     * passed since the last frame, or on the first pass when lastTime is 0.
     */
    public final class ScrollThread extends Thread {
        public volatile boolean running = false;
        public long lastTime = 0L;

        public ScrollThread() {
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public final void run() {
            super.run();
            while (true) {
                // Reads the running flag of whichever thread the view's scrollThread field
                // currently holds. With an endState set, the loop continues while state differs
                // from endState even after running is cleared.
                boolean keepRunning = ShakeScrollView.this.scrollThread != null && ShakeScrollView.this.endState == null ? ShakeScrollView.this.scrollThread.running : ShakeScrollView.this.scrollThread != null && (ShakeScrollView.this.scrollThread.running || ShakeScrollView.this.state != ShakeScrollView.this.endState);
                if (!keepRunning) {
                    break;
                } else if (System.currentTimeMillis() - this.lastTime > 16 || this.lastTime == 0) {
                    this.lastTime = System.currentTimeMillis();
                    ShakeScrollView.this.updateUI();
                }
            }
            // After the loop ends, a destroyed surface is cleared once more.
            if (ShakeScrollView.this.destroyed) {
                ShakeScrollView.this.clearCanvas();
            }
        }
    }

    /**
     * Wraps a ShakeListener so that every callback except onInitDegree is posted to the main
     * looper. The null checks make wrapping a null listener a no-op.
     */
    public static final class MainThreadListener implements ShakeListener {
        public final AtomicBoolean initSent = new AtomicBoolean(false);
        public final ShakeListener listener;

        public MainThreadListener(ShakeListener shakeListener) {
            this.listener = shakeListener;
        }

        @Override // com.norratra.ad.widget.ShakeScrollView.ShakeListener
        public final void onDegreeUpdated(final double degree, final double relativeDegree) {
            if (this.listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        ShakeListener shakeListener = MainThreadListener.this.listener;
                        if (shakeListener != null) {
                            shakeListener.onDegreeUpdated(degree, relativeDegree);
                        }
                    }
                });
            }
        }

        @Override // com.norratra.ad.widget.ShakeScrollView.ShakeListener
        public final void onDistanceChanged(final int distance, final int maxDistance) {
            if (this.listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        ShakeListener shakeListener = MainThreadListener.this.listener;
                        if (shakeListener != null) {
                            shakeListener.onDistanceChanged(distance, maxDistance);
                        }
                    }
                });
            }
        }

        @Override // com.norratra.ad.widget.ShakeScrollView.ShakeListener
        public final void onFinished() {
            if (this.listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        ShakeListener shakeListener = MainThreadListener.this.listener;
                        if (shakeListener != null) {
                            shakeListener.onFinished();
                        }
                    }
                });
            }
        }

        @Override // com.norratra.ad.widget.ShakeScrollView.ShakeListener
        public final void onInitDegree(double degree) {
            // delivered once, on the calling thread
            if (this.listener != null && !this.initSent.get()) {
                this.initSent.set(true);
                this.listener.onInitDegree(degree);
            }
        }

        @Override // com.norratra.ad.widget.ShakeScrollView.ShakeListener
        public final void onStateChanged(final ScrollMode scrollMode) {
            if (this.listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        ShakeListener shakeListener = MainThreadListener.this.listener;
                        if (shakeListener != null) {
                            shakeListener.onStateChanged(scrollMode);
                        }
                    }
                });
            }
        }
    }
}
