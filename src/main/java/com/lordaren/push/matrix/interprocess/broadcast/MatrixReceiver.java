package com.lordaren.push.matrix.interprocess.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the matrix SDK's "assist" wake-up (broadcast {@link #ACTION_ASSIST}, sent by the push SDK's
 * inter-process code, with the assist type and the package that was woken) and hands it to
 * {@link #onAssisted(int, String)}.
 */
public abstract class MatrixReceiver extends BroadcastReceiver {
    public static final String ACTION_ASSIST = "com.lordaren.push.matrix.MatrixReceiver";
    public static final String EXTRA_ASSIST_TYPE = "type";
    public static final String EXTRA_PKG_NAME = "package_name";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_ASSIST.equals(intent.getAction())) {
            return;
        }
        onAssisted(intent.getIntExtra(EXTRA_ASSIST_TYPE, 0), intent.getStringExtra(EXTRA_PKG_NAME));
    }

    public abstract void onAssisted(int assistType, String pkgName);
}
