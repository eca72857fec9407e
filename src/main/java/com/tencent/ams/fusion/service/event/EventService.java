package com.tencent.ams.fusion.service.event;

/**
 * The SDK's event bus. A registered subscriber receives each posted event on every one of its public
 * one-argument methods whose parameter type accepts the event.
 */
public interface EventService {
    void register(Object subscriber);

    void unregister(Object subscriber);

    void postEvent(Object event);
}
