package com.tencent.ams.fusion.service.splash.select;

/**
 * Told once the splash order selection has an answer (an order, or why there is none).
 */
public interface SelectOrderListener {
    void onSelectFinish(SelectOrderResponse response);
}
