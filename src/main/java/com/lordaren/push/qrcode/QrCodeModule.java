package com.lordaren.push.qrcode;

/**
 * A push bus module registered by AppContext.registerModules. It declares no @Subscribe handlers:
 * no message type of this build is addressed to it, so registering it adds no behaviour.
 */
public class QrCodeModule {
    public QrCodeModule() {
    }
}
