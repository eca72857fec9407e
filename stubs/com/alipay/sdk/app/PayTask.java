// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask, outside code, not on a registry): a billing stand-in that never takes a payment; every order is answered unpaid (resultStatus 4000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String RESULT_FAILED = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers every order as not paid, in Alipay's result format. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + RESULT_FAILED + "};memo={payment service not available};result={}";
    }
}
