/*
 * ImageView whose onDraw catches any Throwable from the normal image drawing and logs it under the
 * SafeDrawImageView tag instead of letting it propagate out of the draw pass.
 */
package com.norratra.ad.tmead.nativead.template.slidercard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norratra.ad.log2.CoreLog;

public class SafeDrawImageView extends ImageView {
    public SafeDrawImageView(Context context) {
        super(context);
    }

    public SafeDrawImageView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SafeDrawImageView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override // android.widget.ImageView, android.view.View
    public final void onDraw(Canvas canvas) {
        // Throwable covers Errors too, such as OutOfMemoryError; the view's content for that frame
        // may then be missing or partly drawn.
        try {
            super.onDraw(canvas);
        } catch (Throwable th) {
            CoreLog.errorWithThrowable("SafeDrawImageView", "onDraw error", th);
        }
    }
}
