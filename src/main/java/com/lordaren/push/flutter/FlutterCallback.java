/*
 * Callback that FlutterBridge locates on views and channels; it accepts status codes and exposes
 * an ElementController.
 */
package com.lordaren.push.flutter;

import com.lordaren.push.element.ElementController;

public interface FlutterCallback {

    void notifyStatus(int status);

    ElementController getController();
}
