/*
 * Builds and animates a rounded dark toast card with a centered icon above a short message, and
 * fades it away after a delay. The constructor lays out the children once; show then runs a 300 ms
 * fade-and-grow entrance, whose end schedules dismissAfter, which posts a 300 ms
 * shrink-and-fly-out exit and finally hides the view. The background drawable, icon and message
 * views are shared between buildViews and show, so show relies on buildViews having run first. Any
 * failure during building or animating is caught and logged, never thrown.
 */
package com.qq.e.comm.plugin.base.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;

/**
 * Vertical LinearLayout so the icon sits above the message; both children are centered
 * horizontally through their layout params.
 */
public class ToastView extends LinearLayout {
    private final Context context;
    private ImageView iconView;
    private TextView messageView;
    /**
     * Kept as a field because show animates the drawable's own alpha, separately from the view's
     * alpha.
     */
    private Drawable background;

    /**
     * Construction never throws: any error from building the children is logged, and the view is
     * kept with whatever children were added before the failure.
     */
    public ToastView(Context context, String message) {
        super(context);
        this.context = context;
        try {
            buildViews(message);
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }


    /**
     * Entry point used by show's end listener; it only forwards the delay, so the whole visible
     * lifetime is about 300 ms entrance, plus delayInMs, plus 300 ms exit.
     */
    public static void dismissAfter(final ToastView view, long delayInMs) {
        view.animateDismiss(delayInMs);

    }

    /**
     * Posts the exit animation on this view's message queue, so it runs on the UI thread after
     * delayInMs.
     */
    private void animateDismiss(long delayInMs) {

        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Alpha starts from the current view alpha rather than 1, so the fade
                    // continues from whatever value the view already has.
                    ObjectAnimator animationAlpha = ObjectAnimator.ofFloat(ToastView.this, "alpha", ToastView.this.getAlpha(), 0);
                    ObjectAnimator animationScaleX = ObjectAnimator.ofFloat(ToastView.this, "scaleX", 1, 0);
                    ObjectAnimator animationScaleY = ObjectAnimator.ofFloat(ToastView.this, "scaleY", 1, 0);
                    // Moves the card's center toward the parent's top-left corner while it
                    // shrinks. For example, left 100 and width 200 give -(100 + 200/2) = -200,
                    // placing the center at x = 0. The half-width uses integer division, so a
                    // width of 201 adds 100.
                    ObjectAnimator animationTransX = ObjectAnimator.ofFloat(ToastView.this, "translationX", 0,
                            -((float) ToastView.this.getLeft() + ToastView.this.getWidth() / 2));
                    ObjectAnimator animationTransY = ObjectAnimator.ofFloat(ToastView.this, "translationY", 0,
                            -((float) ToastView.this.getTop() + ToastView.this.getHeight() / 2));
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(animationAlpha, animationScaleX, animationScaleY, animationTransX,
                            animationTransY);
                    // Hiding with GONE after the animation ends stops the scaled-to-zero card from
                    // still taking part in layout; it is not removed from its parent here.
                    animatorSet.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ToastView.this.setVisibility(GONE);
                        }
                    });
                    // The duration is set on the set, so it applies to all five animators
                    // together.
                    animatorSet.setDuration(300);
                    animatorSet.start();
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                }

            }
        }, delayInMs);

    }

    /**
     * Orientation, background and child order must be set here before show, because show animates
     * the exact objects created in this method.
     */
    private void buildViews(String message) {
        setOrientation(VERTICAL);
        // Black rounded rectangle with a 10 dp corner radius, created fully opaque; show later
        // animates its alpha from 0 to 165, so the finished card is translucent.
        background = RoundRectUtil.createRoundRectDrawable(DensityUtil.dpToPx(context, 10), Color.BLACK, 255);
        setBackgroundDrawable(background);


        iconView = new ImageView(context);
        // The icon is decoded from the embedded string returned by getIconData each time a toast
        // is built, and shown at 48 × 48 dp, 45 dp below the top edge.
        iconView.setImageBitmap(BitmapUtil.decodeBitmap(getIconData()));
        int w = DensityUtil.dpToPx(context, 48);
        LayoutParams iconParams = new LayoutParams(w, w);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.topMargin = DensityUtil.dpToPx(context, 45);
        addView(iconView, iconParams);


        messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Adds 2 dp of extra spacing between lines, with the multiplier left at 1.
        messageView.setLineSpacing(DensityUtil.dpToPx(context, 2), 1);
        messageView.setMaxLines(2);
        // Fixes the text width at 6 ems. Together with two max lines and end ellipsizing, longer
        // messages are cut off with an ellipsis rather than widening the card.
        messageView.setEms(6);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams messageViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        messageViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        messageViewParams.topMargin = DensityUtil.dpToPx(context, 19);
        // Equal 15 dp side margins keep the text clear of the rounded edges.
        messageViewParams.rightMargin = messageViewParams.leftMargin = DensityUtil.dpToPx(context, 15);
        addView(messageView, messageViewParams);

    }

    /**
     * The delay is how long the card stays fully shown after the entrance finishes; it is passed
     * on only when the entrance animation ends, so the exit is never scheduled before the entrance
     * completes.
     */
    public void show(final long delay) {
        try {
            // The drawable's integer alpha runs from 0 to 165 out of 255, while the icon and
            // message fade from 0 to 1 as floats. Animating the background separately keeps the
            // children fully opaque over a translucent card.
            ObjectAnimator animationAlpha = ObjectAnimator.ofInt(background, "alpha", 0, 165);
            ObjectAnimator animationIconAlpha = ObjectAnimator.ofFloat(iconView, "alpha", 0, 1);
            ObjectAnimator animationMessageAlpha = ObjectAnimator.ofFloat(messageView, "alpha", 0, 1);
            // The card grows from 80% to full size in both axes at the same time as the fades.
            ObjectAnimator animationScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1);
            ObjectAnimator animationScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            // The with() chain makes all five animators start together.
            animatorSet.play(animationAlpha).with(animationIconAlpha).with(animationMessageAlpha).with(animationScaleX)
                    .with(animationScaleY);
            // On end, the dismiss phase is chained, which gives the order entrance, wait, exit.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ToastView.dismissAfter(ToastView.this, delay);
                }
            });
            animatorSet.setDuration(300);
            animatorSet.start();
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }

    }

    /**
     * Returns the icon as an embedded encoded string, which buildViews passes to
     * BitmapUtil.decodeBitmap.
     */
    public String getIconData() {
        return "iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAMAAADQmBKKAAABF1BMVEUAAAAXFxcLCwsFBQULCwsEBAT//v///v/+/f77+vv6+fr7+vve3t/EwcT////r6+v////+/f7//f/49/j39/fw8PGenp73+Pj09PXy8fPPz8/6+fvs7e79/f2urq7Mzs7z9PX9/P3//f/n6Onw8fH5+frv8PHu7+/8+/z9+/3v7+/y8/Tw8vPr7u/p6+vz8/Tp6ur7+vv29fbT1NTk5OTs7Oz09fbt7u/4+Pnx8vPl5+fv7/Ll5eXh4eH//f/9/f78/P3////5+fr6+fv7+/zy8/T4+Pn39/jz9PX19fb29vf09PXt8PHs7e7x8vPv8PHs7u/x8fLq6+vr7O3v7/Dp6uru7u/3+Pn6+/v29/fo6On8+/3q7Oz4CGYBAAAAPnRSTlMABAYICgvg74DBk2BIKiARENDAoyBkGeCCdCfgwqAXFOCxcGRA7+BRQDAg78SikpGBUUI4IxDw8NCxdTBFNIcsoVAAAAyESURBVHja7Jh7b9JgFMZBE3GSuKkYvM1N3XRz6tQ4L1GB9Pb2krZcCoVt3/9zeC59OS2CFFyif/DAumQN7a/Pec5531HZaKONNtpoo4022mijja5SO8f1D0eV/0Y7N2uddrtd271d+S/UeNwBAVKr9V8gNR6bFgEhUetm5Z+r6RhEBDyoO//apPsqRaKLqUc3jiv/VF99JuqISc//OgWN2zuVNXUWeBmRdmjFIDU+1OtH+dsfvDnxfMf4urveHPnuZkRjJEKtQnT2YN9X8DTmVr3Cev1kFPdcJDKtx/U1gA5cIJrARQ1TilaW6NWXOAp8BZ81jGad/xKGo4SI8IJrIL22NZFpWRzs0kTv+4NRbHvokWE4k9OzykEYXg664JFNRNApd1dt2m2biPy0QNQuQ/TufNgPyY0UgZS3f/Ay6Q4Gg7CbAJHiYNZWNeklE1EUNFCpHL0/Px8OB2ESuZBBw0SiIIpHvxF1Vpy1byM7V7XO0qrdPm5wNwzPQVw0lRXNR6JwcAlEcS/AZ6QL3t1ZaTBGNhAFgafSpR7tPN86tEzj8N5rcJaAhpdoEfuribpINIrROYcf8cYqQTo7yYh8IdIezZS/XrNAeOPgwYuwP0QgybWJOco8GgARBltlF1yJ6E2ERBSjfI5IR3l7tizigRtDWk4SIhpyrgkIiVKPibBo1PywKK1KdGATEA/IGaLascyHx6ZpEhHl1+6NBv1zJGKLEKjgERdtmss7K+Ro3yZlrVYkmj7ZDmwK8By88L5+YMdhvz9kizguOaKkG2KnudBpulHulgd6aOeJnPlE95RKGZfuSy0ORQP1BxiXCX6OmFIg6o26ACQpwsvdKj8bT4AmivJEDMRE25Rn5YNUCj7AaSTyg15CRP3LMLYDpQiICopEyWgEQAHWbMxAK2wiHrhIhDnyuGpWvtfuINGWFwRZ7HVYPDtOsGr9LNboHiExURzrBWT6fKU3Wnv7xFMc2UK0C4n2PTgNSBMHiQyKkQeVAaI+14yASCbaZ0e9yHbzoQSzSwf7PlqkiSbp7EJ7q/IKn7lnAy6YpD0CSCYadOOILCKeDtgEHpHh9HQy/5+Vn0WumyPSVZPNSB0SAyWIMKWYMh1sO+6Gl/3BtM+sTFhRkK8ECKd/+RgdBADE48iVcSREWxjhJAGiwCMig6YRNv8oDPU6QTXrwMuik34WuTFdiYBqpefjaSAezSMyAYiJXCBS7JGDHlE/ERClBT9FRIYDIh5LgFrlplG1Wtn+zESREBVzZEQx3blnu1yIsfaoF9Nf9W4D1O7wPDdAWEZ5slJFqxLRK4+qFi0mAitA2MtMRB6lvsf9VNhQgUfwHo8BejwuAtUaZYiqoG+eWyByZqvmxHkigz0ygAi8dRlyzEBgEckidXSkQSWKhjB03PuMHs3PETM5CQS4iwFmO4gIywbt5OeAQJoID5Ig1lGJgtEBZk2++edsjxQRJTHEaKIwHSanV01UFvQLMkOQUFJ2vRYtIZrq1PfyRMUtJMlJwjBbNCe0ugPRGJJE4pHMQC0NJA6Lbi7ND6uy12SiKL+IFD2yiIiaXGFDAxAi4VqCPFLhzKQ2JWqGqLa9kIaAxKWf0MXBfCJ9sQ4Qyb6CRNmFQMHxQnqAoVicINGthUBi0DV8XXs48bz8sqbyHmVEPU4RwMIInnaR9BPDayrtVqugRokQAQ72/gSbWCNBUmgEyoOD2ja0fgT2OViiCzgnKuaFucQf0e5CFDpoIHjvNYEoKCwisn3Q8kdYswkC8Zk/AMmv5RYxUVWA0KJPh8rzZpY1c5ZIJb2AgDSD0CBPCd1aCnQNRIf7iqrmFvdrlgChrMD2FH3tdgEnpKNKE9Xmb9WkYoTDOk3ZI70X8afTqCXqeATUAaD2rFpldHMRkDTZVFupohzN6X0JQ9tR+TEu3VQSqPbnmQg4oqfNVPGK6bJFsowXylaMVlu6vZQ+LjSIcfJMjw6FiC3iZXOmHJ3CXoBpyuvZsrHIb9D1a9d/OEqIZJWdrUZb1s3yWrx+AIwYRDCEcx1/HjoOEgXsEH9zdPE7kfCsofocII0kRIQDUA+clEwC6XEt5RFxqtZDurvQIel4Lhi97wHRxPdQvnwj2hLlia6oZlVBEh7EIX01CMnHLktz/6ddnT4uqhl7VNU8cEQ9bToQJKibUgCUfVlYmme95UP7k/OIgUiPmgYRqRR5TA10dUw3KguJWFXhYaJDw3BYhjEWoCvT9p+IqoVMs37RZi89bQNBHMCz7SqtSjjQVpxooI3UU0EUqlbl4iQVEMePtfMoqcT3/xyd8Xj5g82ay3gVceDin2ZmX7NH1cGUPbiiaYK+h5dGlLXnWGsP1wWLSIPbZ69FhBD5jJlaw2mzryfZvaPDMg6nap7wlRF7q6gkYfLH/qZGixMKTjqa4w19v+nxITKNjDHoV7ZebZ3H9CH6aLoOIOKBaFTQo8Vqda3vQVUD1BBh2iNAZwJax7Bojy/06a4jkd/sBfSt8KIaM5vRT4ZaVbdArZw9jHFaFPT0RaCsEs0w9FTHALVJlQemUUGijED3JIJHl/R20AIxERuaYZLM+6uUQ0Q546eDJRCqogPzfFkPGNPYO85TEmXcqWdREvUTootwxhrbvT1lEOdsy6INRKqg94ZGgPQAqnfWClTUDz6Zi/sR/eia+EZIHoQQ0UPm33IZ9QF6hxB1JA0gFm0ladfLqSIIJ2t42odrL+LBNSQTzSctuZnqgTDz6dNtz8A3rLC/nrEHdb3lEM0jRQ9CFJxoT7b8SQqRTP0ynk8jLRDGXiBCIsJdaFx7CMTrNYOSm10UqYM+G9MVo8ok00xAUtjrLGPQn6k+aEhfD1X14PF6PSIOglSkmzLuB2SeAyFAqOsj50FpseEXKOq70rlIG3RQTbNw1kTEY9+xSIZzeb64ne8Agkdh9+hsVmMtOvcgig8/bt4xSDNAWIhMhwigw69e5HJ+oqM+cA+gi2CEcJj1VTTKJWuuZM+/XkBDaXkEQAPv8ct1Xjqqn1JAc5pkkXaAPpmQSP6P64ckLS9L8aiDcP4IFJF4MM142Et+hC2pgvhpSB2EAAEUXq1FdCUPwwsBYdprBkiqOiySKNVVZE8X0tFP4jvq60UQ6cz5V4EKkqMjIoQQjU+kOcxPiPPdlEV6nuExgRCjcNvagyz99k/iOKlan5Qyacmo3V336DsvpQwgIVl7+XMpz/IcIdV7/gf6TKeIk9koaiZNbutOLE0ziFQSxt8KpczfYhkEk7X/WzXDnLaBIAqTep3WlvMjihIlQUJCPULv0Etw/3uwy7zNt85qGYf41aUFBPny5s0M3hCv4/94EstR7FpEVx26eDUr79GC6W+yJ/KsCnTp9MRfAGottHmsE5HxfKwI9CfyLMgQPBsOZFOyX1c++3yHp50hGk37DKCwe40s6/Hs3zqImhY1gEyng3jWINpeOwMi1A2xz3R6BVF/4YX5p3lCCgT+iKgZI14b+sLpDKjfbdfyJ4SutOilzYM4/hRQ6EO4bFfg2V9j80ryqE2ULvUZnX8jiiYdngYa3kI2qLMIxQugxj0jPBStF9JzPGOIkj2k6DugKF4yp2RdIuqfRjrn72ZP12szhlHd+AIKISFtf3j4Mqn8MsgZ1ayPRM3dR24zWZR0Og4/ic/OaNIf+eOEWo1GjLJHKlxfaDc+atM5fpWqDw48DhM/phUe9XJI//wb9w90+xQElImcklW/7iB98eCQbArZp+P770XpOVsATRnGB2LDMqyNRo0PCprGwU+PuSMekwa1myHOZOtZJH/kEzp9CzVMZuocKHnjGAQSRFohc5dQKJ06Dy0c1Tk/r9z0AhKRw4RDUjCBUYpI3WVnnPjs3CEReTjpk8yiRFQtWY2jliZ6b7icspFmbrE16HuA/FxLpUlyvwWlSF3Gw3gUjYjkDkjGY3KIaH0cqkc2RL7kT6SZ99gyoGKhialeak0aOEP5MUYiY9ryQ9t7++NXXTKY6JwGjkSDSeVPHrVDfutvAGJiF+l2S1fxhMgzXxsAeUWrX4xlRCrYAZMqX7RqxKOvNBpw7OF83fHgErKcVmGhlLJQMHZ1iegOCR6PCKqNoFS3gomH1X8kuYc9tzxrbxQReoSHVuty2bA/u0SQykEOKTwm7MEgj6cOEvNI4YRHbghB7+ovOEEGseeX83ADgksyGypEts0hccy2FyssN70eASC3ZHojImJE9yOU84wY0fhDyRY7ZFdVNd0caU7ekWWHCBktBhA0AC00CZ4CqZrb9+UrSfSWct00o/kECSg/Xa/1ArUAAAAASUVORK5CYII=";
    }
}
