/*
 * Listens for the system USER_PRESENT broadcast and reports it through BaseReceiver's callback as
 * action type 2, which PersonalizedPushService forwards as an action report.
 */
package com.lordaren.push.personalpush;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lordaren.push.receiver.BaseReceiver;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserPresentReceiver extends BaseReceiver {

    public UserPresentReceiver(@NotNull Context application) {
        super(application);
        // As in ScreenOnReceiver, the non-null check follows super, so BaseReceiver sees the
        // argument before it is validated.
        Intrinsics.checkNotNullParameter(application, "application");
    }

    @Override // com.lordaren.push.receiver.BaseReceiver
    public void addActions(@NotNull IntentFilter intentFilter) {
        Intrinsics.checkNotNullParameter(intentFilter, "intentFilter");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
    }

    /**
     * Type 2 keeps this event apart from ScreenOnReceiver's type 1 in reports.
     */
    @Override // com.lordaren.push.receiver.BaseReceiver
    public void handleReceive(@Nullable Context context, @Nullable Intent intent) {
        // action type 2: user unlocked the device
        getCallback().invoke(Integer.valueOf(2));
    }
}
