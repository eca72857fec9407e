/*
 * Runs one step of splash order selection as a template. execute notifies the listener, checks
 * that a request with an inner selection request exists, times the subclass's executeInternal,
 * stores the wrapped result and marks the task finished, then always ends with the finish
 * callback. The generate helpers build success and failure responses stamped with the task's
 * select-order type. postReportEvent reports events timed from the same start point, and the date
 * helpers compare today with dates kept in shared preferences.
 */
package com.tencent.ams.fusion.service.splash.select.task.impl.worker;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.select.SelectOrderReporter;
import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTask;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskListener;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskRequest;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskResponse;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.SelectOrderTaskResponseImpl;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.event.EventParam;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.order.AbstractSelectOrderResponse;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.order.SelectOrderResponseImpl;
import com.tencent.ams.fusion.utils.FusionSharedPreferencesUtil;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.fusion.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class AbstractSelectOrderTask implements SelectOrderTask {
    /**
     * Set only after execute stores a response, so it stays false on the missing-request path or
     * when executeInternal throws.
     */
    private boolean mIsFinished;
    private boolean mIsCanceled;
    private SelectOrderTaskResponse mResponse;
    private SelectOrderTaskRequest mRequest;
    private SelectOrderTaskListener mTaskListener;
    protected long mStartTime;

    @Override
    public void cancel() {
        // Only records the flag; execute does not read it, so an executeInternal implementation
        // must check isCanceled itself to stop early.
        mIsCanceled = true;
    }

    public SelectOrderTaskResponse generateIllegalResponse(
            int rawFailReason) {
        // Builds a failure response with no events and needContinue left at its default of true,
        // then wraps it for callers that need a task response rather than a bare selection
        // response.
        AbstractSelectOrderResponse response = new SelectOrderResponseImpl();
        response.setRawFailReason(rawFailReason);
        response.setFailReason(getFailReason());
        response.setSelectOrderType(getSelectOrderType());
        return generateResponse(response);
    }

    public SelectOrderResponse generateIllegalSelectOrderResponse(int rawFailReason) {
        return generateIllegalSelectOrderResponse(rawFailReason, "");
    }

    public SelectOrderResponse generateIllegalSelectOrderResponse(
            int rawFailReason,
            String failMessage) {
        // Passes Integer.MIN_VALUE for both the event id and the sub code and sets loss to false;
        // the next overload then sets needContinue to true.
        return generateIllegalSelectOrderResponse(rawFailReason, failMessage, Integer.MIN_VALUE,
                Integer.MIN_VALUE, false);
    }

    @Deprecated
    public SelectOrderResponse generateIllegalSelectOrderResponse(
            int rawFailReason,
            int eventId,
            int eventSubCode,
            boolean isLoss,
            boolean needContinue) {
        return generateIllegalSelectOrderResponse(rawFailReason, "", eventId, eventSubCode,
                isLoss, needContinue);
    }

    public SelectOrderResponse generateIllegalSelectOrderResponse(
            int rawFailReason, 
            String failMessage,
            int eventId,
            int eventSubCode,
            boolean isLoss) {
        return generateIllegalSelectOrderResponse(rawFailReason, failMessage, eventId,
                eventSubCode, isLoss, true);
    }

    public SelectOrderResponse generateIllegalSelectOrderResponse(
            int rawFailReason, 
            String failMessage,
            int eventId,
            int eventSubCode,
            boolean isLoss,
            boolean needContinue) {
        // Failures keep the needContinue value passed in, and the event list always holds exactly
        // one entry, even when both codes are Integer.MIN_VALUE. The result is not wrapped; pass
        // it to generateResponse if a task response is needed.
        AbstractSelectOrderResponse response = new SelectOrderResponseImpl();
        response.setRawFailReason(rawFailReason);
        response.setFailReason(getFailReason());
        response.setFailMessage(failMessage);
        response.setSelectOrderType(getSelectOrderType());
        response.setLoss(isLoss);
        response.setNeedContinue(needContinue);
        EventParam eventParam = new EventParam();
        eventParam.setEventId(eventId);
        eventParam.setEventSubCode(eventSubCode);
        List<EventParam> events = new ArrayList<>();
        events.add(eventParam);
        response.setEvents(events);
        return response;
    }

    public SelectOrderResponse generateSelectOrderResponse(
            SplashOrder result) {
        // A single Integer.MIN_VALUE code gives one event whose id and sub code are both
        // Integer.MIN_VALUE.
        return generateSelectOrderResponse(result,
                new int[]{Integer.MIN_VALUE});
    }

    public SelectOrderResponse generateSelectOrderResponse(
            SplashOrder result,
            int... eventCodes) {
        EventParam[] eventArray = null;
        // Each code becomes one EventParam with sub code Integer.MIN_VALUE; for example, codes {5,
        // 7} give two events with ids 5 and 7. A null varargs array is passed on as null.
        if (eventCodes != null) {
            eventArray = new EventParam[eventCodes.length];
            for (int i = 0; i < eventCodes.length; i++) {
                EventParam eventParam = new EventParam();
                eventParam.setEventId(eventCodes[i]);
                eventParam.setEventSubCode(Integer.MIN_VALUE);
                eventArray[i] = eventParam;
            }
        }
        return generateSelectOrderResponse(result, eventArray);
    }

    public SelectOrderResponse generateSelectOrderResponse(
            SplashOrder result,
            EventParam... eventParams) {
        AbstractSelectOrderResponse response = new SelectOrderResponseImpl();
        // A successful selection sets needContinue to false, so the wrapping task response's
        // needContinue also returns false.
        response.setNeedContinue(false);
        response.setSelectOrderType(getSelectOrderType());
        response.setSplashOrder(result);
        if (!Utils.isEmpty(eventParams)) {
            // Arrays.asList gives a fixed-size list backed by the varargs array, so callers cannot
            // add to it. When Utils.isEmpty reports the array empty, the event list is left null.
            response.setEvents(Arrays.asList(eventParams));
        }
        return response;
    }

    public SelectOrderTaskResponse generateResponse(
            SelectOrderResponse response) {
        SelectOrderTaskResponseImpl impl = new SelectOrderTaskResponseImpl();
        impl.setSelectOrderResponse(response);
        return impl;
    }

    @Override
    public long getCostTime() {
        // Returns -1 when execute has stored no wrapper or the wrapper holds no response;
        // otherwise it returns the time measured in execute.
        if (mResponse == null || mResponse.getSelectOrderResponse() == null) {
            return -1L;
        }
        return mResponse.getSelectOrderResponse().getTimeCost();
    }

    public SelectOrderTaskRequest getRequest() {
        return mRequest;
    }

    @Override
    public SelectOrderTaskResponse getResponse() {
        return mResponse;
    }

    @Override
    public SelectOrderTaskResponse getResponseBeforeFinish() {
        // Reads the same field as getResponse, so it is null until execute has stored a result.
        return mResponse;
    }

    public long getTaskRequestTimeout() {
        // Without a request, the timeout falls back to Integer.MAX_VALUE, widened to long.
        long timeout = Integer.MAX_VALUE;
        SelectOrderTaskRequest request = getRequest();
        if (request != null) {
            timeout = request.getTimeout();
        }
        return timeout;
    }

    public abstract SelectOrderResponse executeInternal();

    public boolean hasFirstPlayOrderPlayedToday() {
        String today = getTodayDate();
        String firstPlayOrderDateCache = getFirstPlayDisplayDateCache();
        // Compares today's yyyy-MM-dd string, ignoring case, with the date stored under
        // first_play_order_display_date; equalsIgnoreCase returns false for a null value.
        return today.equalsIgnoreCase(firstPlayOrderDateCache);
    }

    public boolean hasPlayedToday() {
        String today = getTodayDate();
        String playedDateCache = getDateCache();
        return today.equalsIgnoreCase(playedDateCache);
    }

    @Override
    public boolean isCanceled() {
        return mIsCanceled;
    }

    @Override
    public boolean isFinished() {
        return mIsFinished;
    }

    public void onTaskFinish() {
        // The listener is optional; when none is set, the start and finish callbacks are skipped.
        if (mTaskListener != null) {
            mTaskListener.onTaskFinish(this);
        }
    }

    public void onTaskStart() {
        if (mTaskListener != null) {
            mTaskListener.onTaskStart(this);
        }
    }

    public void postReportEvent(
            int eventId) {
        postReportEvent(null, eventId);
    }

    public void postReportEvent(
            SplashOrder splashOrder,
            int eventId) {
        // This overload passes sub code 0 and cost time Integer.MIN_VALUE, while
        // postReportEvent(eventId, eventSubCode) passes a null order and the given sub code.
        postReportEvent(splashOrder, eventId, 0, Integer.MIN_VALUE);
    }

    /**
     * 上报事件
     *
     * @param splashOrder   开屏单
     * @param eventId       事件 id
     * @param eventSubCode  事件二级错误码
     * @param eventCostTime 事件耗时
     */
    public void postReportEvent(
            SplashOrder splashOrder,
            int eventId,
            int eventSubCode,
            int eventCostTime) {
        // Elapsed time is measured from mStartTime, which execute sets just before calling
        // executeInternal.
        long timeCost = System.currentTimeMillis() - mStartTime;
        SelectOrderReporter.postReportEvent(
                getRequest() != null ? getRequest().getSelectOrderRequest() : null,
                splashOrder,
                eventId,
                eventSubCode,
                timeCost,
                eventCostTime);
    }

    public void postReportEvent(
            int eventId,
            int eventSubCode) {
        postReportEvent(null, eventId, eventSubCode, Integer.MIN_VALUE);
    }

    public void setRequest(
            SelectOrderTaskRequest request) {
        this.mRequest = request;
    }

    @Override
    public void setTaskListener(
            SelectOrderTaskListener taskListener) {
        this.mTaskListener = taskListener;
    }

    private String getDateCache() {
        return FusionSharedPreferencesUtil.getString("first_play_date", "");
    }

    private String getFirstPlayDisplayDateCache() {
        return FusionSharedPreferencesUtil.getString("first_play_order_display_date", "");
    }

    @Override
    public SelectOrderTaskResponse execute() {
        try {
            onTaskStart();

            // This check runs after onTaskStart but before mStartTime is set. Its failure response
            // uses raw reason 1 and is returned without being stored in mResponse or marking the
            // task finished.
            if (mRequest == null || mRequest.getSelectOrderRequest() == null) {
                return generateIllegalResponse(1);
            }
            mStartTime = System.currentTimeMillis();
            SelectOrderResponse response = executeInternal();
            if (response == null) {
                // A null result is only logged; it is still wrapped below, and the wrapper then
                // reports needContinue true and a cost of 0.
                LogUtil.w("选单返回 null");
            }
            // Only responses that extend AbstractSelectOrderResponse get the elapsed time; for
            // example, a start at 1000 ms and an end at 1250 ms stores 250.
            if (response instanceof AbstractSelectOrderResponse) {
                long endTime = System.currentTimeMillis();
                long timeCost = endTime - mStartTime;
                ((AbstractSelectOrderResponse) response).setTimeCost(timeCost);
            }
            mResponse = generateResponse(response);
            mIsFinished = true;
        } finally {
            // Runs on every exit, including the early return and an exception from
            // executeInternal, which still propagates to the caller.
            onTaskFinish();
        }
        return mResponse;
    }

    private String getTodayDate() {
        // Formats the current time as yyyy-MM-dd in the default time zone, the same format both
        // cached-date checks compare against.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        return dateFormat.format(new Date());
    }
}
