package com.tencent.ams.fusion.service.splash.select.task.impl.response.event;

/**
 * One report event of a splash order selection: the event id and a sub code (Integer.MIN_VALUE for none).
 */
public class EventParam {
    private int mEventId;
    private int mEventSubCode = Integer.MIN_VALUE;

    public int getEventId() {
        return mEventId;
    }

    public void setEventId(int eventId) {
        mEventId = eventId;
    }

    public int getEventSubCode() {
        return mEventSubCode;
    }

    public void setEventSubCode(int eventSubCode) {
        mEventSubCode = eventSubCode;
    }

    @Override
    public String toString() {
        return "EventParam{" + mEventId + (mEventSubCode == Integer.MIN_VALUE ? "" : "/" + mEventSubCode) + "}";
    }
}
