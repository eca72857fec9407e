package com.qq.e.comm.plugin.base.widget;

import android.content.Context;

/**
 * A RoundCornerImageView with one radius for all four corners.
 */
public class RoundImageView extends RoundCornerImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public void setCornerRadius(float radius) {
        setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }
}
