package com.tencent.ams.fusion.service.event.impl;

import com.tencent.ams.fusion.service.event.EventService;
import com.tencent.ams.fusion.service.event.SubscriberMethod;
import com.tencent.ams.fusion.service.event.Subscription;
import com.tencent.ams.fusion.utils.LogUtil;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * EventService over reflection: register finds the subscriber's public one-argument methods (declared on
 * its own classes, not on Object; a parameter of type Object does not count); postEvent calls each one whose parameter accepts the event, on the
 * posting thread. A failing subscriber is logged and does not stop the others.
 */
public class EventServiceImpl implements EventService {
    private static final String TAG = "EventServiceImpl";
    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        unregister(subscriber);
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                int modifiers = method.getModifiers();
                if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) && !method.isBridge()
                        && method.getParameterTypes().length == 1 && method.getParameterTypes()[0] != Object.class) {
                    mSubscriptions.add(new Subscription(subscriber,
                            new SubscriberMethod(method, method.getParameterTypes()[0])));
                }
            }
        }
    }

    @Override
    public void unregister(Object subscriber) {
        for (Subscription subscription : mSubscriptions) {
            if (subscription.getSubscriber() == subscriber) {
                subscription.setActive(false);
                mSubscriptions.remove(subscription);
            }
        }
    }

    @Override
    public void postEvent(Object event) {
        if (event == null) {
            return;
        }
        for (Subscription subscription : mSubscriptions) {
            SubscriberMethod method = subscription.getSubscriberMethod();
            if (!subscription.isActive() || !method.getEventType().isInstance(event)) {
                continue;
            }
            try {
                method.getMethod().invoke(subscription.getSubscriber(), event);
            } catch (Throwable t) {
                LogUtil.e(TAG, "postEvent to " + method.getMethod() + " failed", t);
            }
        }
    }
}
