package com.qq.e.tg.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One card of a native carousel ad, as the host lays it out.
 */
public class CarouselView extends FrameLayout {
    public CarouselView(Context context) {
        super(context);
    }
}
