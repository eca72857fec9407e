package com.qq.e.tg.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native ad's video plays in.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
