package com.lordaren.push.screen;

import android.content.Context;
import android.widget.FrameLayout;

public class ScreenFrameLayout extends FrameLayout {

    /**
     * Only subclasses or this package can construct it.
     */
    protected ScreenFrameLayout(Context context) {
        super(context);
    }
}
