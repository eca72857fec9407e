package com.tencent.ams.fusion.service.splash.select;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.event.EventParam;
import java.util.List;

/** The answer of the splash order selection: the chosen order, how it was chosen and the events to report. */
public interface SelectOrderResponse {
    List<EventParam> getEvents();

    String getFailMessage();

    int getFailReason();

    int getRawFailReason();

    SplashOrder getResult();

    int getSelectOrderType();

    long getTimeCost();

    boolean isLoss();

    boolean needContinue();
}
