package com.tencent.ams.fusion.widget.double11shake;

import com.tencent.ams.fusion.widget.olympicshake.OnShakeListener;

/**
 * What the shake widget tells its host: each measured shake, the completed shake, and a tap on the
 * shake icon (when the widget's interactive mode takes taps).
 */
public interface DoubleElevenShakeListener extends OnShakeListener {
    void onShakeIconClick();
}
