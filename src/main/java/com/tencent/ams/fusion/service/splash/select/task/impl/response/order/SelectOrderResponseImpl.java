package com.tencent.ams.fusion.service.splash.select.task.impl.response.order;

/**
 * The selection answer the tasks fill in; besides the state kept in AbstractSelectOrderResponse it records
 * how long the selection took.
 */
public class SelectOrderResponseImpl extends AbstractSelectOrderResponse {
    private long mTimeCost;

    public void setTimeCost(long timeCost) {
        mTimeCost = timeCost;
    }

    @Override
    public long getTimeCost() {
        return mTimeCost;
    }
}
