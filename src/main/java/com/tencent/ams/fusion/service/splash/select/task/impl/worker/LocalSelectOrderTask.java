package com.tencent.ams.fusion.service.splash.select.task.impl.worker;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;
import com.tencent.ams.fusion.service.splash.select.SelectOrderRequest;
import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.fusion.utils.OrderUtil;

import java.util.List;

/**
 * Picks a preloaded order without asking the server: the brand orders first, then the effect orders,
 * each list taken in turn from the host's play index; an order counts when its resources are there,
 * it is not stopped, it is under its daily show limit, and (on a hot launch) it is no one-shot order
 * the host keeps from hot launches.
 */
public class LocalSelectOrderTask extends AbstractSelectOrderTask {
    private static final String TAG = "LocalSelectOrderTask";

    @Override
    public int getFailReason() {
        return 256;
    }

    @Override
    public int getSelectOrderType() {
        return 4;
    }

    @Override
    public SelectOrderResponse executeInternal() {
        SplashPreloadInfo preloadInfo = getRequest().getPreloadInfo();
        if (preloadInfo == null) {
            return generateIllegalSelectOrderResponse(400);
        }
        SelectOrderRequest request = getRequest().getSelectOrderRequest();
        SplashOrder order = pick(preloadInfo.getBrandOrderList(), request.getBrandPlayIndex(), request);
        if (order == null) {
            order = pick(preloadInfo.getEffectOrderList(), request.getEffectPlayIndex(), request);
        }
        if (order == null) {
            LogUtil.i(TAG, "no local order can be shown");
            return generateIllegalSelectOrderResponse(401);
        }
        return generateSelectOrderResponse(order);
    }

    private SplashOrder pick(List<SplashOrder> orders, int playIndex, SelectOrderRequest request) {
        if (orders == null || orders.isEmpty()) {
            return null;
        }
        int size = orders.size();
        int start = ((playIndex % size) + size) % size;
        for (int i = 0; i < size && !isCanceled(); i++) {
            SplashOrder order = orders.get((start + i) % size);
            if (canShow(order, request)) {
                return order;
            }
        }
        return null;
    }

    private static boolean canShow(SplashOrder order, SelectOrderRequest request) {
        if (order == null || order.isEmpty() || !order.isResourceReady()
                || OrderUtil.isStopSelectOrderOrJumpNextOrder(order, request.getCustomRequestParams())) {
            return false;
        }
        if (request.isHotLaunch() && order.getBrandType() == 1 && request.isOneShotNotShowWhenHotLaunch()) {
            return false;
        }
        return OrderUtil.getAdShowTimes(order) < order.getPvLimit();
    }
}
