/*
 * Turns raw sensor angles from OrientationEventListener into four orientation codes and sends each
 * change as an orientationChanged call through the channel held by MethodChannelHolder.instance.
 * The inner RotationObserver caches the system auto-rotate setting, and onOrientationChanged sends
 * nothing while that cached value is 0. Both objects share the outer context.
 */
package com.lordaren.push.orientation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;

import cn.obretor.bodian.App;

import com.lordaren.push.channel.MethodChannelHolder;

import java.util.HashMap;

public class RotationListener extends OrientationEventListener {
    public Context context;
    public RotationObserver observer;
    public ContentResolver resolver;
    public HashMap<String, Object> params;
    public int lastOrientation;

    public RotationListener(Context context) {
        super(context);
        // params is reused for every call and holds only the orientation key.
        this.params = new HashMap(1);
        this.lastOrientation = 0;
        this.context = context;
        resolver = context.getContentResolver();
        // The observer must be created after context is set, because its field initializer reads
        // the outer context. Its callbacks run on App.HANDLER.
        observer = new RotationObserver(App.HANDLER);
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, observer);

    }

    @Override
    public void disable() {
        super.disable();
    }

    @Override
    public void enable() {
        super.enable();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Angles in the gaps between bands (30–59, 120–149, 210–239, 300–329) leave orientationID
        // at 0 and are ignored, so small wobbles near a boundary do not flip the value. Example:
        // 100 gives 4, and 45 gives 0.
        int orientationID = 0;
        if ((orientation >= 0 && orientation < 30) || (orientation >= 330 && orientation <= 360)) {//竖屏
            orientationID = 1;
        } else if (orientation >= 60 && orientation < 120) {//反向横屏
            orientationID = 4;
        } else if (orientation >= 150 && orientation < 210) {//反向竖屏
            orientationID = 2;
        } else if (orientation >= 240 && orientation < 300) {//横屏
            orientationID = 3;
        }
        // lastOrientation changes only when a call is actually sent. A change held back because
        // auto-rotate was off or the channel was null is sent on a later callback in the same band
        // once both conditions allow it.
        if (orientationID != 0 && lastOrientation != orientationID) {
            if (observer.rotationSetting != 0 && MethodChannelHolder.instance.channel != null) {
                params.put("orientation", orientationID);
                lastOrientation = orientationID;
                MethodChannelHolder.instance.channel.invokeMethod("orientationChanged", params);
            }
        }
    }

    // Tracks the system auto-rotate setting; orientation changes are only reported while it is on.
    public class RotationObserver extends ContentObserver {
        /**
         * Starts from the current setting, defaulting to 0 when the setting is absent.
         */
        public int rotationSetting = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

        public RotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // A change for another URI, or a null URI, leaves the cached value unchanged.
            if (Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION).equals(uri)) {
                rotationSetting = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            }
        }
    }
}
