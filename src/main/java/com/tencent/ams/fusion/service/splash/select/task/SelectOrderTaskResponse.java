package com.tencent.ams.fusion.service.splash.select.task;

import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;

/** What one selection task produced. */
public interface SelectOrderTaskResponse {
    SelectOrderResponse getSelectOrderResponse();

    boolean needContinue();

    long getTimeCost();
}
