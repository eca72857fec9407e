/*
 * Contract for a holder of one floating banner: tied to an activity's lifecycle, checked for
 * availability, then shown, refreshed and dismissed.
 */
package com.lordaren.push.banner;

import android.app.Activity;

import com.lordaren.push.push.handler.notification.simulation.FloatingViewData;

public interface FloatingViewHost {
    void attach(Activity activity);

    boolean remove();

    boolean isAvailable();

    boolean addView(FloatingViewData data);

    void updateData(FloatingViewData data);

    void dismiss();

    void detach(Activity activity);
}
