/*
 * Paints soft shadows around a shape's corners and edges. Corners use a radial gradient and edges
 * a linear one, both fading from startColor through middleColor to endColor. setShadowColor
 * derives those three colors from one base color with fixed alphas. drawCorner and drawEdge each
 * build a new shader on their paint, so they can be called in any order. Both methods modify the
 * RectF passed in.
 */
package com.lordaren.push.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

/**
 * Draws corner and edge shadows with radial and linear gradients.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowRenderer  {
    private static final int DEFAULT_SHADOW_COLOR = Color.BLACK;
    /**
     * Fixed alphas out of 255 for the gradient stops: the inner stop is darkest, the middle
     * lighter and the outer fully transparent.
     */
    private static final int SHADOW_START_ALPHA = 68;
    private static final int SHADOW_MIDDLE_ALPHA = 20;
    private static final int SHADOW_END_ALPHA = 0;

    @NonNull
    public final Paint cornerPaint;
    @NonNull
    public final Paint edgePaint;

    public int startColor;
    public int middleColor;
    public int endColor;

    /**
     * Transparent paint used to draw the clip path in drawCorner, so that draw adds no visible
     * color.
     */
    public Paint pathPaint;

    /**
     * These arrays are static and overwritten on every draw call. All renderer instances share
     * them, and they hold the values from the most recent call.
     */
    public static final int[] RADIAL_COLORS = new int[4];
    /**
     * Entries 1 and 2 are recomputed per corner from the corner radius. Entries 0 and 3 stay at 0
     * and 1.
     */
    public static final float[] RADIAL_POSITIONS = new float[]{0F, 0F, 0.5F, 1F};
    public static final int[] LINEAR_COLORS = new int[3];
    public static final float[] LINEAR_POSITIONS = new float[]{0F, 0.5F, 1F};

    /**
     * Reused for each corner; rewind clears it without releasing its storage.
     */
    public final Path shadowPath = new Path();
    @NonNull
    public final Paint borderPaint = new Paint();

    public ShadowRenderer() {
        this(DEFAULT_SHADOW_COLOR);
    }

    /**
     * borderPaint is a field initializer, so it already exists when setShadowColor sets its color
     * here.
     */
    public ShadowRenderer(int shadowColor) {
        setShadowColor(shadowColor);
        pathPaint = new Paint();
        pathPaint.setColor(Color.TRANSPARENT);
        // Dithering reduces banding in the low-alpha gradients. edgePaint copies these settings.
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(cornerPaint);
    }

    public void drawCorner(
            @NonNull Canvas canvas,
            @Nullable Matrix matrix,
            @NonNull RectF bounds,
            int cornerRadius,
            float startAngle,
            float sweepAngle) {
        // A negative sweep draws the shadow inside the bounds, with the color order reversed so it
        // darkens toward the edge.
        boolean drawShadowInsideBounds = sweepAngle < 0;
        if (drawShadowInsideBounds) {
            RADIAL_COLORS[0] = 0;
            RADIAL_COLORS[1] = endColor;
            RADIAL_COLORS[2] = middleColor;
            RADIAL_COLORS[3] = startColor;
        } else {
            // The wedge is built from the bounds before they are enlarged below, so it traces the
            // shape's own corner.
            shadowPath.rewind();
            shadowPath.moveTo(bounds.centerX(), bounds.centerY());
            shadowPath.arcTo(bounds, startAngle, sweepAngle);
            shadowPath.close();

            // Grows the caller's RectF by cornerRadius on every side, so the gradient reaches past
            // the shape.
            float inset = -cornerRadius;
            bounds.inset(inset, inset);

            RADIAL_COLORS[0] = 0;
            RADIAL_COLORS[1] = startColor;
            RADIAL_COLORS[2] = middleColor;
            RADIAL_COLORS[3] = endColor;
        }

        float radius = bounds.width() / 2;
        // A zero or negative radius would give an invalid gradient, so nothing is drawn.
        if (radius <= 0) {
            return;
        }

        // Example: enlarged width 40 gives radius 20. With cornerRadius 8, startRatio is 0.6 and
        // the middle stop is 0.8, so the shadow spans the outer 40 percent of the circle.
        float startRatio = 1.0f - cornerRadius / radius;
        RADIAL_POSITIONS[1] = startRatio;
        RADIAL_POSITIONS[2] = startRatio + ((1.0f - startRatio) / 2);
        Shader radialGradient = new RadialGradient(bounds.centerX(),bounds.centerY(),radius, RADIAL_COLORS,RADIAL_POSITIONS,Shader.TileMode.CLAMP);
        cornerPaint.setShader(radialGradient);
        canvas.save();
        canvas.concat(matrix);
        // Scales the y axis by height over width, so a gradient built as a circle covers an
        // elliptical corner.
        canvas.scale(1.0f, bounds.height() / bounds.width());
        if (!drawShadowInsideBounds) {
            // Excluding the wedge keeps the shadow from being painted over the shape's own corner.
            canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
            canvas.drawPath(shadowPath, pathPaint);
        }
        // useCenter true makes the arc a filled pie slice.
        canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);
        canvas.restore();
    }

    public void drawEdge(
            @NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds, int cornerRadius) {
        // Net effect: the top moves up by cornerRadius and the bottom stays put. Example: top 10
        // and bottom 20 with radius 4 become 6 and 20.
        bounds.bottom += cornerRadius;
        bounds.offset(0, -cornerRadius);

        LINEAR_COLORS[0] = endColor;
        LINEAR_COLORS[1] = middleColor;
        LINEAR_COLORS[2] = startColor;
        // A vertical gradient from transparent at the top to the darkest shadow color at the
        // bottom.
        Shader linearGradient = new LinearGradient(bounds.left,bounds.top,bounds.left,bounds.bottom,
                LINEAR_COLORS, LINEAR_POSITIONS, Shader.TileMode.CLAMP);
        edgePaint.setShader(linearGradient);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, edgePaint);
        canvas.restore();
    }

    @NonNull
    public Paint getBorderPaint() {
        return borderPaint;
    }

    /**
     * Only the alpha of shadowColor is replaced, so its RGB carries through to all three stops and
     * to borderPaint.
     */
    public void setShadowColor(int shadowColor){
        this.startColor = ColorUtils.setAlphaComponent(shadowColor, SHADOW_START_ALPHA);
        this.middleColor = ColorUtils.setAlphaComponent(shadowColor, SHADOW_MIDDLE_ALPHA);
        this.endColor = ColorUtils.setAlphaComponent(shadowColor, SHADOW_END_ALPHA);
        borderPaint.setColor(startColor);
    }
}
