/*
 * Lets a subscriber ask for n more items or cancel.
 */
package com.lordaren.push.rx;

public interface Subscription {
    void request(long n);

    void cancel();
}
