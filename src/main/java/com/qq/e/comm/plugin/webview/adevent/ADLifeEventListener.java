package com.qq.e.comm.plugin.webview.adevent;

/**
 * Hears the life events of a shown ad.
 */
public interface ADLifeEventListener {
    void onADLifeEvent(ADLifeEvent event);
}
