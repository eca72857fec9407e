/*
 * Receives a Subscription, then items, then completion or an error.
 */
package com.lordaren.push.rx;

public interface Subscriber<T> {
    void onSubscribe(Subscription subscription);

    void onComplete();

    void onError(Throwable throwable);

    void onNext(T t);
}
