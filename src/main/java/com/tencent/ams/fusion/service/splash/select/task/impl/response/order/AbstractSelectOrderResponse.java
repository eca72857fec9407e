/*
 * Holds the mutable result of one selection step: the chosen splash order, fail codes and message,
 * the events to report, the loss flag, the elapsed time and whether selection should go on. Task
 * code fills it through setters, and callers read it through the SelectOrderResponse getters.
 */
package com.tencent.ams.fusion.service.splash.select.task.impl.response.order;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.event.EventParam;

import java.util.List;

public abstract class AbstractSelectOrderResponse implements SelectOrderResponse {
    private List<EventParam> mEventList;

    private SplashOrder mSplashOrder;
    /**
     * Stays -1 until a task sets its own select-order type.
     */
    private int mSelectOrderType = -1;
    /**
     * Left at 0 unless a failure path sets it.
     */
    private int mFailReason = 0;
    private String mFailMessage;

    // 上报入参
    private int mRawFailReason = 0;
    // 是否上报 loss 曝光
    private boolean mIsLoss = false;

    /**
     * Stays 0 unless setTimeCost is called; AbstractSelectOrderTask.execute sets it to the
     * milliseconds spent in executeInternal.
     */
    private long mTimeCost;

    /**
     * 选单任务是否需要继续，默认为true
     */
    private boolean mNeedContinue = true;

    @Override
    public List<EventParam> getEvents() {
        return mEventList;
    }

    @Override
    public String getFailMessage() {
        return mFailMessage;
    }

    @Override
    public int getFailReason() {
        return mFailReason;
    }

    @Override
    public int getRawFailReason() {
        return mRawFailReason;
    }

    @Override
    public SplashOrder getResult() {
        return mSplashOrder;
    }

    @Override
    public int getSelectOrderType() {
        return mSelectOrderType;
    }

    /**
     * Reads the same field as getResult, so the two getters always agree.
     */
    public SplashOrder getSplashOrder() {
        return mSplashOrder;
    }

    @Override
    public long getTimeCost() {
        return mTimeCost;
    }

    @Override
    public boolean isLoss() {
        return mIsLoss;
    }

    public boolean isNeedContinue() {
        return mNeedContinue;
    }

    public void setEvents(List<EventParam> events) {
        this.mEventList = events;
    }

    public void setFailMessage(String failMessage) {
        this.mFailMessage = failMessage;
    }

    public void setFailReason(int failReason) {
        this.mFailReason = failReason;
    }

    public void setLoss(boolean loss) {
        this.mIsLoss = loss;
    }

    public void setNeedContinue(boolean needContinue) {
        this.mNeedContinue = needContinue;
    }

    /**
     * Returns the same field as isNeedContinue, which starts as true.
     */
    @Override
    public boolean needContinue() {
        return mNeedContinue;
    }

    public void setRawFailReason(int rawFailReason) {
        this.mRawFailReason = rawFailReason;
    }

    /**
     * setResult and setSplashOrder write the same field, so whichever runs last wins.
     */
    public void setResult(SplashOrder result) {
        this.mSplashOrder = result;
    }

    public void setSelectOrderType(int selectOrderType) {
        this.mSelectOrderType = selectOrderType;
    }

    public void setSplashOrder(SplashOrder splashOrder) {
        this.mSplashOrder = splashOrder;
    }

    public void setTimeCost(long timeCost) {
        this.mTimeCost = timeCost;
    }
}
