/*
 * Supplies a yes-or-no answer that PushManager.init hands on to SdkCore.
 */
package com.lordaren.push.config;

public interface BooleanCallback {

  boolean isEnabled();
}
