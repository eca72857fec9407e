package com.tencent.ams.fusion.service.splash.select.task.impl.worker;

import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.data.DataResponse;
import com.tencent.ams.fusion.service.splash.data.SplashNetDataService;
import com.tencent.ams.fusion.service.splash.data.SplashRealTimeRequest;
import com.tencent.ams.fusion.service.splash.data.SplashRealTimeResponse;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;
import com.tencent.ams.fusion.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Asks the ad server (through the host's SplashNetDataService) which order to show now, waiting at
 * most the task's timeout, and takes the first offered order whose resources are there.
 */
public class RealTimeSelectOrderTask extends AbstractSelectOrderTask {
    private static final String TAG = "RealTimeSelectOrderTask";

    @Override
    public int getFailReason() {
        return 128;
    }

    @Override
    public int getSelectOrderType() {
        return 3;
    }

    @Override
    public SelectOrderResponse executeInternal() {
        final SplashNetDataService service = ServiceManager.getInstance().getService(SplashNetDataService.class);
        if (service == null) {
            LogUtil.e(TAG, "no net data service");
            return generateIllegalSelectOrderResponse(300);
        }
        final SplashRealTimeRequest request = new SplashRealTimeRequest(getRequest().getSelectOrderRequest());
        final DataResponse[] answer = new DataResponse[1];
        final CountDownLatch latch = new CountDownLatch(1);
        ServiceManager.getInstance().getThreadService().runOnCachedThread(new Runnable() {
            @Override
            public void run() {
                try {
                    answer[0] = service.requestSync(request);
                } catch (Throwable t) {
                    LogUtil.e(TAG, "real time request failed", t);
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            if (!latch.await(getTaskRequestTimeout(), TimeUnit.MILLISECONDS)) {
                return generateIllegalSelectOrderResponse(301, "real time request timeout");
            }
        } catch (InterruptedException e) {
            return generateIllegalSelectOrderResponse(301, "real time request interrupted");
        }
        if (!(answer[0] instanceof SplashRealTimeResponse)) {
            return generateIllegalSelectOrderResponse(302);
        }
        List<? extends SplashOrder> orders = ((SplashRealTimeResponse) answer[0]).getResult();
        if (orders == null || orders.isEmpty()) {
            return generateIllegalSelectOrderResponse(303);
        }
        for (SplashOrder order : orders) {
            if (order != null && !order.isEmpty() && order.isResourceReady()) {
                return generateSelectOrderResponse(order);
            }
        }
        return generateIllegalSelectOrderResponse(304, "resources of the real time orders are not ready");
    }
}
