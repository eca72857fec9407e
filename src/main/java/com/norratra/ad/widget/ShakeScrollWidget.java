package com.norratra.ad.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norratra.ad.image2.BitmapUtils;
import com.norratra.ad.image2.IconAnimationListener;
import com.norratra.ad.image2.RotateAnimationStarter;
import com.norratra.ad.image2.ScrollClickListener;
import com.norratra.ad.image2.ShakeScrollConfig;
import com.norratra.ad.image2.StateCallback;

/**
 * The "twist the phone, roll right" guide of a splash ad: a guide icon that rocks back and forth,
 * the two lines of text of the config, and a bar holding the rolling ball (ShakeScrollView, driven
 * by the device's rotation) with three arrows whose shades run to the right. The ball reaching
 * its end is reported through the shake listener; a click on the widget asks for the jump
 * (state 2) unless the config's jump type is 1 (no jump on click).
 */
public class ShakeScrollWidget extends FrameLayout {
    public final ShakeScrollConfig config;
    public ShakeScrollView scrollView;
    public StateCallback jumpListener;
    public View guideBottomView;
    public ObjectAnimator guideAnimator;
    public ValueAnimator arrowAnimator;
    public ImageView arrowFirst;
    public ImageView arrowSecond;
    public ImageView arrowThird;
    public Bitmap arrowBitmapFirst;
    public Bitmap arrowBitmapSecond;
    public Bitmap arrowBitmapThird;

    public ShakeScrollWidget(Context context, ShakeScrollConfig config) {
        super(context);
        this.config = config != null ? config : new ShakeScrollConfig();
        init(context);
    }

    /** The config the widget was built with (a default one when none was given). */
    public static ShakeScrollConfig getConfigOf(ShakeScrollWidget widget) {
        return widget.config;
    }

    private void init(Context context) {
        ShakeScrollConfig c = this.config;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        int iconSize = BitmapUtils.dipToPx(context, 48f);
        ImageView guide = new ImageView(context);
        guide.setImageBitmap(BitmapUtils.loadScaledDefaultBitmap(iconSize, iconSize));
        LinearLayout.LayoutParams guideParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        guideParams.bottomMargin = c.guideIconMargin;
        column.addView(guide, guideParams);
        guideBottomView = guide;

        column.addView(text(context, c.mainContent, 16f), wrap());
        column.addView(text(context, c.subContent, 12f), wrap());

        int barHeight = c.scrollButtonHeight > 0 ? c.scrollButtonHeight : BitmapUtils.dipToPx(context, 48f);
        FrameLayout bar = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(c.backgroundHighLightColor);
        background.setCornerRadius(barHeight / 2f);
        bar.setBackground(background);
        // the config's icon is the rolling ball; a plain disc without one
        Bitmap ball = c.scrollIcon != null ? c.scrollIcon : BitmapUtils.loadScaledDefaultBitmap(barHeight, barHeight);
        scrollView = new ShakeScrollView(context, ball, c.sensorType,
                c.enableOrientationInitDegreeProtect, c.enableOrientationMinXProtect, c.enableOrientationMinYProtect);
        scrollView.degreeLimitA = c.degreeA;
        scrollView.degreeLimitB = c.degreeB;
        scrollView.scrollTotalTime = c.scrollTotalTime;
        bar.addView(scrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int arrowSize = barHeight / 2;
        arrowBitmapFirst = arrow(arrowSize, 80);
        arrowBitmapSecond = arrow(arrowSize, 160);
        arrowBitmapThird = arrow(arrowSize, 255);
        LinearLayout arrows = new LinearLayout(context);
        arrows.setOrientation(LinearLayout.HORIZONTAL);
        arrowFirst = arrowView(context, arrows, arrowSize, arrowBitmapFirst);
        arrowSecond = arrowView(context, arrows, arrowSize, arrowBitmapSecond);
        arrowThird = arrowView(context, arrows, arrowSize, arrowBitmapThird);
        bar.addView(arrows, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        barParams.leftMargin = c.buttonLeftMargin;
        barParams.rightMargin = c.buttonRightMargin;
        barParams.bottomMargin = c.buttonBottomMargin;
        column.addView(bar, barParams);
        addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setOnClickListener(new ScrollClickListener(this));
        // the arrow shades move on at values 3, 6 and 9 of each cycle
        arrowAnimator = ValueAnimator.ofInt(0, 9);
        arrowAnimator.setDuration(900L);
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.addUpdateListener(new IconAnimationListener(this));
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private static TextView text(Context context, String content, float sizeSp) {
        TextView view = new TextView(context);
        view.setText(content);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static ImageView arrowView(Context context, LinearLayout row, int size, Bitmap bitmap) {
        ImageView view = new ImageView(context);
        view.setImageBitmap(bitmap);
        row.addView(view, new LinearLayout.LayoutParams(size, size));
        return view;
    }

    /** A white right-pointing chevron of the given alpha. */
    private static Bitmap arrow(int size, int alpha) {
        int side = Math.max(size, 1);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(side / 8f);
        Path path = new Path();
        path.moveTo(side * 0.3f, side * 0.2f);
        path.lineTo(side * 0.7f, side * 0.5f);
        path.lineTo(side * 0.3f, side * 0.8f);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    public void setShakeScrollListener(ShakeScrollView.ShakeListener listener) {
        scrollView.setShakeScrollListener(listener);
    }

    public void setOnJumpListener(StateCallback listener) {
        this.jumpListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (arrowAnimator != null && !arrowAnimator.isStarted()) {
            arrowAnimator.start();
        }
        if (guideAnimator == null) {
            post(new RotateAnimationStarter(this));
        }
    }

    /** Stops the animations and the ball and drops the listeners; the widget is not used again. */
    public void release() {
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
        if (scrollView != null) {
            scrollView.release();
        }
        jumpListener = null;
        setOnClickListener(null);
    }
}
