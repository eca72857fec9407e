package com.lordaren.push.deeplink;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordaren.push.msa.MsaOaidClient;

/**
 * Answers Dart's tracking-authorization request with the device's OAID. An id Dart already holds
 * is answered as it is unless Dart asks for a fresh one; otherwise the id is read from the MSA
 * service off the main thread. The callback runs on the main thread with the id and a code:
 * "0" = id given, "-1" = no id could be read.
 */
public class OaidHelper {

    public interface Callback {
        void onResult(String oaid, String reason);
    }

    private static final OaidHelper INSTANCE = new OaidHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Callback callback;

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void request(final Context context, final String knownId, final Boolean refresh) {
        if (!TextUtils.isEmpty(knownId) && !Boolean.TRUE.equals(refresh)) {
            deliver(knownId, "0");
            return;
        }
        new Thread(() -> {
            String oaid = new MsaOaidClient(context).getOaid();
            if (TextUtils.isEmpty(oaid) || "SE".equals(oaid)) {
                deliver("", "-1");
            } else {
                deliver(oaid, "0");
            }
        }, "oaid-request").start();
    }

    private void deliver(final String oaid, final String reason) {
        mainHandler.post(() -> {
            Callback cb = callback;
            if (cb != null) {
                cb.onResult(oaid, reason);
            }
        });
    }
}
