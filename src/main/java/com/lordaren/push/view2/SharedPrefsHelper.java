/*
 * Stores typed settings as strings in SharedPreferences and reads them back by parsing with the
 * type of the caller's default. A null or empty profile selects one file whose handle is cached in
 * a static field, while any other profile opens its own file on each call. Writes go through an
 * editor applied with SharedPreferencesCompat. The init methods warm the cached default handle,
 * either inline or through TaskRunner.
 */
package com.lordaren.push.view2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.SharedPreferencesCompat;

import com.lordaren.push.task.TaskRunner;

public class SharedPrefsHelper {

    public static SharedPreferences defaultPrefs;

    @NonNull
    public static <E> E getPreference(@NonNull Context context, @NonNull String key, @NonNull E defaultValue) {
        return getPreferenceInProfile(context, null, key, defaultValue);
    }

    @NonNull
    public static <E> E getPreferenceInProfile(@NonNull Context context, String profile, @NonNull String key, @NonNull E defaultValue) {
        // The default is also turned into a string, so a missing key parses back to the default.
        // With default 5 and no entry, value is "5" and the result is 5; with a stored "12" the
        // result is 12.
        final String value = getPreferences(context, profile).getString(key, String.valueOf(defaultValue));
        if (defaultValue instanceof String) {
            return (E) value;
        } else if (defaultValue instanceof Integer) {
            // Stored text that does not parse as the default's number type makes valueOf throw
            // NumberFormatException.
            return (E) Integer.valueOf(value);
        } else if (defaultValue instanceof Boolean) {
            // Boolean.valueOf gives true only for "true" in any letter case, so any other stored
            // text reads as false.
            return (E) Boolean.valueOf(value);
        } else if (defaultValue instanceof Float) {
            return (E) Float.valueOf(value);
        } else if (defaultValue instanceof Long) {
            return (E) Long.valueOf(value);
        } else if (defaultValue instanceof Double) {
            return (E) Double.valueOf(value);
        }
        // Types outside the six handled ones return the default without using the stored text.
        return defaultValue;
    }

    public static <E> void putPreference(@NonNull Context context,
                                         @NonNull String key,
                                         @NonNull E value) {
        putPreferenceInProfile(context, null, key, value);
    }

    public static <E> void putPreferenceInProfile(@NonNull final Context context,
                                                  String profile,
                                                  @NonNull final String key,
                                                  @NonNull final E value) {
        final SharedPreferences.Editor editor = getPreferences(context, profile).edit();
        if (value instanceof String
                || value instanceof Integer
                || value instanceof Boolean
                || value instanceof Float
                || value instanceof Long
                || value instanceof Double) {
            // Values of other types write nothing, yet the empty editor is still applied.
            editor.putString(key, String.valueOf(value));
        }
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static SharedPreferences.Editor editPreferences(@NonNull Context context, String profile) {
        return getPreferences(context, profile).edit();
    }

    public static SharedPreferences getPreferences(@NonNull Context context, String profile) {
        if (!TextUtils.isEmpty(profile)) {
            return context.getSharedPreferences(profile, Context.MODE_PRIVATE);
        } else {
            // Only the default handle is cached, and it is built from the first Context passed in.
            if (defaultPrefs == null) {
                defaultPrefs = context.getSharedPreferences("video_report_profile", Context.MODE_PRIVATE);
            }
            return defaultPrefs;
        }
    }

    public static void initPreferences(@NonNull Context context) {
        getPreferences(context, null);
    }

    public static void initPreferencesAsync(@NonNull final Context context) {
        // Hands initPreferences to TaskRunner.execute so the default handle is cached without the
        // caller doing the lookup itself.
        TaskRunner.execute(() -> initPreferences(context));
    }

}
