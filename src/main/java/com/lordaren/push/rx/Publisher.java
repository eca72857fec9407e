/*
 * Source that sends items to a Subscriber once subscribe is called.
 */
package com.lordaren.push.rx;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> subscriber);
}
