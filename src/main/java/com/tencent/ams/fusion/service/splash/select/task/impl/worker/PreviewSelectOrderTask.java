package com.tencent.ams.fusion.service.splash.select.task.impl.worker;

import com.tencent.ams.fusion.service.splash.model.NotFoundSplashOrder;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;
import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;
import com.tencent.ams.fusion.utils.LogUtil;

/**
 * Shows the preview order (an order sent to this device for checking) when one is preloaded and its
 * resources are there.
 */
public class PreviewSelectOrderTask extends AbstractSelectOrderTask {
    private static final String TAG = "PreviewSelectOrderTask";

    @Override
    public int getFailReason() {
        return 32;
    }

    @Override
    public int getSelectOrderType() {
        return 1;
    }

    @Override
    public SelectOrderResponse executeInternal() {
        SplashPreloadInfo preloadInfo = getRequest().getPreloadInfo();
        SplashOrder order = preloadInfo != null ? preloadInfo.getPreviewOrder() : null;
        if (order == null || order instanceof NotFoundSplashOrder) {
            LogUtil.i(TAG, "no preview order");
            return generateIllegalSelectOrderResponse(100);
        }
        if (!order.isResourceReady()) {
            LogUtil.w(TAG, "preview order resources not ready: " + order.getUoid());
            return generateIllegalSelectOrderResponse(101);
        }
        return generateSelectOrderResponse(order);
    }
}
