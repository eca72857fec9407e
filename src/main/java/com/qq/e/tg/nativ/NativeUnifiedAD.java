package com.qq.e.tg.nativ;

import android.content.Context;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.NUADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.tg.AbstractAD;

import java.util.List;

/**
 * Public entry of native unified ads: made for a placement, it resolves the "nativeUnified"
 * plugin factory (AbstractAD.initAD); loadData asks its delegate for ads, at once or as soon as
 * the delegate is ready, and the listener hears the ads or why there are none.
 */
public class NativeUnifiedAD extends AbstractAD<NUADI> {
    private final NativeADUnifiedListener listener;
    private int videoPlayPolicy;
    private int videoADContainerRender;
    private boolean loadRequested;
    private int pendingCount;
    private LoadAdParams pendingParams;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
        this.adType = "nativeUnified";
        initAD(context, appId, posId, new BasicADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (NativeUnifiedAD.this.listener != null) {
                    NativeUnifiedAD.this.listener.onNoAD(error);
                }
            }
        });
    }

    @Override
    public NUADI createAdObject(Context context, POFactory poFactory, String appId, String placementID) {
        return poFactory.getNativeAdManagerDelegate(context, appId, placementID, new ADListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onADEvent(ADEvent event) {
                if (listener == null || event == null) {
                    return;
                }
                Object[] paras = event.getParas();
                Object first = paras != null && paras.length > 0 ? paras[0] : null;
                if (event.getType() == 2 && first instanceof List) {
                    listener.onADLoaded((List<NativeUnifiedADData>) first);
                } else if (event.getType() == 1) {
                    listener.onNoAD(AdErrorConvertor.formatErrorCode(first instanceof Integer ? (Integer) first : 5004));
                }
            }
        });
    }

    @Override
    public synchronized void onAdObjectReady(NUADI adObject) {
        if (adObject == null) {
            notifyNoAD(new BasicADListener() {
                @Override
                public void onNoAD(AdError error) {
                    if (listener != null) {
                        listener.onNoAD(error);
                    }
                }
            }, 200102);
            return;
        }
        if (loadRequested) {
            loadRequested = false;
            adObject.loadData(pendingCount, pendingParams);
        }
    }

    /** 1 plays the ad videos on any network, other values only on Wi-Fi (kept for the delegate). */
    public void setVideoPlayPolicy(int policy) {
        this.videoPlayPolicy = policy;
    }

    public int getVideoPlayPolicy() {
        return videoPlayPolicy;
    }

    /** 1: the SDK renders the video container (kept for the delegate). */
    public void setVideoADContainerRender(int render) {
        this.videoADContainerRender = render;
    }

    public int getVideoADContainerRender() {
        return videoADContainerRender;
    }

    public synchronized void loadData(int count, LoadAdParams params) {
        NUADI ad = getAdObject();
        if (ad == null) {
            loadRequested = true;
            pendingCount = count;
            pendingParams = params;
            return;
        }
        ad.loadData(count, params);
    }
}
