package com.lordaren.push.bus;

/**
 * A module with one handler method for events of type T.
 */
public interface EventHandler<T> {
    void handle(T event);
}
