package com.lordaren.push.screen;

import android.widget.FrameLayout;

public class ScreenFrameLayout extends FrameLayout {

    /**
     * Passes a null Context to FrameLayout, and only subclasses or this package can construct it.
     */
    protected ScreenFrameLayout() {
        super(null);
    }
}
