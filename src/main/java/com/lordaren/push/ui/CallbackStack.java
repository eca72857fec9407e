/*
 * Collects e callbacks and runs them all at once.
 */
package com.lordaren.push.ui;

import com.alipay.sdk.m.x.e;

import java.util.Iterator;
import java.util.Stack;

public class CallbackStack {
    public Stack<e> callbacks = new Stack<>();

    /**
     * Stack's iterator walks from the bottom, so c() is called in push order, oldest first, not
     * pop order; the stack is then emptied.
     */
    public void run() {
        if (isEmpty()) {
            return;
        }
        Iterator<e> it = this.callbacks.iterator();
        while (it.hasNext()) {
            e callback = it.next();
            callback.c();
        }
        this.callbacks.clear();
    }

    public void push(e item) {
        this.callbacks.push(item);
    }

    public boolean isEmpty() {
        return this.callbacks.isEmpty();
    }

    public e pop() {
        return this.callbacks.pop();
    }
}
