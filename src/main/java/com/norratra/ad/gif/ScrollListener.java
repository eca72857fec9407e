/*
 * Declares lifecycle callbacks, plus an update that carries an enabled flag, double x and y values
 * and float dx and dy values.
 */
package com.norratra.ad.gif;

public interface ScrollListener {
    void onPause();

    void onStart();

    void onStop();

    void onUpdate(boolean enabled, double x, double y, float dx, float dy);
}
