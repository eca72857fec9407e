package com.qq.e.tg.playable;

import android.content.Context;

import com.qq.e.comm.pi.ITADPlayableAD;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.AbstractAD;

/**
 * Public entry of playable ads. Making one resolves the "playable" plugin factory (see
 * AbstractAD.initAD); initPlayableSDK then starts the playable SDK through its delegate, at once
 * or as soon as the delegate is ready.
 */
public class TADPlayableAD extends AbstractAD<ITADPlayableAD> {
    /** Whether a playable SDK start has succeeded in this process. */
    public static volatile boolean sPlayableSDKInitSuccess;

    private final Context context;
    private final TADPlayableADListener listener;
    private String pendingWxAppId;
    private String pendingILinkAppId;
    private boolean initRequested;

    public TADPlayableAD(Context context, String appId, String posId, TADPlayableADListener listener) {
        this.context = context;
        this.listener = listener;
        this.adType = "playable";
        initAD(context, appId, posId, new BasicADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (TADPlayableAD.this.listener != null) {
                    TADPlayableAD.this.listener.onError(error == null ? -1 : error.getErrorCode());
                }
            }
        });
    }

    @Override
    public ITADPlayableAD createAdObject(Context context, POFactory poFactory, String appId, String placementID) {
        return poFactory.getPlayableADDelegate();
    }

    @Override
    public void onAdObjectReady(ITADPlayableAD adObject) {
        if (adObject == null) {
            if (listener != null) {
                listener.onError(200102);
            }
            return;
        }
        if (listener != null) {
            listener.onAdInitialSuccess();
        }
        synchronized (this) {
            if (initRequested) {
                startSdk(adObject, pendingWxAppId, pendingILinkAppId);
            }
        }
    }

    public synchronized void initPlayableSDK(String wxAppId, String iLinkAppId) {
        ITADPlayableAD ad = getAdObject();
        if (ad == null) {
            initRequested = true;
            pendingWxAppId = wxAppId;
            pendingILinkAppId = iLinkAppId;
            return;
        }
        startSdk(ad, wxAppId, iLinkAppId);
    }

    private void startSdk(ITADPlayableAD ad, String wxAppId, String iLinkAppId) {
        ad.init(context, wxAppId, iLinkAppId, new TADPlayableADListener() {
            @Override
            public void onAdInitialSuccess() {
                // the ad object was already reported ready
            }

            @Override
            public void onPlayableSDKInitialSuccess() {
                sPlayableSDKInitSuccess = true;
                if (listener != null) {
                    listener.onPlayableSDKInitialSuccess();
                }
            }

            @Override
            public void onError(int code) {
                if (listener != null) {
                    listener.onError(code);
                }
            }
        });
    }

    public ITADPlayableAD getPlayableDelegate() {
        return getAdObject();
    }
}
