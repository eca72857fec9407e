package com.lordaren.push.observer;

/**
 * Base of observers that only need to be attached under a key (e.g. to keep a module alive while
 * the app runs).
 */
public interface ObserverBase extends AppObserver {
}
