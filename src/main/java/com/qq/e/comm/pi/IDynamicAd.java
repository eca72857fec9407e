package com.qq.e.comm.pi;

import android.view.ViewGroup;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.tg.tangram.dynamic.DynamicCustomAdData;

/**
 * A dynamic (Hippy rendered) ad: format the host's ad data, show it in a container, pass events.
 */
public interface IDynamicAd {
    void destroyAd();

    String formatData(DynamicCustomAdData data);

    void pauseAd();

    void resumeAd();

    void sendEvent(String event, Object params);

    void setAdListener(ADListener listener);

    void showAd(ViewGroup viewGroup, String posId);
}
