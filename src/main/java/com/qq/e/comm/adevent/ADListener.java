package com.qq.e.comm.adevent;

/**
 * Receives the events of an ad delegate.
 */
public interface ADListener {
    void onADEvent(ADEvent event);
}
