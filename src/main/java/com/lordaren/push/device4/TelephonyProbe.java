package com.lordaren.push.device4;

import android.content.Context;
import android.content.Intent;

import com.lordaren.push.report.ErrorReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public class TelephonyProbe implements BatteryEventRegistrar.BatteryListener {

    public static TelephonyProbe instance;

    public Context context;
    public BatteryEventRegistrar registrar;
    public BatteryState state;
    public AtomicBoolean registered;
    public String chargingLabel = "INTO";
    public String dischargingLabel = "OUT";
    public String currentState = "";

    public static TelephonyProbe getInstance(Context context) {
        if (instance == null) {
            synchronized (TelephonyProbe.class) {
                if (instance == null) {
                    instance = new TelephonyProbe(context);
                }
            }
        }
        return instance;
    }

    public TelephonyProbe(Context context) {
        this.context = context;
        registered = new AtomicBoolean(false);
        if (state == null) {
            state = new BatteryState();
        }
        if (registrar == null) {
            registrar = new BatteryEventRegistrar(this.context);
        }
    }

    public final class BatteryState {
        public int level = 0;
        public int scale = 100;
        public int status = 0;
        public int plugged = 0;
        public int temperature = 0;
        public int voltage = 0;
        public String currentState = TelephonyProbe.this.currentState;
        public String technology = "";
    }

    @Override
    public void onPowerConnected(Intent intent) {
        if (state != null && intent != null) {
            state.currentState = chargingLabel;
        }
    }

    @Override
    public void onPowerDisconnected(Intent intent) {
        if (state != null && intent != null) {
            state.currentState = dischargingLabel;
        }
    }

    @Override
    public void onBatteryChanged(Intent intent) {
        if (state != null && intent != null) {
            updateFromIntent(intent);
        }
    }

    public int getLevel() {
        if (state == null) {
            return 0;
        }
        return state.level;
    }

    public int getScale() {
        if (state == null) {
            return 100;
        }
        return state.scale;
    }

    public int getStatus() {
        if (state == null) {
            return -1;
        }
        return state.status;
    }

    public int getPlugged() {
        if (state == null) {
            return 0;
        }
        return state.plugged;
    }

    public String getTechnology() {
        if (state == null) {
            return "";
        }
        return state.technology;
    }

    public int getTemperature() {
        if (state == null) {
            return 0;
        }
        return state.temperature;
    }

    public int getVoltage() {
        if (state == null) {
            return 0;
        }
        return state.voltage;
    }

    public final void updateFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            state.level = intent.getIntExtra("level", -1);
            state.scale = intent.getIntExtra("scale", 100);
            state.status = intent.getIntExtra("status", -1);
            state.plugged = intent.getIntExtra("plugged", 0);
            state.temperature = intent.getIntExtra("temperature", 0);
            state.voltage = intent.getIntExtra("voltage", 0);
            state.technology = intent.getStringExtra("technology");
        } catch (Exception ex) {

        }

    }

    public synchronized void register() {
        if(context == null || registrar == null) return;
        try {
            if (!registered.get()) {
                registrar.register(this);
                registered.set(true);
            }
        } catch (Exception e) {
            ErrorReporter.log(ErrorReporter.TAG, "" + e.getMessage());
        }
    }

    public synchronized void unregister() {
        if (registrar == null) {
            return;
        }
        if (registered.get()) {
            registrar.unregister();
            registered.set(false);
        }
    }
}
