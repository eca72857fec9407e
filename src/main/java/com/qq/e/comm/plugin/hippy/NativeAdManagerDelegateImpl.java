package com.qq.e.comm.plugin.hippy;

import android.content.Context;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.NUADI;
import com.qq.e.comm.plugin.nativeexpress.nativead.NativeAdLoader;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.tg.nativ.NativeADDataRef;
import com.qq.e.tg.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Native unified ad manager (NativeUnifiedPOFactoryImpl.getNativeAdManagerDelegate): loads the
 * placement's ads through the native ad loader and hands them to the listener as
 * NativeUnifiedADData (ADEvent 2 [list]) or the loader's error code (ADEvent 1 [code]). The loader's
 * later events of an ad (download status 3, click refused 4) go to that ad's event listener.
 */
public class NativeAdManagerDelegateImpl implements NUADI {
    private final ADListener listener;
    private final NativeAdLoader loader;
    private final Map<NativeADDataRef, NativeUnifiedADDataImpl> ads = new WeakHashMap<>();

    public NativeAdManagerDelegateImpl(Context context, String appId, String posId, ADListener listener) {
        this.listener = listener;
        this.loader = new NativeAdLoader(context, appId, posId, new ADListener() {
            @Override
            public void onADEvent(ADEvent event) {
                onLoaderEvent(event);
            }
        });
    }

    /** The loader's request takes the count only (1 to 10). */
    @Override
    public void loadData(int count, LoadAdParams params) {
        loader.loadAd(count);
    }

    private void onLoaderEvent(ADEvent event) {
        Object[] paras = event.getParas();
        Object first = paras.length > 0 ? paras[0] : null;
        switch (event.getType()) {
            case 2:
                List<NativeUnifiedADData> list = new ArrayList<>();
                for (Object ref : (List<?>) first) {
                    NativeUnifiedADDataImpl ad = new NativeUnifiedADDataImpl((NativeADDataRef) ref, loader.getPosId());
                    ads.put((NativeADDataRef) ref, ad);
                    list.add(ad);
                }
                if (listener != null) {
                    listener.onADEvent(new ADEvent(2, new Object[] {list}));
                }
                break;
            case 3:
                NativeUnifiedADDataImpl changed = ads.get(first);
                if (changed != null) {
                    changed.onStatusChanged();
                }
                break;
            case 4:
                NativeUnifiedADDataImpl refused = ads.get(first);
                if (refused != null && paras.length > 1 && paras[1] instanceof Integer) {
                    refused.onError(AdErrorConvertor.formatErrorCode((Integer) paras[1]));
                }
                break;
            default:
                if (listener != null) {
                    listener.onADEvent(event);
                }
        }
    }
}
