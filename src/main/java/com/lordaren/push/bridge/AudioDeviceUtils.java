/*
 * Reports whether wired/USB or Bluetooth audio devices are present by scanning the device list
 * from the system AudioManager. Each check queries the service anew, so no state is kept between
 * calls. getOutputStates runs both checks and packs the results into a map with fixed keys.
 */
package com.lordaren.push.bridge;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.HashMap;

public class AudioDeviceUtils {
    /**
     * Returns 1 at the first A2DP or SCO Bluetooth device and 0 otherwise. GET_DEVICES_ALL lists
     * input devices as well as outputs, so a Bluetooth microphone alone also yields 1.
     */
    public static int hasBluetoothOutput(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);

        for (AudioDeviceInfo deviceInfo : deviceInfos) {
            int type = deviceInfo.getType();
            if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Key 0 holds the wired result and key 1 the Bluetooth result. Each value is true when the
     * matching int check returns 1.
     */
    public static HashMap<Integer, Boolean> getOutputStates(Context context) {
        HashMap<Integer, Boolean> deviceStates = new HashMap<>();
        deviceStates.put(0, AudioDeviceUtils.hasWiredOutput(context) == 1);
        deviceStates.put(1, AudioDeviceUtils.hasBluetoothOutput(context) == 1);
        return deviceStates;
    }

    /**
     * USB headsets and generic USB audio devices count as wired output, so a USB audio interface
     * also yields 1.
     */
    public static int hasWiredOutput(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);

        for (AudioDeviceInfo deviceInfo : deviceInfos) {
            int type = deviceInfo.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return 1;
            }
            if (type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                return 1;
            }
        }

        return 0;
    }
}
