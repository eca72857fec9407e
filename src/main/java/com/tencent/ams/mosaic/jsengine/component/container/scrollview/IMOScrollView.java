package com.tencent.ams.mosaic.jsengine.component.container.scrollview;

import android.view.ViewGroup;

/**
 * A scroll view of a Mosaic page that reports its scrolling and when scrolling has stopped.
 */
public interface IMOScrollView {
    void setOnScrollChangeListener(MOScrollChangeListener listener);

    ViewGroup getView();
}
