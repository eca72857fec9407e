/*
 * Single-line text view that keeps a marquee scrolling without holding real focus. It reports
 * itself focused whenever it is focusable, and passes only focus gains to the base class, so
 * losing focus or window focus doesn't stop the scroll. It is made focusable when attached and
 * unfocusable when detached.
 */
package cn.zenrevik.player.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯文本
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(final Context context) {
        super(context);

        initMarquee();
    }

    public MarqueeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initMarquee();
    }

    public MarqueeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initMarquee();
    }

    public final void initMarquee() {
        // 自身获焦
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee indefinitely; TextView runs it only while the view counts as
        // focused or selected, which isFocused provides.
        setMarqueeRepeatLimit(-1);
        setSingleLine();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean isFocused() {
        return isFocusable();
    }

    @Override
    public void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        if (focused) super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        setFocusable(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        setFocusable(false);
    }

    @Override
    public void onWindowFocusChanged(final boolean focused) {
        if (focused)
            super.onWindowFocusChanged(focused);
    }

}
