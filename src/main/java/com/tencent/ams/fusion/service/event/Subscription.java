/*
 * Pairs a subscriber object with one SubscriberMethod and an active flag that starts true and can
 * be changed with setActive.
 */
package com.tencent.ams.fusion.service.event;

public class Subscription {
    final Object mSubscriber;
    final SubscriberMethod mSubscriberMethod;
    /**
     * volatile, so a value set by setActive on one thread is seen by isActive on another without a
     * lock.
     */
    volatile boolean mActive;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        mSubscriber = subscriber;
        mSubscriberMethod = subscriberMethod;
        mActive = true;
    }

    public Object getSubscriber() {
        return mSubscriber;
    }

    public SubscriberMethod getSubscriberMethod() {
        return mSubscriberMethod;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }
}
