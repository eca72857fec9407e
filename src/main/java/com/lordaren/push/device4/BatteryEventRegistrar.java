package com.lordaren.push.device4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lordaren.push.report.ErrorReporter;

public class BatteryEventRegistrar {

    public Context context;
    public BatteryListener listener;
    public PowerReceiver receiver;

    public BatteryEventRegistrar(Context context) {
        this.context = context;
        receiver = new PowerReceiver();
    }

    public void register(BatteryListener listener) {
        this.listener = listener;
        if (receiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void unregister() {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                ErrorReporter.log(ErrorReporter.TAG, "" + e.getMessage());
            }
        }
    }

    public interface BatteryListener {
        void onPowerConnected(Intent intent);
        void onPowerDisconnected(Intent intent);
        void onBatteryChanged(Intent intent);
    }


    public class PowerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    case Intent.ACTION_POWER_CONNECTED:
                        if (listener != null) {
                            listener.onPowerConnected(intent);
                        }
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        if (listener != null) {
                            listener.onPowerDisconnected(intent);
                        }
                        break;

                    case Intent.ACTION_BATTERY_CHANGED:
                        if (listener != null) {
                            listener.onBatteryChanged(intent);
                        }
                        break;
                }
            }
        }

    }
}
