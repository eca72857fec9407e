package com.lordaren.push.util;

/**
 * Audio output state of the device as the media button receiver tracks it.
 */
public final class DeviceInfo {

    /** True while a wired, USB or Bluetooth headset is the audio output. */
    public static volatile boolean IS_EARPHONE = false;

    private DeviceInfo() {
    }
}
