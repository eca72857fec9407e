package com.lordaren.push.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One value the security library stores and reads back across starts (private preferences).
 */
public final class ValueStore {

    private static final String PREFS = "tme_sec_value_store";
    private static final String KEY = "value";
    private static volatile ValueStore instance;

    private final SharedPreferences prefs;

    private ValueStore(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ValueStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ValueStore.class) {
                if (instance == null) {
                    instance = new ValueStore(context);
                }
            }
        }
        return instance;
    }

    public void setValue(String value) {
        prefs.edit().putString(KEY, value).apply();
    }

    /** The stored value; "" when none was stored. */
    public String getValue() {
        return prefs.getString(KEY, "");
    }

    SharedPreferences prefs() {
        return prefs;
    }
}
