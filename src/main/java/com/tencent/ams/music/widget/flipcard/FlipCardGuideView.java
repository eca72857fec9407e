/*
 * Builds a rounded, dark guide card around a scaled copy of the cover image. The image swings to
 * and fro about its vertical axis on a looping animation until updateRotation stops it and applies
 * a fixed tilt. The constructor works out every size from the screen width minus both card
 * margins. initView then adds the children in a fixed order, because each side piece and text line
 * is placed against the icon by the icon's view id. updateRotation uses the shared camera and size
 * fields to tilt the icon and widen one tinted side panel to match the angle.
 */
package com.tencent.ams.music.widget.flipcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaren.push.flipcard.DisplayUtils;
import com.lordaren.push.flipcard.FlipCardException;
import com.lordaren.push.flipcard.FlipCardWidgetBuilder;

/**
 * A RelativeLayout whose children are created in code, with no layout resource. All sizes are
 * fixed at construction, so a change in screen width needs a new instance.
 */
public class FlipCardGuideView extends RelativeLayout {

    private static final String TAG = "FlipCardGuideView";
    /**
     * Gap in pixels between the icon and each side piece; both decor and panel layouts use it as
     * their margin toward the icon.
     */
    public final int sideMargin;
    public FrameLayout leftImageFrame = null;
    public ImageView iconView;
    /**
     * Created in setupIcon and used only by updateRotation; the looping animation keeps its own
     * Camera.
     */
    public Camera camera;
    public final int iconWidth;
    public final int iconHeight;
    /**
     * Both side panels start at width 0 and stay hidden until updateRotation gives one of them a
     * width.
     */
    public RelativeLayout rightContainer;
    public RelativeLayout leftContainer;
    public final int flipWidth;
    public final int flipHeight;
    public final FlipCardWidgetBuilder config;

    public FlipCardGuideView(Context context, FlipCardWidgetBuilder config) throws FlipCardException {
        super(context);
        setGravity(Gravity.CENTER);
        setFocusable(true);

        this.config = config;
        // Example: a 1080 px screen with a 40 px card margin gives viewWidth 1000, so iconWidth
        // 149, iconHeight 242, flipWidth 143, flipHeight 77 and sideMargin 94, each truncated by
        // the int casts.
        int viewWidth = DisplayUtils.getScreenWidth(getContext()) - config.getCardMargin() * 2;
        iconWidth = (int) (viewWidth * 0.1494);
        iconHeight = (int) (iconWidth * 1.625f);
        flipWidth = (int) (viewWidth * 0.1432f);
        flipHeight = (int) (flipWidth * 0.5424f);
        sideMargin = (int) (viewWidth * 0.0947f);
        config.getLogger().i(TAG, "viewWidth:" + viewWidth + ", iconWidth:" + iconWidth + ", iconHeight:" + iconHeight);
        // Must run after the size fields are set, since every build step reads them.
        initView();
    }

    public final void buildLeftPanel() {
        leftContainer = new RelativeLayout(getContext());
        // Clipping is turned off here and on the frame below so the image is not cut to the bounds
        // of its parent.
        leftContainer.setClipChildren(false);

        ImageView leftSide = new ImageView(getContext());
        leftSide.setScaleType(ImageView.ScaleType.FIT_XY);
        leftSide.setImageBitmap(DisplayUtils.decodeBase64(
                "iVBORw0KGgoAAAANSUhEUgAAAHYAAABACAYAAADPhIOhAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAAhGVYSWZNTQAqAAAACAAFARIAAwAAAAEAAQAAARoABQAAAAEAAABKARsABQAAAAEAAABSASgAAwAAAAEAAgAAh2kABAAAAAEAAABaAAAAAAAAAJAAAAABAAAAkAAAAAEAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAdqADAAQAAAABAAAAQAAAAADKr7+qAAAACXBIWXMAABYlAAAWJQFJUiTwAAABWWlUWHRYTUw6Y29tLmFkb2JlLnhtcAAAAAAAPHg6eG1wbWV0YSB4bWxuczp4PSJhZG9iZTpuczptZXRhLyIgeDp4bXB0az0iWE1QIENvcmUgNi4wLjAiPgogICA8cmRmOlJERiB4bWxuczpyZGY9Imh0dHA6Ly93d3cudzMub3JnLzE5OTkvMDIvMjItcmRmLXN5bnRheC1ucyMiPgogICAgICA8cmRmOkRlc2NyaXB0aW9uIHJkZjphYm91dD0iIgogICAgICAgICAgICB4bWxuczp0aWZmPSJodHRwOi8vbnMuYWRvYmUuY29tL3RpZmYvMS4wLyI+CiAgICAgICAgIDx0aWZmOk9yaWVudGF0aW9uPjE8L3RpZmY6T3JpZW50YXRpb24+CiAgICAgIDwvcmRmOkRlc2NyaXB0aW9uPgogICA8L3JkZjpSREY+CjwveDp4bXBtZXRhPgoZXuEHAAAC+0lEQVR4Ae2c/VHDMAzFCccAjNAN+JgARmACjgW4sgC0EwAbMAJsUCaADWCEMkGxehKXtuGiuLJrua//vNR1LOnpfpfGKRwc4FWlA03uqhaLxZhj3rKOWOesb6x3pE3TyDgPQzQOHGomYY4/B7IRG0idsD33rH2xP2heIPac50MGOABiB5jlaWofNVvX0iL1IXIxudY+RZ6/l6eB2ErbfpSqLgNSJbVTOYDqHQCxeq9czTQn1pBUV0aWliyILa0jRvmYEZuQ1JlRrXu1DIittN1b38cmJPWTPA87T2eVep+0LBCb1N7dLR59jU1NarDkcne2+I8MYv33sLOCwdfYXKTiOWxnv9SDIFZtla+JamJBqq/Gglhf/VJn20ssSFV7WdREEFtUO+yS+ZfYhKRK9mM++JEB6CAH5jxbdui+22eD2LYbFR1vEJuB1IrsK6qUKWUT7v8npCCWXKjw9UcsSK2muzdUCYitpp+rhTSB1BEPfa1+hHdOHZhR3iDWaff60qbnsSd9k/C5KwcuKFsQ66pn+mSjf0GhD4GZmR34pnggNrPrucIRse8cTPYej3MFR5wkDrzSqiA2ibe7X7S98zTmdB53nxYyiHBgxudckYJYdqM2+SNWCgs7UfKX5xMZM9blNSCsOTded1+XW35HCk91XtoGgNi2GxUdb9zHhs5Pqb5ArpQ5kQMjHfE6l6T4/TC7YSwg1tjQUpbbuMauJ5bwmvvJsUDuuukG70GsgYklLtFLrCQNcsUJHwpiffRpcJZqYmVlkCtOlK0gtuz+RGc3mFiJBHLFiTIVxJbZl62ziiZWIqcmN+xM4b/GiNkDFMQOMMvT1K2JlWITkntDMdafXkhcaLcDILbbF/ejG093YitK+FTognN6ic1tH88DsZV23YxY8SchuRICqnAAxCpM8jjFnFgxwZDcmawJ1TsAYvVeuZppdh/bV3XEfe7yFxaBfOw89Znb8TmI7TClhqFsxIpZgdxrPh6znrLOWZ9Yn0kDsTLOwxCNA7/sZaFPWQuEMwAAAABJRU5ErkJggg=="));
        // The tint is applied only when isValidColor accepts backColor, so parseColor is not
        // reached with a value that check rejects; otherwise the image keeps its own colours.
        if (DisplayUtils.isValidColor(config.getBackColor())) {
            leftSide.setColorFilter(Color.parseColor(config.getBackColor()));
        }
        leftImageFrame = new FrameLayout(getContext());
        leftImageFrame.setClipChildren(false);
        // The image is drawn at exactly flipWidth × flipHeight (143 × 77 in the constructor
        // example) and stretched to fit because of FIT_XY.
        FrameLayout.LayoutParams leftLayoutParams = new FrameLayout.LayoutParams(flipWidth, flipHeight);
        leftImageFrame.addView(leftSide, leftLayoutParams);

        LayoutParams leftSideParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftSideParams.addRule(CENTER_VERTICAL);
        leftContainer.addView(leftImageFrame, leftSideParams);

        // Width 0 keeps the panel invisible at first. The rules pin it to the left of the icon and
        // stretch it to the icon's height, so CENTER_VERTICAL above centres the image on the icon.
        LayoutParams containerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // Needs iconView from setupIcon. If it is null, the NullPointerException is caught and
        // rewrapped by initView.
        containerParams.addRule(LEFT_OF, iconView.getId());
        containerParams.addRule(ALIGN_TOP, iconView.getId());
        containerParams.addRule(ALIGN_BOTTOM, iconView.getId());
        containerParams.rightMargin = sideMargin;
        addView(leftContainer, containerParams);
    }

    public final void buildRightPanel() {
        // 右侧背景小图
        rightContainer = new RelativeLayout(getContext());
        rightContainer.setClipChildren(false);

        ImageView rightSide = new ImageView(getContext());
        rightSide.setScaleType(ImageView.ScaleType.FIT_XY);
        rightSide.setImageBitmap(DisplayUtils.decodeBase64(
                "iVBORw0KGgoAAAANSUhEUgAAAHYAAABACAYAAADPhIOhAAAACXBIWXMAABYlAAAWJQFJUiTwAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAITSURBVHgB7d3RcdNAEIfxFcM7KcF0ABWgDqAD6IBQAYIGyNABFVACVAB0gEugA6P17DKaCUms050t/ef7PdxePMmT5xvFkqJ0hiKHw+Eqtm9jXsfM13/FvPGl67ovdkadocj4xv6M7bMTf2TwZXyDP9gZPDJIemyYZSz1TWxPLTUN8fPHL1qXS7GiKHa+3pYZfGldLsWKotjLGXxpVS7FiqLY+b7HfG11DL7ULpdiRXHmqVDBmadTDb4sLZdiRVFsoclFgG8xV1UuxYqi2IXWWi7FiqLYStZWLsWKotjK1lIuxYqi2EYuXS7Firp1dWdyT88LQw37mE2KveuqEMWK6ibHgq8xe8MWvfNlLPd4gzrFivJiP8X+2rBlf2I+9YViRXmxv2O/Myh45QvFivLPsTuDHIoV5cfYPJfZGxTwW7EyP8bmn9D3hi07nisezzztfVKsqH/XY8dj7RDb94YtyVKH6YsUK+rWHRRjubvY5vXDK0OJJzFvrI3/lpooVhT3PFV2hnud7i01Uawoiq1kLaUmihVFsQutrdREsaIottBaS00UK4piCzV8asyiUhPFiuLJbDMteF7xQ6qUmihWFMXO11tdVUtNFCuKYi+nSamJYkVR7Hz5j5JKn1fctNREsaI481Ro/Dz7I7bPH/rWmB99aV1qolhRFFtocnUnnwjwMma+vo/52Zd8NsS5UCywJX8BYmSUBKR7MssAAAAASUVORK5CYII="));
        if (DisplayUtils.isValidColor(config.getBackColor())) {
            rightSide.setColorFilter(Color.parseColor(config.getBackColor()));
        }
        FrameLayout rightImageFrame = new FrameLayout(getContext());
        rightImageFrame.setClipChildren(false);
        FrameLayout.LayoutParams rightLayoutParams = new FrameLayout.LayoutParams(flipWidth, flipHeight);
        rightImageFrame.addView(rightSide, rightLayoutParams);

        LayoutParams rightSideParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightSideParams.addRule(CENTER_VERTICAL);
        rightContainer.addView(rightImageFrame, rightSideParams);

        // Mirrors the left panel: width 0 at first, pinned right of the icon, so updateRotation's
        // growing width reveals the image from its left edge.
        LayoutParams containerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RIGHT_OF, iconView.getId());
        containerParams.addRule(ALIGN_TOP, iconView.getId());
        containerParams.addRule(ALIGN_BOTTOM, iconView.getId());
        containerParams.leftMargin = sideMargin;
        addView(rightContainer, containerParams);
    }

    public final void setupIcon() throws FlipCardException {
        iconView = new ImageView(getContext());
        iconView.setId(DisplayUtils.generateViewId());
        camera = new Camera();

        // The cover is scaled to the icon's exact pixel size. A null result stops construction
        // with code 1001 rather than showing an empty icon.
        Bitmap scaleGuideBitmap = DisplayUtils.scaleBitmap(config.getCoverBitmap(), iconWidth, iconHeight);
        if (scaleGuideBitmap == null) {
            throw new FlipCardException(1001, "create scaleGuideBitmap error.");
        }
        // The builder's cover bitmap is passed to recycleBitmap once the scaled copy exists, so
        // the builder should not be expected to supply that bitmap again.
        DisplayUtils.recycleBitmap(config.getCoverBitmap());

        // MATRIX scale type is what lets updateRotation's setImageMatrix take effect; other scale
        // types ignore the image matrix.
        iconView.setScaleType(ImageView.ScaleType.MATRIX);
        iconView.setImageBitmap(scaleGuideBitmap);

        LayoutParams iconParams = new LayoutParams(iconWidth, iconHeight);
        // Only horizontal centring is set, so the icon sits at the top just below the 3 dp
        // padding, and the text lines stack beneath it.
        iconParams.addRule(CENTER_HORIZONTAL);
        addView(iconView, iconParams);

        // The pivot is the icon's centre (74.5, 121 in the constructor example), so the swing
        // turns about the middle of the image.
        Animation flipAnim = new FlipAnimation(iconWidth / 2.0f, iconHeight / 2.0f);
        flipAnim.setDuration(1500);
        flipAnim.setInterpolator(new LinearInterpolator());
        flipAnim.setRepeatMode(-1);
        // Each cycle lasts 1.5 s and repeats Integer.MAX_VALUE times, so the swing runs until
        // updateRotation clears it.
        flipAnim.setRepeatCount(Integer.MAX_VALUE);
        iconView.startAnimation(flipAnim);
    }

    public final void buildLeftDecor() {
        // A full-size, untinted copy of the side image. It is added before the left panel and
        // placed by the same rules, so the panel is drawn over it at the same spot.
        FrameLayout leftLayout = new FrameLayout(getContext());
        leftLayout.setClipChildren(false);
        ImageView topBgLeft = new ImageView(getContext());
        topBgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        topBgLeft.setImageBitmap(DisplayUtils.decodeBase64(
                "iVBORw0KGgoAAAANSUhEUgAAAHYAAABABAMAAAA9qp6SAAAAKlBMVEUAAAD///////////////////////////////////////////////////+Gu8ovAAAADnRSTlMAUjMeD0wJTT49RxdCLsnFrIsAAACnSURBVEjH7ddBDcNADERRUzCFUAgFUzAFUwiFpbAUSqEUSqFcupdKTXuJ5kuNIu2/P83Vtl3V01uZELKRPtqCWJWOGrE69Y1YmY6IBbQRq9MsYnUaBuycnbM/1B/L0daCttKlbsHs4i5iZl3ujmyeZJtsA9lIkS5GrIx7IfuFn+vBwgzYHRbuI9XO4TOHi9iL3HWfeEMWYGKv86e8cRayStXce9gf7AuteLeNhuKhoQAAAABJRU5ErkJggg=="));
        FrameLayout.LayoutParams leftTopBgParams = new FrameLayout.LayoutParams(flipWidth, flipHeight);
        leftTopBgParams.gravity = Gravity.CENTER_VERTICAL;
        leftLayout.addView(topBgLeft, leftTopBgParams);
        // WRAP_CONTENT means this decor is always flipWidth wide, unlike the panel, whose width
        // updateRotation controls.
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(LEFT_OF, iconView.getId());
        containerParams.addRule(ALIGN_TOP, iconView.getId());
        containerParams.addRule(ALIGN_BOTTOM, iconView.getId());
        containerParams.rightMargin = sideMargin;
        addView(leftLayout, containerParams);
    }

    public final void buildRightDecor() {
        // Right-hand counterpart of the left decor, added before the right panel so the panel
        // draws on top.
        FrameLayout rightLayout = new FrameLayout(getContext());
        rightLayout.setClipChildren(false);
        ImageView topBgRight = new ImageView(getContext());
        topBgRight.setScaleType(ImageView.ScaleType.FIT_XY);
        topBgRight.setImageBitmap(DisplayUtils.decodeBase64(
                "iVBORw0KGgoAAAANSUhEUgAAAHYAAABABAMAAAA9qp6SAAAAJ1BMVEUAAAD///////////////////////////////////////////////+uPUo5AAAADXRSTlMAUjMeKUIFI0wZPUcK4EFiiAAAAKhJREFUSMft1zENxDAQRNGlMBSsq65dCqZgCkvBFEwh7ZWhEAoBdbrmpKSyZqJEVvL7p+2ssXUWuaG4EWm24Fc+2zpAYN0mcFi3DNatg8G6tSJgxYaA4zl8x8Oeentjj/vtZ2djBlfVbAZZC3sJdgHbJFlcZGfarpJ1lmaTrGWWitbWyfuqGyrYId7J5yxlx9g5R+26UXbsVbu9/qlgB/qXWaSGpdph9gvyyKT3gl+dCAAAAABJRU5ErkJggg=="));
        FrameLayout.LayoutParams topRightParams = new FrameLayout.LayoutParams(flipWidth, flipHeight);
        topRightParams.gravity = Gravity.CENTER_VERTICAL;
        rightLayout.addView(topBgRight, topRightParams);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RIGHT_OF, iconView.getId());
        containerParams.addRule(ALIGN_TOP, iconView.getId());
        containerParams.addRule(ALIGN_BOTTOM, iconView.getId());
        containerParams.leftMargin = sideMargin;
        addView(rightLayout, containerParams);
    }

    public final void buildTextViews() {
        TextView hintView = new TextView(getContext());
        // The hint needs an id only because the jump line is placed BELOW it.
        hintView.setId(DisplayUtils.generateViewId());
        hintView.setText(config.getHintText());
        // Both lines are limited to one line and ellipsized at the end, so long builder text
        // cannot push the card taller.
        hintView.setMaxLines(1);
        hintView.setEllipsize(TextUtils.TruncateAt.END);
        hintView.setTextSize(18);
        hintView.setTextColor(Color.WHITE);
        hintView.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams hintLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintLayoutParams.addRule(BELOW, iconView.getId());
        hintLayoutParams.addRule(CENTER_HORIZONTAL);
        hintLayoutParams.topMargin = (int) DisplayUtils.dp2px(getContext(), 13);
        addView(hintView, hintLayoutParams);

        TextView jumpHintView = new TextView(getContext());
        jumpHintView.setText(config.getJumpText());
        jumpHintView.setMaxLines(1);
        jumpHintView.setEllipsize(TextUtils.TruncateAt.END);
        jumpHintView.setTextSize(14);
        jumpHintView.setTextColor(Color.WHITE);
        LayoutParams jumpHintLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        jumpHintLayoutParams.addRule(BELOW, hintView.getId());
        jumpHintLayoutParams.addRule(CENTER_HORIZONTAL);
        jumpHintLayoutParams.topMargin = (int) DisplayUtils.dp2px(getContext(), 4);
        addView(jumpHintView, jumpHintLayoutParams);
    }

    public final void setupBackground() {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // Rounded 10 dp corners with a semi-transparent fill (alpha CC), applied as the whole
        // view's background.
        backgroundDrawable.setCornerRadius(DisplayUtils.dp2px(getContext(), 10));
        backgroundDrawable.setColor(Color.parseColor("#CC424242"));
        setBackground(backgroundDrawable);
        // Only a top padding of 3 dp is added; the sides and bottom rely on the children's own
        // margins.
        setPadding(0, (int) DisplayUtils.dp2px(getContext(), 3), 0, 0);
    }

    public final void initView() throws FlipCardException {
        // The order matters: setupIcon must come before every later step, because each one reads
        // iconView's id. Decor goes before the matching panel so the panel is drawn above it.
        try {
            setupBackground();
            setupIcon();
            buildLeftDecor();
            buildLeftPanel();
            buildRightDecor();
            buildRightPanel();
            buildTextViews();
        } catch (Throwable t) {
            config.getLogger().e(TAG, "initView error", t);
            throw new FlipCardException(1001,
                    "init guideView error. " + t.getMessage());
        }
    }

    /**
     * An animation that rotates its target about the Y axis between +30 and −30 degrees around a
     * fixed pivot.
     */
    public static class FlipAnimation extends Animation {
        public final float pivotX;
        public final float pivotY;
        /**
         * Created in initialize, which the animation framework calls before the first frame, so
         * applyTransformation can rely on it.
         */
        public Camera camera;

        public FlipAnimation(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // The angle is a continuous triangle wave: 0 to 30 over the first quarter, 30 down to
            // −30 over the middle half, and −30 back to 0 over the last quarter. Example: t = 0.6
            // gives (0.5 − 0.6) × 120 = −12 degrees.
            float degree;
            if (interpolatedTime <= 0.25f) {
                degree = interpolatedTime * 120;
            } else if (interpolatedTime <= 0.75f) {
                degree = (0.5f - interpolatedTime) * 120;
            } else if (interpolatedTime <= 1.0f) {
                degree = (interpolatedTime - 1.0f) * 120;
            } else {
                // Any time above 1 gives 0, which is the same angle the last branch reaches at 1.
                degree = 0;
            }

            Camera innerCamera = camera;
            Matrix matrix = t.getMatrix();
            // Saving and restoring around rotateY keeps each frame's rotation from adding to the
            // previous one.
            innerCamera.save();
            innerCamera.rotateY(degree);
            innerCamera.getMatrix(matrix);
            innerCamera.restore();
            // Moving the pivot to the origin before the rotation and back afterwards turns the
            // image about its centre instead of its top-left corner.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }
    }

    /**
     * Sets a fixed tilt in degrees, where positive opens the right panel and negative opens the
     * left one. It can be called repeatedly; each call rebuilds the matrix and both panel widths
     * from the given angle alone.
     */
    public void updateRotation(float rotateDegree) {
        config.getLogger().i(TAG, "updateRotateDegree:" + rotateDegree);
        try {
            // The running swing is cleared first, so the fixed matrix below is not overwritten on
            // the next animation frame.
            if (iconView.getAnimation() != null) {
                iconView.clearAnimation();
            }
            float pivotX = iconWidth / 2f;
            float pivotY = iconHeight / 2f;

            // A fresh matrix is built each call, using the same camera sequence and pivot as
            // FlipAnimation.
            Matrix matrix = new Matrix();
            camera.save();
            camera.rotateY(rotateDegree);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
            iconView.setImageMatrix(matrix);

            // Example with flipWidth 143: 45 degrees gives 71.5, and −45 gives −71.5. Values
            // beyond ±90 are not clamped, so the panel can grow wider than its image.
            float viewWidthChange = (rotateDegree * flipWidth) / 90;
            // 尺寸变化：图标转动90度时，左右两侧也正好从0到flipWidth
            if (rotateDegree >= 0) {
                // Positive or zero angles set the right panel's width to the truncated change,
                // e.g. 71 px at 45 degrees.
                LayoutParams rightLayoutParams = (LayoutParams) rightContainer.getLayoutParams();
                rightLayoutParams.width = (int) viewWidthChange;
                rightContainer.setLayoutParams(rightLayoutParams);
            } else {
                // Negative angles collapse the right panel so only the left one is visible.
                LayoutParams rightLayoutParams = (LayoutParams) rightContainer.getLayoutParams();
                rightLayoutParams.width = 0;
                rightContainer.setLayoutParams(rightLayoutParams);
            }
            // Zero also lands here. It gives width 0 and margin −flipWidth, the same state as the
            // else branch, so both sides end up hidden.
            if (rotateDegree <= 0) {
                LayoutParams leftLayoutParams = (LayoutParams) leftContainer.getLayoutParams();
                leftLayoutParams.width = (int) -viewWidthChange;
                // 同时需要修改内部leftImageFrame的左边距
                LayoutParams leftImageFrameLayoutParams = (LayoutParams) leftImageFrame.getLayoutParams();
                // The frame is shifted left as the container widens, so the visible part grows
                // from the icon side. Example at −45: width 71, margin (int)−(143 − 71.5) = −71.
                leftImageFrameLayoutParams.leftMargin = (int) -(flipWidth + viewWidthChange);
                leftImageFrame.setLayoutParams(leftImageFrameLayoutParams);
                leftContainer.setLayoutParams(leftLayoutParams);
            } else {
                LayoutParams leftLayoutParams = (LayoutParams) leftContainer.getLayoutParams();
                leftLayoutParams.width = 0;
                LayoutParams leftImageFrameLayoutParams = (LayoutParams) leftImageFrame.getLayoutParams();
                // Resets the frame to a full flipWidth offset to the left, matching the zero-angle
                // state of the branch above.
                leftImageFrameLayoutParams.leftMargin = -flipWidth;
                leftImageFrame.setLayoutParams(leftImageFrameLayoutParams);
                leftContainer.setLayoutParams(leftLayoutParams);
            }
        } catch (Throwable t) {
            // Errors are logged and swallowed, so a failed call may leave the icon or panels
            // partly updated without the caller being told.
            config.getLogger().e(TAG, "updateRotateDegree error", t);
        }
    }
}
