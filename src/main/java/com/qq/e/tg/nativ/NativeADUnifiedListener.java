package com.qq.e.tg.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Result of a native unified ad load.
 */
public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
