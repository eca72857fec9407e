package com.lordaren.push.personalpush;

import com.lordaren.push.er.z;
import com.lordaren.push.tr.l;

/**
 * Function-style adapter that lets a receiver hold a one-argument callback bound to a
 * PersonalizedPushService.
 */
public final class ActionCallback extends l implements com.lordaren.push.sr.l {

    public ActionCallback(Object obj) {
        super(1, obj, PersonalizedPushService.class, "callback", "callback(I)V", 0);
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Number; any other type throws ClassCastException.
        invokeCallback(((Number) obj).intValue());
        return z.a;
    }

    public final void invokeCallback(int v) {
        PersonalizedPushService.dispatchCallback((PersonalizedPushService) this.receiver, v);
    }
}
