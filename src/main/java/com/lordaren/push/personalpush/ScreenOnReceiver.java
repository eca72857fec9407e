/*
 * Listens for the system screen-on broadcast and reports it through the callback BaseReceiver
 * holds, passing action type 1, which PersonalizedPushService turns into an action report.
 */
package com.lordaren.push.personalpush;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lordaren.push.receiver.BaseReceiver;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScreenOnReceiver extends BaseReceiver {

    public ScreenOnReceiver(@NotNull Context application) {
        super(application);
        // The null check runs after the super constructor, so a null application is rejected only
        // once BaseReceiver has already received it.
        Intrinsics.checkNotNullParameter(application, "application");
    }

    @Override // com.lordaren.push.receiver.BaseReceiver
    public void addActions(@NotNull IntentFilter intentFilter) {
        Intrinsics.checkNotNullParameter(intentFilter, "intentFilter");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
    }

    @Override // com.lordaren.push.receiver.BaseReceiver
    public void handleReceive(@Nullable Context context, @Nullable Intent intent) {
        // action type 1: screen turned on
        getCallback().invoke(Integer.valueOf(1));
    }
}
