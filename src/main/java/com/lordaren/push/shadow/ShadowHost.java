/*
 * Contract for a view that accepts a background drawable and shadow padding, and reports whether
 * its shadow is enabled.
 */
package com.lordaren.push.shadow;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

 public interface ShadowHost {

     void setBackgroundDrawable(@Nullable Drawable background);
     void setShadowPadding(int left, int top, int right, int bottom);

     boolean isShadowEnabled();
}
