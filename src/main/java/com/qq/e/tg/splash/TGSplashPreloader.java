package com.qq.e.tg.splash;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.pi.TGSPPI;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.tg.AbstractAD;

/**
 * Public entry of splash preloading: made for a placement, it resolves the splash preloader of
 * the SDK (AbstractAD.initAD); execute preloads through it, at once or as soon as it is ready.
 * Without a preloader the listener hears the factory error.
 */
public class TGSplashPreloader extends AbstractAD<TGSPPI> {
    private final String appId;
    private final String posId;
    private final LoadAdParams params;
    private SplashADPreloadListener pendingListener;

    public TGSplashPreloader(Context context, String appId, String posId, LoadAdParams params) {
        this.appId = appId;
        this.posId = posId;
        this.params = params;
        this.adType = "base";
        initAD(context, appId, posId, new BasicADListener() {
            @Override
            public void onNoAD(AdError error) {
                fail(error);
            }
        });
    }

    @Override
    public TGSPPI createAdObject(Context context, POFactory poFactory, String appId, String placementID) {
        return poFactory.getTangramSplashPreloader();
    }

    @Override
    public synchronized void onAdObjectReady(TGSPPI preloader) {
        if (pendingListener == null) {
            return;
        }
        SplashADPreloadListener l = pendingListener;
        pendingListener = null;
        run(preloader, l);
    }

    public synchronized void execute(SplashADPreloadListener listener) {
        if (!isInitialized()) {
            pendingListener = listener;
            return;
        }
        run(getAdObject(), listener);
    }

    private void run(TGSPPI preloader, SplashADPreloadListener listener) {
        if (preloader == null) {
            if (listener != null) {
                listener.onError(AdErrorConvertor.formatErrorCode(200102));
            }
            return;
        }
        preloader.preload(appId, posId, params, listener);
    }

    private synchronized void fail(AdError error) {
        SplashADPreloadListener l = pendingListener;
        pendingListener = null;
        if (l != null) {
            l.onError(error);
        }
    }
}
