package com.tencent.ams.fusion.widget.double11shake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.tencent.ams.fusion.widget.base.BaseShakeView;
import com.tencent.ams.fusion.widget.utils.Logger;

/**
 * Shake widget: the shake icon on a circle in the lower middle of the view with a title and a
 * subtitle under it. Between start() and stop() the accelerometer is read through a ShakeSensor
 * with the shake settings; each reading is reported as shaking (force in g, shakes counted) and the
 * completed shake stops the widget and is reported once. In the tap mode a tap on the icon is
 * reported too. The icon may swing while the widget waits.
 */
public class DoubleElevenShakeView extends BaseShakeView<DoubleElevenShakeListener> {
    private static final String TAG = "DoubleElevenShakeView";

    /** Only the shake counts. */
    public static final int INTERACTIVE_MODE_SHAKE = 0;
    /** The shake or a tap on the icon counts. */
    public static final int INTERACTIVE_MODE_SHAKE_OR_CLICK = 1;

    public static final int ICON_ANIMATION_NONE = 0;
    /** The icon swings to and fro while the widget waits for the shake. */
    public static final int ICON_ANIMATION_SWING = 1;

    private static final float ICON_SIZE_DP = 64f;
    private static final float SWING_DEGREES = 15f;
    private static final long SWING_PERIOD_MS = 600L;
    private static final long TICK_MS = 16L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint phonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF iconRect = new RectF();

    private Drawable icon;
    private String title;
    private String subTitle;
    private float bottomPaddingDp = 82f;
    private float iconZoomFactor = 1f;
    private int interactiveMode = INTERACTIVE_MODE_SHAKE;
    private int iconAnimationType = ICON_ANIMATION_NONE;

    private volatile boolean started;
    private boolean paused;
    private boolean iconPressed;
    private long swingStart;
    private float swingAngle;

    private final Runnable swing = new Runnable() {
        @Override
        public void run() {
            if (!started || paused) {
                return;
            }
            long t = SystemClock.uptimeMillis() - swingStart;
            swingAngle = (float) (SWING_DEGREES * Math.sin(2 * Math.PI * t / SWING_PERIOD_MS));
            invalidate();
            handler.postDelayed(this, TICK_MS);
        }
    };

    public DoubleElevenShakeView(Context context) {
        super(context, TAG);
        setWillNotDraw(false);
        circlePaint.setColor(Color.parseColor("#66000000"));
        phonePaint.setColor(Color.WHITE);
        phonePaint.setStyle(Paint.Style.STROKE);
        phonePaint.setStrokeWidth(dp(3));
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextSize(dp(18));
        subTitlePaint.setColor(Color.parseColor("#CCFFFFFF"));
        subTitlePaint.setTextAlign(Paint.Align.CENTER);
        subTitlePaint.setTextSize(dp(14));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitleTextSizeDp(float sizeDp) {
        if (sizeDp > 0) {
            titlePaint.setTextSize(dp(sizeDp));
        }
    }

    public void setSubTitleTextSizeDp(float sizeDp) {
        if (sizeDp > 0) {
            subTitlePaint.setTextSize(dp(sizeDp));
        }
    }

    /** Distance of the subtitle from the bottom of the view (82dp unless set). */
    public void setBottomPaddingDp(float bottomPaddingDp) {
        if (bottomPaddingDp > 0) {
            this.bottomPaddingDp = bottomPaddingDp;
        }
    }

    /** Size of the icon as a multiple of its 64dp (1 unless set above 0). */
    public void setShakeIconZoomFactor(float zoomFactor) {
        if (zoomFactor > 0) {
            iconZoomFactor = zoomFactor;
        }
    }

    /** INTERACTIVE_MODE_SHAKE or INTERACTIVE_MODE_SHAKE_OR_CLICK. */
    public void setInteractiveMode(int interactiveMode) {
        this.interactiveMode = interactiveMode;
    }

    /** ICON_ANIMATION_NONE or ICON_ANIMATION_SWING. */
    public void setShakeIconAnimationType(int animationType) {
        iconAnimationType = animationType;
    }

    /** Colour of the circle behind the icon, e.g. "#66000000"; an empty or unreadable one keeps it. */
    public void setShakeCircleBgColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            circlePaint.setColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "setShakeCircleBgColor, bad colour " + color);
        }
    }

    /** The icon the widget shows; null keeps the drawn phone. */
    public void setShakeIconBitmap(Bitmap bitmap) {
        setIcon(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    protected void setIcon(Drawable drawable) {
        if (icon != null) {
            icon.setCallback(null);
        }
        icon = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
        invalidate();
    }

    protected Drawable getIcon() {
        return icon;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == icon || super.verifyDrawable(who);
    }

    /** Centre of the shake icon in the view, or null while the view has no size. */
    public PointF getShakeAnimViewCenterPoint() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        return new PointF(getWidth() / 2f, iconCenterY());
    }

    @Override
    public void start() {
        Logger.i(TAG, "start");
        started = true;
        paused = false;
        startShakeSensor();
        startSwing();
    }

    private void startSwing() {
        handler.removeCallbacks(swing);
        swingAngle = 0f;
        if (iconAnimationType == ICON_ANIMATION_SWING) {
            swingStart = SystemClock.uptimeMillis();
            handler.post(swing);
        }
    }

    @Override
    public void pause() {
        paused = true;
        handler.removeCallbacks(swing);
        super.pause();
    }

    @Override
    public void resume() {
        if (!started) {
            return;
        }
        paused = false;
        super.resume();
        startSwing();
    }

    @Override
    public void stop() {
        Logger.i(TAG, "stop");
        started = false;
        iconPressed = false;
        handler.removeCallbacks(swing);
        stopShakeSensor();
    }

    private float iconSizePx() {
        return dp(ICON_SIZE_DP) * iconZoomFactor;
    }

    private float subTitleBaseline() {
        return getHeight() - dp(bottomPaddingDp);
    }

    private float titleBaseline() {
        return subTitleBaseline() - dp(24);
    }

    private float iconCenterY() {
        return titleBaseline() - dp(24) - titlePaint.getTextSize() - iconSizePx() / 2f;
    }

    private boolean inIcon(float x, float y) {
        float r = iconSizePx() * 0.7f;
        float dx = x - getWidth() / 2f;
        float dy = y - iconCenterY();
        return dx * dx + dy * dy <= r * r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!started || interactiveMode != INTERACTIVE_MODE_SHAKE_OR_CLICK) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                iconPressed = inIcon(event.getX(), event.getY());
                return iconPressed;
            case MotionEvent.ACTION_UP:
                if (iconPressed && inIcon(event.getX(), event.getY())) {
                    iconPressed = false;
                    DoubleElevenShakeListener l = getShakeListener();
                    if (l != null) {
                        l.onShakeIconClick();
                    }
                }
                iconPressed = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                iconPressed = false;
                return true;
            default:
                return iconPressed;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = iconCenterY();
        float size = iconSizePx();
        canvas.drawCircle(cx, cy, size * 0.7f, circlePaint);
        canvas.save();
        canvas.rotate(swingAngle, cx, cy);
        iconRect.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        Drawable d = icon;
        if (d != null) {
            d.setBounds((int) iconRect.left, (int) iconRect.top, (int) iconRect.right, (int) iconRect.bottom);
            d.draw(canvas);
        } else {
            // No icon given: a phone outline.
            float w = size * 0.3f;
            float h = size * 0.45f;
            canvas.drawRoundRect(cx - w, cy - h, cx + w, cy + h, dp(6), dp(6), phonePaint);
        }
        canvas.restore();
        if (!TextUtils.isEmpty(title)) {
            canvas.drawText(title, cx, titleBaseline(), titlePaint);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            canvas.drawText(subTitle, cx, subTitleBaseline(), subTitlePaint);
        }
    }
}
