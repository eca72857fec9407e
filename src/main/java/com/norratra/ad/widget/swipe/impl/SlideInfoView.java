/*
 * Builds a vertical prompt view from a SwipeConfig: an optional guide image on top, and below it a
 * hot area sized from screen ratios that shows either an animated image or two lines of text. The
 * constructor runs initView once, so the layout reflects the config only as it stood at
 * construction. The guide image is loaded from webpUrl through ImageLoader or, when that URL is
 * empty, taken from an embedded bitmap and animated by startGuideAnimator. pauseGuide makes the
 * same webpUrl and gifUrl checks as initView, so it pauses whichever mechanism is driving each
 * view.
 */
package com.norratra.ad.widget.swipe.impl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norratra.ad.image3.DisplayUtils;
import com.norratra.ad.image3.Log2;
import com.norratra.ad.widget.swipe.SwipeConfig;

public class SlideInfoView extends LinearLayout {
   
/**
 * The same object the caller passed in; initView writes default texts into its imageUrl and
 * bannerUrl fields, so the caller sees those changes.
 */
public final SwipeConfig config;
   
/**
 * Built lazily by startGuideAnimator, which runs only on the embedded bitmap path, so it stays
 * null whenever webpUrl is set or bitmap decoding fails.
 */
public volatile AnimatorSet guideAnimator;
    /**
     * Created only when gifUrl is non-empty; otherwise the hot area is a text layout and this
     * stays null.
     */
    public ImageView slideImageView;
    /**
     * Created only when clickEnabled is true; startGuideAnimator and pauseGuide do nothing for it
     * while it is null.
     */
    public ImageView guideImageView;
    public SlideInfoView(Context context, SwipeConfig swipeConfig) {
        super(context);
        this.config = swipeConfig;
        // Every child view is built here during construction, so the config must be fully
        // populated before the view is created.
        initView();
    }

    public final void initView() {
        // Clipping is turned off so the guide image can still be drawn while it is translated 10dp
        // upward, beyond its own slot.
        setClipChildren(false);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        /*引导手指view*/
        if(config.clickEnabled) {
            guideImageView = new ImageView(getContext());
            //引导手势webp
            String webpUrl = config.webpUrl;
            if(!TextUtils.isEmpty(webpUrl)) {
                guideImageView.setScaleType(ImageView.ScaleType.FIT_END);
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setClipChildren(false);
                // The wrapper is a fixed 38x38dp box; the image inside has a content-driven height
                // and bottom gravity, which together with FIT_END keeps the image anchored to the
                // box's bottom edge.
                addView(frameLayout, new LinearLayout.LayoutParams((int) DisplayUtils.dpToPx(38), (int) DisplayUtils.dpToPx(38)));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(((int) DisplayUtils.dpToPx(38)), FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                frameLayout.addView(guideImageView, params);
                com.norratra.ad.gif.GifView.Options options = new com.norratra.ad.gif.GifView.Options(webpUrl);
                // The flags depend only on substrings of the URL: ".gif" sets autoPlay, ".webp"
                // sets loaded, and a URL containing neither leaves both false. paused starts true.
                options.autoPlay = !TextUtils.isEmpty(webpUrl) && webpUrl.contains(".gif");
                options.loaded = !TextUtils.isEmpty(webpUrl) && webpUrl.contains(".webp");
                options.visible = true;
                options.paused = true;
                options.imageView = guideImageView;
                com.norratra.ad.image3.ImageLoader.instance.init(getContext(), options);
            }else{
                Log2.instance.e("SlideInfoView", "guideImage is empty", null);
                // Without a URL the guide slot is a fixed 38x24dp image cropped to fill, placed
                // directly in this layout with no wrapper frame.
                guideImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(guideImageView, new LayoutParams((int) DisplayUtils.dpToPx(38), (int) DisplayUtils.dpToPx(24)));
                Bitmap defaultBitmap = null;
                try{
                    // Decoding is wrapped in a catch for Throwable, so a bad string or a failed
                    // allocation is only logged. If decodeByteArray returns null, the view stays
                    // empty and no animation is started.
                    byte[] decode = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAIQAAACECAYAAABRRIOnAAAACXBIWXMAAAABAAAAAQBPJcTWAAAAJHpUWHRDcmVhdG9yAAAImXNMyU9KVXBMK0ktUnBNS0tNLikGAEF6Bs5qehXFAAAMGElEQVR4nO3dW1BV1xnA8f+5cBFQQSRub6Apsd7djBccxVqUgJfaqeNgNA9Nx3ba0Ty007deHpqXvnSmD53JJC+ZdOwMba2Ok45Rk4gijBVEcRmrNSAaBXUXRBGkHOBc+rCOubTGs885+1ww32/mPLH32Qv2x9prfWvttUAIIYQQQgghhBBCCCGEEEIIIYQQQgghhBBCCCGEEEIIIYQQQgghhBBCpDNXqgvwNKZpuoFsIAfICn+84c94EwL8wCgwBowAQ8CoUiqYyoI9TdoEhGmaHmAWMBeY8YVPPlAA5KKDxJOqMsbIDwwD/ehAeADcCX/uAp8CPUqpsVQV8ItSHhCmaeYC3wZWoINhKjCJ8XfjozUKDAB9wA2gAVBKqcepLFTSAyL8OJiMvvk1wHr0o8GdivKkiRAQAB4Cp4F6oFMpNZTsgiT1BpimmQesAb4FrAYmJPP648gjdFA0oWuN0WRdOGkBYZrmi8BPgCXoR8LXtTawKwj0AgqoU0pdT8ZFE3pTTNN0oRuK3wW+A0xM9DWfQyF0YPwNOKGU6knkxRJ2c8K9hiXAj4HFPP+NxETzAa3AO+j2RUK6rAm5SaZpZgBb0cEwH91gFPHxArOBhcAjwzC6LMsKOX0RxwPCNM184DVgD7oLKZzjQv9NlwOjhmF8almWo/kLRwPCNM0XgB8COxmfWcXxIhsdFG7DMG5aljXs1Bc7FhCmaRYCPwI2Ofm94it5gJeADMMw/mVZliNdU0duXDi/8DN0MEjNkDwZwCIgyzCMNsuy4m5oxh0QpmlmAtuB3UiXMhVcwDygJ/z4iCso4gqIcNdyM/ADJOuYSh50UNyJt/cRc3cwnHRaBuwCpsT6PcIx04DvAy/G8yXx5AcmhwswJ54CCEctAF4zTTM71i+IJyA2AmYc54vEWIMeQY5JTG0I0zRXAq+jB6lEevEC0wzD+NiyrP5oT466hghPaKlEspDp7BtATSyPjlgeGS+i5zLI+ET6ykBPPpoV7YlR3dRwzuF76BatSG8voKcdRCXa//KZxNFgEUnlAtaFBxttizYgKpEE1HhSAGyI5gTbvYzw4NXr6GnxzwWPx8O0adOYPXs2U6fqNrLP5yMUcnyaQap4AI9hGGfsDn5FMxC1EJ2MGvc8Hg/FxcWUl5ezceNGFi5cSCgU4sKFCzQ3N9PQ0MC9e/dSXUynzEantdvsHGxrMCo8A2ovUMs47l24XC5mzZrFjh07KC8vp7i4mJycnC8d4/P5uHr1Kg0NDdTX13P37t0UldYxY8CbwCE70+7sBsQM4JdAWXxlSz6Xy0VBQQHz5s2jqqqKmpoacnJycLufHdeBQIDR0VEOHz7M8ePHuXXrFgMDA0kqteNOAb9TSj2KdKDdR8YUwIirSEnmdrspKipi6dKlbNq0iVWrVpGXl2f7fI/Hw4QJE3j11Veprq7m7NmzNDU10draSn9/1AnAVCsF8tDvezxTxBoiPKq5HvgNOuGR9vLy8tixYwfr16+npKSEKVOcGYx9+PAhV65c4dixYzQ1NTE4OOjI9ybBGLBPKXU10oF2aggPOsLSOhhycnIoLS2loqKCLVu2YBgGHk/kTlQwGGRgYACv1xuxBikoKKCiooLVq1fT29vLwYMHaWxspLu7G5/P59Svkghe9HS7iAER8S9mGIYX/ZJNXOPsiZKfn09ZWRm1tbXs27ePiooKJk2aFLGNANDX18epU6eoq6vj0qVLjI6OMnny5P9raP4vt9vNxIkTKS8vp7y8nMLCQtxuN729vQQCAad+NSe5gG7LslrsHPhM4QGS36Mnw6SNjIwM1q1bR21tLXPmzKGoqMhWjQDQ29vLqVOnOHHiBO3t7QwMDOByucjPz2fu3Lm88sorrFu3juxse2NDwWCQnp4e2traOHToEFevXk3HGqNBKfWrSAfZCYgJ6LeFSpwoVTwyMzOZMWMGFRUVbN68mdLSUjIzMyOeFwqFGBoawrIsjh8/zpEjR7h///5X/jd7vV6mT5/O1q1bqampYfr06WRlZdm6jt/vp7Ozk7q6Os6fP8/9+/cZG0uLpR8+UUrtiXSQnYDIBQ6h38tMiaysLBYsWMDKlSuprq6mtLTU9rk+n4+Wlhaamppobm7mzp07ts91uVwUFxdTVVXF8uXLKSsri6rWUErR0tLCmTNnuHLliu3rJsgdpdTOSAfZCYg84BgpSEh5PB4WLVpEbW0tS5cuxTAMWzUCwOPHjzl79iz19fW0tbXR19dHMBjbhGSv18vUqVNZtmwZtbW1mKZp+/Hk9/u5ffs2DQ0NfPjhh1y/fj1V7YxHSqktkQ6yGxAfOFIkG9xuN4WFhZimyfbt2zFNk+zsbFyuyDk0n89Hb28vFy5cYP/+/XR1dREIBBwbm3C5XHi9XubNm8euXbsoKyuLqjcTCAQ4d+4c+/fvp6Ojg/7+/mSOmwwqpTZFOiitAsLlcjF//nz27t3L6tWryciw19MNBAJcu3aNjz76iObmZjo7O/H7/Qktq9frZcGCBbz88susWLGC0tJS2+UdGhqisbGRt956i66uroSW8wtsBYTdTOUoYK+ujkNmZiZ79uxh7dq1trqNwWCQ1tZWTp48yfnz57l161bSqmO/38/ly5dpb29n5syZrFy5kt27d1NSErntnZubS01NDSMjI7zxxhtJKC2g72FEdgIiBAwChXEVx4bMzEwqKyufGQyBQICenh7a29s5cOAA586dc/SxEK2RkRFu3LjBzZs3ee+991i7di3btm1j0aJFnw2pP43b7WbNmjVJLCm28u12AiKIXi0t4QERDAZ58OABRUVFT/1Zd3c3TU1N1NfXc+3aNYaHHXvpOW6hUAifz0d9fT1nzpxh1apVVFdXs3jxYmbNmvXUdkaSB8v67Bxkt4boRa8al1AjIyMcPnyYPXv24PV+XrQbN27w/vvv09raSkdHRzomfb7E5/PR2NjIxYsXmTlzJhs3bmTnzp1MmvT5WwtjY2PU1dUls1gP7Bxkp1GZAfwU/UJvwk2YMIENGzawbds2hoeHaWho4OTJkwwNDcXcbUw1t9tNQUEBlZWVVFVVMTw8zNGjRzl9+jSjo0lZYC4EvKOUejfSgXYCwo0Ohp87UDCRGiHgF0qppkgH2kk2BQELveiVGJ8G0MsoRxQxIJRSAP8GuuMrk0ihT9FBEZHddHQPcDvW0oiUuw7YWkPbbkAMAu3opf3F+PIYuIbNe2crIJRSIeA8NpMbIq3cBi7bXeg0mhHMDuSxMd4EgU50p8AW2wGhlPIDR2MolEidUfRMKdszdKKd43AGSNrwnIhbO3AumhOiDQgferLM+EwZfr2MAH+NdpH0aAMiAJxFbwkk0tsl4HK0J0UVEOEkVQfwd/TGYiI9PQKOYHNA64uinicZ7oKeIIboE0kRBP4BtIXvVVRimjgbfmm0DpuzcERS3Qf+opR6GMvJ8cykVsCfkEGvdDIE/BGde4hJzGtdW5YVNAyjC73SWQmy8Hmq+YHjwIF4dvGL912LPnQtIRnM1AoBF4ED6FoiZnGthm9ZFoZhPEB3cb6F3pBVJN9t4Nfot7Pi+qK498sIB0U/elfab6IXphDJ0wX8QSl1zbJsD1l8JUd21LEsK2QYRjd6EsYS9J5QIvHuAW8DzU7spgMO7o1lWZbfMIzr6BbuEiAXaWgmypNRzN8CrUopx95OcvyGhSflLkZv67yUcbxqXZryo5cYfDMR2z87vnte+PHRC3yCXvX2Jaev8TXmRy/N8C5we1xs5AqfBcUDoAWdVy9C760htUVs/OiexNvAn4H+WNLSdiT8GW+aphe9kupOYB3S4IzWIHpi0gdAR6L2/H4iaY2+8FrZJvqlnyXI/p6RBICP0TVCm1IqKaPLSe0FhNe89KK3Kd6NTnkXIo+SJ/zo7G8HcBA9ojySqMfD06SsW2iaZg66pigH5qPXwsxNVXlSbBD97oQCLgD/jGYepJNSnicwTTML3egsQQeIiX7T/HnNYzz5b/8Pes5jK3AF/aqdleg2QiRp8wcPP05c6J5PFnoUtRS9xnY+esugPMZf22MUPeDUj54Ob6ED4R56yeEAEIx3DEIIIYQQQgghhBBCCCGEEEIIIYQQQgghhBBCCCGEEEIIIYQQQ48J/AVgq2eHw6wDEAAAAAElFTkSuQmCC", Base64.DEFAULT);
                    defaultBitmap = BitmapFactory.decodeByteArray(decode,0,decode.length);
                }catch (Throwable t){
                    Log2.instance.e("Util", "error:" + t.getMessage(), null);
                }
                if(defaultBitmap != null) {
                    Log2.instance.i("SlideInfoView","guideImage is empty, use default bitmap");
                    guideImageView.setImageBitmap(defaultBitmap);
                    // The code animation runs only on this path; a URL-loaded guide image relies
                    // on ImageLoader instead.
                    startGuideAnimator();
                }
            }
        }
        /*响应区域 view*/
        int leftMargin, rightMargin, bottomMargin, height, width;
        // Every size in the hot area comes from this config object: horizontal margins are derived
        // from screen width, the bottom margin from screen height, and the height from the
        // resulting width.
        SwipeConfig.HotArea hostArea = config.getClickArea();
        leftMargin = DisplayUtils.getWidthByRatio(getContext(), hostArea.leftMargin);
        rightMargin = DisplayUtils.getWidthByRatio(getContext(), hostArea.rightMargin);
        Context context = getContext();
        double bottomRatio = hostArea.bottomRatio;
        int screenHeight;
        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            Log2.instance.e("Util", "getScreenHeight error", null);
            screenHeight = Integer.MIN_VALUE;
        }
        // bottomRatio is read as parts per 100000 of screen height, rounded up: a 2400px screen
        // with bottomRatio 5000 gives ceil(2400*5000/100000) = 120px.
        bottomMargin = (int) Math.ceil(screenHeight * bottomRatio / 100000.0);
        double heightRatio = hostArea.heightRatio;
        // The hot area spans the screen width minus both margins, e.g. 1080 - 60 - 60 = 960px.
        width = DisplayUtils.getScreenWidth(getContext()) - leftMargin - rightMargin;
        // heightRatio is width over height scaled by 100000: a width of 960 with heightRatio
        // 600000 gives ceil(960*100000/600000) = 160px. A zero ratio divides to infinity, and the
        // int cast turns that into Integer.MAX_VALUE.
        height = (int) Math.ceil(width * 100000.0F / heightRatio);
        // Both branches below reuse these params, so the image and the text layout occupy the same
        // box.
        LinearLayout.LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
        // A fixed 6dp gap separates the hot area from the guide image above it.
        params.topMargin = (int) DisplayUtils.dpToPx(6);
        String gifUrl = config.gifUrl;
        // A non-empty gifUrl selects the image hot area; otherwise a text hot area is built with
        // the same size.
        if(!TextUtils.isEmpty(gifUrl)) {
            /*添加显示内容view*/
            slideImageView = new ImageView(getContext());
            slideImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(slideImageView, params);
            com.norratra.ad.gif.GifView.Options options = new com.norratra.ad.gif.GifView.Options(gifUrl);
            // The same substring rules as for the guide image: ".gif" enables autoPlay, ".webp"
            // sets loaded.
            options.autoPlay = !TextUtils.isEmpty(gifUrl) && gifUrl.contains(".gif");
            options.loaded = !TextUtils.isEmpty(gifUrl) && gifUrl.contains(".webp");
            options.visible = true;
            options.paused = true;
            options.imageView = slideImageView;
            com.norratra.ad.image3.ImageLoader.instance.init(getContext(), options);
            Log2.instance.i("SlideInfoView", "initView add imageView");
        }else{
            LinearLayout textLayout = new LinearLayout(getContext());
            textLayout.setClipChildren(false);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            // The pill background (1dp stroke with about 30% white alpha, 50dp corners, a dark
            // fill at about 70% alpha) is applied only when reportEnabled; otherwise the text sits
            // on a transparent layout.
            if(config.reportEnabled) {
                bg.setStroke((int) DisplayUtils.dpToPx(1), Color.parseColor("#4DFFFFFF"));
                bg.setCornerRadius(DisplayUtils.dpToPx(50));
                bg.setColor(Color.parseColor("#B2303030"));
                textLayout.setBackground(bg);
            }
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            // imageUrl serves as the main caption. An empty value is replaced in the shared config
            // with a built-in prompt, so the default persists after this view is built.
            if(TextUtils.isEmpty(config.imageUrl)) {
                config.imageUrl = "向上滑动或点击按钮";
            }
            textView.setText(config.imageUrl);
            textLayout.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            TextView subTextView = new TextView(getContext());
            subTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            subTextView.setTextColor(Color.parseColor("#99FFFFFF"));
            subTextView.setMaxLines(1);
            subTextView.setEllipsize(TextUtils.TruncateAt.END);
            // bannerUrl serves as the second caption and gets the same write-back of a built-in
            // default when empty.
            if(TextUtils.isEmpty(config.bannerUrl)) {
                config.bannerUrl = "跳转第三方页面/应用";
            }
            subTextView.setText(config.bannerUrl);
            LinearLayout.LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = (int) DisplayUtils.dpToPx(6);
            textLayout.addView(subTextView, textParams);
            addView(textLayout, params);
            Log2.instance.i("SlideInfoView", "initView add text & subText");
        }
    }

    /**
     * Both child animators run for 1000ms and repeat forever: translationY goes 0 to -10dp and
     * back, and alpha goes 0.5 to 1 and back. The set is built once and reused, so later calls
     * only start it again. Any Throwable is caught and logged.
     */
    public final void startGuideAnimator() {
        if(guideImageView == null) {
            return;
        }
        try {
            if (guideAnimator == null) {
                guideAnimator = new AnimatorSet();
                // The starting alpha matches the first alpha keyframe, so the view does not jump
                // when the animation begins.
                guideImageView.setAlpha(0.5f);
                //引导手指上下移动animator
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(guideImageView, "translationY", 0f, DisplayUtils.dpToPx(-10), 0f);
                translateAnimator.setDuration(1000L);
                translateAnimator.setRepeatMode(ValueAnimator.RESTART);
                translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(guideImageView, "alpha", 0.5f, 1f, 0.5f);
                alphaAnimator.setDuration(1000L);
                alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                guideAnimator.playTogether(translateAnimator, alphaAnimator);
                // An interpolator set on an AnimatorSet is applied to each child animation, so
                // both the movement and the fade ease in and out within every cycle.
                guideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            guideAnimator.start();
        }catch (Throwable t) {
            Log2.instance.e("SlideInfoView", "startDefaultGuideAnimator error", t);
        }
    }

    public final void pauseGuide() {
        // The slide image is paused only when it was loaded from gifUrl, the same condition
        // initView uses to create it.
        if(slideImageView != null && !TextUtils.isEmpty(config.gifUrl)) {
            com.norratra.ad.image3.ImageLoader.instance.pauseGifOrWebp(slideImageView);
        }
        if(guideImageView != null) {
            // An empty webpUrl means initView took the embedded bitmap path, so the code animator
            // is paused. It can still be null there if decoding failed, hence the null check.
            if(TextUtils.isEmpty(config.webpUrl)) {
                if (guideImageView != null && guideAnimator != null) {
                    try {
                        guideAnimator.pause();
                    } catch (Throwable t) {
                        Log2.instance.e("SlideInfoView", "pauseDefaultGuideAnimator error", t);
                    }
                }
            }else{
                // With a webpUrl the guide image is driven by ImageLoader rather than
                // guideAnimator, so it is paused through the loader.
                com.norratra.ad.image3.ImageLoader.instance.pauseGifOrWebp(guideImageView);
            }
        }
    }
}
