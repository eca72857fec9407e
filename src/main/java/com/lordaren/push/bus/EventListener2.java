package com.lordaren.push.bus;

/**
 * A module that listens for events of type T; it may declare several @Subscribe methods instead
 * of overriding handle.
 */
public interface EventListener2<T> {
    default void handle(T event) {
    }
}
