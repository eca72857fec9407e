package com.tencent.ams.fusion.service.event;

import java.lang.reflect.Method;

/**
 * A subscriber's method that receives one event type.
 */
public class SubscriberMethod {
    private final Method mMethod;
    private final Class<?> mEventType;

    public SubscriberMethod(Method method, Class<?> eventType) {
        mMethod = method;
        mEventType = eventType;
    }

    public Method getMethod() {
        return mMethod;
    }

    public Class<?> getEventType() {
        return mEventType;
    }
}
