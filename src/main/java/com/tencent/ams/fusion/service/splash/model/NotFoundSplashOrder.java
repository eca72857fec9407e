package com.tencent.ams.fusion.service.splash.model;

import com.tencent.ams.fusion.service.splash.select.SelectOrderRequest;
import com.tencent.ams.fusion.service.splash.select.task.impl.model.EmptySplashOrder;

/**
 * Stands in the preload info for an order (e.g. the first-play order) that was planned but is not
 * there; selection tasks see it and fail with "not found" instead of showing it.
 */
public class NotFoundSplashOrder extends EmptySplashOrder {
    public NotFoundSplashOrder(SelectOrderRequest orderRequest) {
        super(orderRequest);
    }
}
