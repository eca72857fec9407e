/*
 * Declares the dynamic splash service, which builds a splash dynamic view, fetches a
 * DKMosaicEngine for a scene id, and warms an engine up ahead of time while reporting each loading
 * stage to an OnCreateMosaicEngineListener.
 */
package com.tencent.ams.fusion.service.dynamic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener;
import com.tencent.ams.fusion.dynamic.DynamicViewBridgeListener;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicView;
import com.tencent.ams.fusion.service.Service;

public interface DynamicService extends Service {
    void createDynamicView(Context context, SplashAdDynamicView.Params params,
                           DynamicViewBridgeListener bridgeListener);

    DKMosaicEngine getEngine(@NonNull String sceneId, long bridgeHash);

    void preWarmEngine(@NonNull String sceneId,
                       OnCreateMosaicEngineListener listener);
}
