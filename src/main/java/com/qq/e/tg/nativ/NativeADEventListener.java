package com.qq.e.tg.nativ;

import com.qq.e.comm.util.AdError;

/**
 * Events of a native ad bound to views: exposure, click, error, and its app download state change.
 */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
