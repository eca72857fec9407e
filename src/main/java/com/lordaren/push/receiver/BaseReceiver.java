package com.lordaren.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lordaren.push.base.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A runtime-registered receiver: subclasses name their actions in addActions and report through
 * the callback (an action type) in handleReceive.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    public final Context application;
    private Function1<Object, Object> callback = new Function1<Object, Object>() {
        @Override
        public Object invoke(Object o) {
            return Unit.INSTANCE;
        }
    };
    private volatile boolean registered;

    public BaseReceiver(Context application) {
        this.application = application;
    }

    public abstract void addActions(IntentFilter intentFilter);

    public abstract void handleReceive(Context context, Intent intent);

    @SuppressWarnings("unchecked")
    public void setCallback(Function1 callback) {
        this.callback = callback;
    }

    public Function1<Object, Object> getCallback() {
        return callback;
    }

    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        addActions(filter);
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                application.registerReceiver(this, filter);
            }
            registered = true;
        } catch (Throwable t) {
            LogUtil.e("BaseReceiver", "register failed", t);
        }
    }

    public void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        try {
            application.unregisterReceiver(this);
        } catch (Throwable t) {
            LogUtil.e("BaseReceiver", "unregister failed", t);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReceive(context, intent);
    }
}
