/*
 * Adapts PersonalizedPushService's callback to a Kotlin one-argument function: a receiver invokes
 * it with a boxed action number, which is unboxed to an int and passed to dispatchCallback on the
 * bound service.
 */
package com.lordaren.push.personalpush;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ActionCallback extends FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {

    public ActionCallback(Object obj) {
        super(1, obj, PersonalizedPushService.class, "callback", "callback(I)V", 0);
    }

    @Override
    public Object invoke(Object obj) {
        invokeCallback(((Number) obj).intValue());
        return Unit.INSTANCE;
    }

    public final void invokeCallback(int v) {
        PersonalizedPushService.dispatchCallback((PersonalizedPushService) this.receiver, v);
    }
}
