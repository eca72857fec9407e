/*
 * Forwards calls made on a dynamic proxy to a TADPlayableADListener.EventListener, matching each
 * call by method name and unboxing the raw argument array into the listener's typed parameters.
 * Every call except toString returns null, so the proxied methods are expected to return nothing.
 * A missing listener, an unmatched name, or a throwable during dispatch leaves the listener
 * untouched, and a throwable is logged.
 */
package com.qq.e.comm.plugin.playable.interfacehandler;

import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.playable.TADPlayableADListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class EventListenerInvocationHandler implements InvocationHandler {

    private static final String TAG = "EventListenerInvocationHandler ";
    /**
     * Receives the forwarded events. It may be null, and in that case each event is logged and
     * then dropped.
     */
    private final TADPlayableADListener.EventListener mListenerOut;

    public EventListenerInvocationHandler(TADPlayableADListener.EventListener listener) {
        mListenerOut = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            if (method.getName().equals("toString")) {
                return "Proxy@" + Integer.toHexString(this.hashCode());
            }

            String functionName = method.getName();
            GDTLogger.i(TAG + "EventListener invoke method :" + functionName);

            // This check comes after the log line, so each invocation name is still recorded when
            // there is no listener.
            if (mListenerOut == null) {
                return null;
            }

            // Each case casts arguments by position, so the proxied interface's parameter order
            // and boxed types must match these casts. For example, onCountdown needs args[0] and
            // args[1] to be Long values. A mismatch throws a ClassCastException, which the catch
            // logs. A name with no case falls through and does nothing.
            switch (functionName) {
                case "onPageSwitch":
                    mListenerOut.onPageSwitch((Integer) args[0]);
                    break;
                case "onAdShowSuccess":
                    mListenerOut.onAdShowSuccess();
                    break;
                case "onCountdown":
                    mListenerOut.onCountdown((Long) args[0], (Long) args[1]);
                    break;
                case "onCountdownFinish":
                    mListenerOut.onCountdownFinish();
                    break;
                case "onAdRewardEarned":
                    mListenerOut.onAdRewardEarned();
                    break;
                case "onAdCloseClick":
                    mListenerOut.onAdCloseClick((Boolean) args[0]);
                    break;
                case "onAdDialogShow":
                    mListenerOut.onAdDialogShow((Integer) args[0]);
                    break;
                case "onAdDialogClick":
                    mListenerOut.onAdDialogClick((Integer) args[0], (Integer) args[1]);
                    break;
                case "onAdDialogClose":
                    mListenerOut.onAdDialogClose((Integer) args[0]);
                    break;
            }
        } catch (Throwable e) {
            GDTLogger.e(TAG + "EventListenerInvocationHandler Throwable", e);
        }
        return null;
    }
}
