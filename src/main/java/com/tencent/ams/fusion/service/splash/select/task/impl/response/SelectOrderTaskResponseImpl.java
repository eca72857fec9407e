/*
 * Wraps the selection response from one task so the task runner can read it, and passes through
 * its needContinue flag and time cost. When no response is set, the wrapper reports that selection
 * should continue and a cost of 0, so a task that produced nothing does not stop the chain.
 */
package com.tencent.ams.fusion.service.splash.select.task.impl.response;

import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskResponse;

/**
 * 选单任务对外回传
 */
public class SelectOrderTaskResponseImpl implements SelectOrderTaskResponse {

    ///////////////////////////////////////////////////////////////////////////
    //////////////////////// 选单任务对内回传的选单结果/////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    private SelectOrderResponse mSelectOrderResponse;

    @Override
    public SelectOrderResponse getSelectOrderResponse() {
        return mSelectOrderResponse;
    }

    public void setSelectOrderResponse(SelectOrderResponse response) {
        this.mSelectOrderResponse = response;
    }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////// 选单任务本身相关信息//////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public boolean needContinue() {
        // A null response counts as "keep going", so needContinue returns true.
        return mSelectOrderResponse == null || mSelectOrderResponse.needContinue();
    }

    @Override
    public long getTimeCost() {
        return mSelectOrderResponse == null ? 0 : mSelectOrderResponse.getTimeCost();
    }
}
