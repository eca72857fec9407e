/*
 * Receives media-button, headset-plug, becoming-noisy and Bluetooth broadcasts, turns them into
 * playback calls on ScreenViewPlugin, and tracks whether an earphone is attached in the shared
 * DeviceInfo.IS_EARPHONE flag. Button presses go from onReceive to handleKeyEvent, where short
 * presses on a wired headset are counted into single, double and triple clicks by a delayed task.
 * Output-device changes arrive through the registered AudioDeviceCallback or, when it is not
 * registered, through Bluetooth connection broadcasts. Both paths save the old flag, update it,
 * and pass both values to onBluetoothDeviceChanged, which shows a toast, pauses on disconnect and
 * notifies app observers. Click and timing state lives in static fields that every instance
 * shares.
 */
package cn.zenrevik.player.playcontrol;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lordaren.push.app.AppManager;
import com.lordaren.push.audio.ScreenViewPlugin;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.observer.AppObserver;
import com.lordaren.push.util.DeviceInfo;
import com.lordaren.push.util.Preconditions;

public class MediaButtonReceiver extends BroadcastReceiver {

    /**
     * Refreshed from AudioManager before each media-button key is handled; the multi-click
     * counting in handleKeyEvent runs only when this is true.
     */
    public boolean isHeadsetPlugged;
    /**
     * Name of the last removed output device, kept so the delayed disconnectCallback can still
     * report it after the removal callback has returned.
     */
    public String deviceName = "";

    public static int lastKeyCode = -1;
    /**
     * Wall-clock time of the last headset-plug or becoming-noisy event that passed the 500 ms
     * debounce; 0 means no event has been accepted yet.
     */
    public static long lastHeadsetEventTime = 0;

    /**
     * Event time of the ACTION_DOWN that started the current press; isKeyPressed guards it so that
     * repeated DOWN events from a held key keep the first time.
     */
    public static long pressStartTime;
    /**
     * Event time of the last ACTION_UP, used to split presses into click series by the 800 ms gap.
     */
    public static long lastClickTime;
    /**
     * Short presses counted in the current series; the 900 ms task scheduled on the first press
     * reads it and then resets it.
     */
    public static int clickCount;
    public static boolean isKeyPressed;
    public static String bluetoothDeviceName;
    public static boolean isCallbackRegistered;
    /**
     * Once the privacy-consent check has passed, it is cached here. It is volatile because
     * onReceive can also run on the worker thread through dispatchReceive.
     */
    public static volatile boolean privacyAgreed;
    /**
     * Counts media-button intents that carry no key event on the debug path; only the second such
     * intent gets a synthetic key.
     */
    public static int mediaButtonCount;

    /**
     * Runs after the delay set in the pref sp_bluetooth_disconnect_time (500 ms if unset) once an
     * output device is removed. onAudioDevicesAdded cancels it first, so a device that comes back
     * within the delay never causes a disconnect or a pause.
     */
    public TaskScheduler.Task disconnectCallback = new TaskScheduler.Task() {

        @Override
        public void call() {
            // Keeps the old flag so onBluetoothDeviceChanged can tell whether this is a real
            // transition; if the flag was already false, observers are notified and nothing else
            // happens.
            boolean currentEarPhone = DeviceInfo.IS_EARPHONE;
            DeviceInfo.IS_EARPHONE = false;
            PushLog.info("MediaButtonReceiver", "蓝牙输出设备已断开且" +
                    FlutterPrefs.getIntWithFallback("sp_bluetooth_disconnect_time", 500L) + "ms时间内没重新连上");
            onBluetoothDeviceChanged(deviceName, currentEarPhone);
            setBluetoothName(null);
        }
    };

    public static void setBluetoothName(String name) {
        MediaButtonReceiver.bluetoothDeviceName = name;
    }

    private static int getClickCount() {
        return clickCount;
    }

    private static void setClickCount(int clickCount) {
        MediaButtonReceiver.clickCount = clickCount;
    }

    /**
     * Output-device listener. Wired headsets, USB headsets and Bluetooth A2DP sinks count as
     * earphones, and because of the break only the first such device in each array is handled.
     */
    public AudioDeviceCallback audioDeviceCallback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            super.onAudioDevicesAdded(addedDevices);
            PushLog.info("MediaButtonReceiver", "蓝牙设备消息onAudioDevicesAdded");
            if (addedDevices == null || addedDevices.length <= 0) {
                return;
            }
            for (AudioDeviceInfo device : addedDevices) {
                PushLog.info("MediaButtonReceiver", "蓝牙配对设备onAudioDevicesAdded deviceName:" + device.getProductName() + "  isSink:" + device.isSink() + " isSource:" + device.isSource() + " Type:" + device.getType());
                if ((device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) && device.isSink()) {
                    //输出设备
                    TaskScheduler.cancel(disconnectCallback);
                    // The old value is captured before the flag is forced to true. If a pending
                    // disconnect was just cancelled, the flag is still true, so the change handler
                    // only logs and notifies.
                    boolean currentEarPhone = DeviceInfo.IS_EARPHONE;
                    DeviceInfo.IS_EARPHONE = true;
                    // Stored in the static field so that getBluetoothName, the log and the toast
                    // below all see the new device.
                    setBluetoothName(device.getProductName().toString());
                    PushLog.info("MediaButtonReceiver", "蓝牙输出设备已连上：" + getBluetoothName() + " Type:" + device.getType());
                    onBluetoothDeviceChanged(getBluetoothName(), currentEarPhone);
                    break;
                }
            }
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            super.onAudioDevicesRemoved(removedDevices);
            PushLog.info("MediaButtonReceiver", "蓝牙设备消息onAudioDevicesRemoved");
            if (removedDevices == null || removedDevices.length <= 0) {
                return;
            }
            for (AudioDeviceInfo device : removedDevices) {
                PushLog.info("MediaButtonReceiver", "蓝牙配对设备onAudioDevicesRemoved deviceName:" + device.getProductName() + "  isSink:" + device.isSink() + " isSource:" + device.isSource() + " Type:" + device.getType());
                if ((device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) && device.isSink()) {
                    //输出设备
                    deviceName = device.getProductName().toString();
                    PushLog.info("MediaButtonReceiver", "蓝牙输出设备已断开 执行Timer：" + deviceName + " Type: " + device.getType());
                    // The timer restarts on each removal, so the delay counts from the latest
                    // removal and only that device's name is reported. Example: removals at 0 ms
                    // and 300 ms lead to one disconnect at 800 ms, with the second device's name.
                    TaskScheduler.cancel(disconnectCallback);
                    TaskScheduler.postDelayed(FlutterPrefs.getIntWithFallback("sp_bluetooth_disconnect_time", 500L), disconnectCallback);
                    break;
                }
            }
        }

    };

    /**
     * Scans the current outputs and returns the first wired headset, USB headset or A2DP device,
     * storing its product name as the Bluetooth name as a side effect; returns null when the list
     * is empty or nothing matches.
     */
    public static AudioDeviceInfo findBluetoothOutputDevice() {
        AudioManager audioManager = (AudioManager) AppManager.getApplication().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        if (audioDeviceInfos == null || audioDeviceInfos.length <= 0) {
            return null;
        }
        for (AudioDeviceInfo device :
                audioDeviceInfos) {
            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                    || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                    || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                //输出设备
                setBluetoothName(device.getProductName().toString());
                return device;
            }
        }
        return null;
    }

    public static String getBluetoothName() {
        return bluetoothDeviceName;
    }

    /**
     * Builds the filter for media-button, headset-plug, becoming-noisy and Bluetooth adapter
     * broadcasts. Maximum priority puts this receiver first for ordered broadcasts, so the
     * abortBroadcast calls can keep them from lower-priority receivers.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        // 蓝牙监听
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        //监听蓝牙开关状态
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.setPriority(Integer.MAX_VALUE);
        return filter;
    }

    /**
     * 检测是否使用蓝牙
     */
    @SuppressLint("NewApi")
    public static boolean isBluetoothConnected() {
        // getDefaultAdapter returns null on hardware without Bluetooth. The exception that follows
        // is caught along with any other, such as a missing permission, and leaves both flags
        // false.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean a2dpConnection = false;
        boolean headsetConnection = false;
        try {
            //获取蓝牙A2DP耳机的连接状态
            int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
            //获取蓝牙HEADSET耳机的连接状态
            int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            PushLog.info("MediaButtonReceiver", "Bluetooth.A2DP=" + a2dp + " Bluetooth.HEADSET=" + headset);
            a2dpConnection = (a2dp == BluetoothProfile.STATE_CONNECTED);
            headsetConnection = (headset == BluetoothProfile.STATE_CONNECTED);
        } catch (Throwable tt) {
        }
        // True if either the A2DP (media) or the HEADSET (call) profile reports STATE_CONNECTED.
        return (a2dpConnection || headsetConnection);
    }

    /**
     * Treats both ringing and off-hook as being in a call. Returns false when there is no
     * telephony service.
     */
    public static boolean isInCall() {
        Context app = AppManager.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int callState = tm.getCallState();
        if (callState == TelephonyManager.CALL_STATE_RINGING
                || callState == TelephonyManager.CALL_STATE_OFFHOOK) {
            return true;
        }
        return false;
    }

    public static boolean isCallbackRegistered() {
        return isCallbackRegistered;
    }


    /**
     * Only logs; connecting a device never starts playback.
     */
    public final void onHeadsetConnected(String from) {
        PushLog.info("MediaButtonReceiver", "耳机/蓝牙设备连上from:" + from);
    }

    /**
     * A null handler delivers the callbacks on the main looper. The static flag tells onReceive to
     * leave Bluetooth connection broadcasts to the callback, so the same change is not handled
     * twice.
     */
    public void registerAudioDeviceCallback() {
        if (audioDeviceCallback != null) {
            AudioManager audioManager = (AudioManager) AppManager.getApplication().getSystemService(Context.AUDIO_SERVICE);
            audioManager.registerAudioDeviceCallback(audioDeviceCallback, null);
            isCallbackRegistered = true;
        } else {
            isCallbackRegistered = false;
        }
    }

    /**
     * Uses the application context, so a toast can be shown from a receiver without an activity.
     */
    public final void showToast(String msg) {
        Context app = AppManager.getApplication();
        Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the flag even when there was nothing to unregister, so the broadcast path takes over
     * again.
     */
    public void unregisterAudioDeviceCallback() {
        if (audioDeviceCallback != null) {
            AudioManager audioManager = (AudioManager) AppManager.getApplication().getSystemService(Context.AUDIO_SERVICE);
            audioManager.unregisterAudioDeviceCallback(audioDeviceCallback);
        }
        isCallbackRegistered = false;
    }

    /**
     * Synchronized on the instance. The delayed click task runs later, outside this lock, and
     * reads the static count.
     */
    public final synchronized void handleKeyEvent(KeyEvent event) {
        Preconditions.checkState();
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        PushLog.info("MediaButtonReceiver", "onKey: " + keyCode + ", action: " + ((action == KeyEvent.ACTION_DOWN) ? "Down" : "Up"));
        long eventTime = event.getEventTime();
        lastKeyCode = keyCode;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // 单击，双击，三击
                if (isHeadsetPlugged) {
                    // Click counting runs only with a wired headset plugged in; any other source
                    // uses the plain toggle in the else branch.
                    if (action == KeyEvent.ACTION_DOWN) {
                        // Only the first DOWN of a held key records the start time.
                        if (!isKeyPressed) {
                            pressStartTime = eventTime;
                            isKeyPressed = true;
                        }
                    } else if (action == KeyEvent.ACTION_UP) {
                        // An UP with no matching DOWN is dropped.
                        if (!isKeyPressed) {
                            break;
                        }
                        isKeyPressed = false;
                        // A press held longer than 250 ms toggles at once and resets the count.
                        // Any click task still pending then reads zero and does nothing beyond
                        // resetting.
                        if (eventTime - pressStartTime > 250) {
                            PushLog.info("MediaButtonReceiver", "1 common click");
                            clickCount = 0;
                            lastClickTime = eventTime;
                            togglePlayPause();
                        } else {
                            // A gap of more than 800 ms since the last UP starts a new series.
                            // Example: UPs at 1000 and 1400 give a count of 2; a further UP at
                            // 2500 would start again at 1.
                            if (eventTime - lastClickTime > 800) {
                                setClickCount(0);
                            }
                            setClickCount(getClickCount() + 1);
                            PushLog.info("MediaButtonReceiver", "ACTION_UP,quick press count：" + getClickCount());
                            lastClickTime = eventTime;
                            // Only the first click of a series schedules the decision, 900 ms
                            // after it; later clicks just raise the count that the task will read.
                            // Example: UPs at 0, 300 and 600 leave a count of 3 at 900 ms, so
                            // playPrevious runs. Two UPs give playNext, and one gives
                            // togglePlayPause.
                            if (getClickCount() == 1) {
                                TaskScheduler.postDelayed(900, new TaskScheduler.Task() {
                                    @Override
                                    public void call() {
                                        if (getClickCount() > 2) {
                                            PushLog.info("MediaButtonReceiver", "three click");
                                            playPrevious();
                                        } else if (getClickCount() == 2) {
                                            PushLog.info("MediaButtonReceiver", "double click");
                                            playNext();
                                        } else if (getClickCount() == 1) {
                                            PushLog.info("MediaButtonReceiver", "common click");
                                            togglePlayPause();
                                        }
                                        // Reset here so the next press starts a new series.
                                        setClickCount(0);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Without a wired headset, every release toggles at once, with no click
                    // counting.
                    if (action == KeyEvent.ACTION_UP) {
                        togglePlayPause();
                    }
                }
                break;
            // The remaining keys act only on release, so each press fires once.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (action == KeyEvent.ACTION_UP) {
                    stop();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (action == KeyEvent.ACTION_UP) {
                    playNext();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (action == KeyEvent.ACTION_UP) {
                    playPrevious();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (action == KeyEvent.ACTION_UP) {
                    play();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (action == KeyEvent.ACTION_UP) {
                    pause();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for every filtered broadcast, and re-entered from the worker thread by
     * dispatchReceive. After the consent and debug checks, the action picks one branch; an action
     * that matches none falls through and does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Consent is read from prefs until it is seen as true once and then cached. Until then,
        // every broadcast is ignored.
        if (!privacyAgreed) {
            if (!FlutterPrefs.getBoolean2("agreeAcp")) {
                PushLog.error("MediaButtonReceiver", "没有同意隐私政策");
                return;
            }
            privacyAgreed = true;
        }
        String action = intent.getAction();
        // In debug builds, while the app is not paused, the pref arRemoteOnClickPlayActionEnable
        // (default true) can switch off all handling here.
        if (AppManager.isDebug() && (!AppManager.isPaused)) {
            if (!FlutterPrefs.getBooleanWithDefault("arRemoteOnClickPlayActionEnable", true)) {
                return;
            }
            AppManager.dispatchStateChange(false, "mediaButton");
        }

        // Debug-only path for media buttons received off the worker thread. A null event or a
        // key-down is handed to the worker thread; there isOnWorkerThread is true, so this block
        // is skipped when onReceive runs again.
        if (!ConfigManager2.isOnWorkerThread() && AppManager.isDebug()
                && Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            final boolean bad = event == null;
            if (bad || event.getAction() == KeyEvent.ACTION_DOWN) {
                // 第二次收到不带按键的广播时，补一个播放键事件
                if (bad && ++mediaButtonCount == 2) {
                    event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);
                    intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
                }
                // 走异步线程处理
                boolean finalBad = event != null;
                // finalBad is true when an event exists, so dispatchReceive re-enters onReceive
                // only for intents that carry a key. Intents with a null event and no synthetic
                // key stop here.
                ConfigManager2.runAsync(() -> dispatchReceive(finalBad, context, intent));
                return;
            }
        }

        PushLog.info("MediaButtonReceiver", "onReceive:" + action);
        if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // Broadcast fallback for Bluetooth connection changes, used only when the device
            // callback is not registered.
            if (!isCallbackRegistered()) {
                final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                boolean currentEarPhone = DeviceInfo.IS_EARPHONE;
                boolean isEarPhoneOn = false;

                try {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    isEarPhoneOn = audioManager.isWiredHeadsetOn();
                } catch (Exception e) {
                }
                boolean isBluetooth = isBluetoothConnected();
                // Recomputed from both the wired state and Bluetooth, so a Bluetooth change does
                // not clear the flag while a wired headset is still plugged in.
                DeviceInfo.IS_EARPHONE = isEarPhoneOn || isBluetooth;
                PushLog.info("MediaButtonReceiver", "oldEarPhone:" + currentEarPhone + " DeviceInfo.IS_EARPHONE:" + DeviceInfo.IS_EARPHONE + " isEarPhoneOn:" + isEarPhoneOn + " isBluetooth:" + isBluetooth + " connectState:" + state);
                onBluetoothDeviceChanged(bluetoothDevice != null ? bluetoothDevice.getName() : "", currentEarPhone);
            }
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action) || AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            //多重检查插拔并防抖动
            long now = System.currentTimeMillis();
            // Debounce: an event less than 500 ms after the last accepted one is dropped without
            // moving the stored time. Example: after an event accepted at 1000, one at 1300 is
            // dropped and one at 1600 is accepted. If the clock went backwards, the event is
            // accepted.
            if (lastHeadsetEventTime == 0) {
                lastHeadsetEventTime = now;
            } else if ((now - lastHeadsetEventTime) < 500 && now > lastHeadsetEventTime) {
                return;
            } else {
                lastHeadsetEventTime = now;
            }
            boolean hasHeadset;
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // Any state other than 1, including the fallback used when the extra is missing,
                // means unplugged. A connected Bluetooth output can still make hasHeadset true.
                int state = intent.getIntExtra("state", 4);
                hasHeadset = state == 1;
                if (!hasHeadset) {
                    if (isBluetoothConnected()) {
                        hasHeadset = findBluetoothOutputDevice() != null;
                        PushLog.info("MediaButtonReceiver", "getBlueDevice state:" + (hasHeadset ? 1 : 0));
                    }
                }
                boolean lastState = DeviceInfo.IS_EARPHONE;
                PushLog.info("MediaButtonReceiver", "耳机已插入 intentAction," + action + " state " + (hasHeadset ? 1 : 0) + " lastState " + (lastState ? 1 : 0));
                // Returns when the state did not change: plugged in while the flag is already
                // true, or unplugged while it is already false.
                if ((hasHeadset ? lastState : !lastState)) {
                    return;
                }
                DeviceInfo.IS_EARPHONE = hasHeadset;

                if (hasHeadset) {
                    showToast("耳机已插入");
                    onHeadsetConnected("ACTION_HEADSET_PLUG");
                } else {
                    showToast("耳机/蓝牙设备已断开");
                    onHeadsetOff("ACTION_HEADSET_PLUG");
                }
            } else {
                // Becoming-noisy matters only if an earphone was recorded; in that case it clears
                // the flag and pauses.
                if ((!DeviceInfo.IS_EARPHONE)) {
                    PushLog.info("MediaButtonReceiver", "耳机拔出判断" + DeviceInfo.IS_EARPHONE + ",blueHeadset:" + isBluetoothConnected());
                    return;
                }
                showToast("耳机/蓝牙设备已断开");
                DeviceInfo.IS_EARPHONE = false;
                onHeadsetOff("ACTION_AUDIO_BECOMING_NOISY");
            }

        } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // Media buttons are ignored while a call is ringing or active.
            if (isInCall()) {
                return;
            }
            try {
                // Stops an ordered or sticky media-button broadcast from reaching lower-priority
                // receivers; any error from these calls is ignored.
                if (isOrderedBroadcast() || isInitialStickyBroadcast()) {
                    abortBroadcast();
                }
            } catch (Throwable ignore) {
            }
            final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }
            // Refreshed on each press, so a headset unplugged between presses changes the click
            // mode at once.
            isHeadsetPlugged = isWiredHeadsetOn(context);
            handleKeyEvent(event);

        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // Taken only when the device callback is not registered, so the flag is not set by
            // both paths.
            if (!isCallbackRegistered()) {
                DeviceInfo.IS_EARPHONE = true;
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            //蓝牙开关状态监听
            TaskScheduler.notifyObservers(EventKey.OBSERVER_APP, new TaskScheduler.ObserverTask<AppObserver>() {
                @Override
                public void call() {
                    if (this.ob != null) {
                        ((AppObserver) this.ob).onBluetoothChanged();
                    }
                }
            });
        }
    }

    public final void stop() {
        ScreenViewPlugin.instance.stopMusicService();
    }

    /**
     * playNext, play and playPrevious do nothing during a call; stop and pause always go through.
     */
    public final void playNext() {
        if (isInCall()) {
            return;
        }
        ScreenViewPlugin.instance.startMusicService();
    }

    public final void pause() {
        ScreenViewPlugin.instance.stopMusicServiceCompat();
    }

    public final void play() {
        if (isInCall()) {
            return;
        }
        ScreenViewPlugin.instance.stopDeskLyric();
    }

    /**
     * Both branches call resumeMusicService; the in-call check applies only when the stored play
     * state is not PLAYING.
     */
    public final void togglePlayPause() {
        if (ConfigManager2.getInstance().getPlayState() == ConfigStore.PlayState.PLAYING) {
            ScreenViewPlugin.instance.resumeMusicService();

        } else {
            if (isInCall()) {
                return;
            }
            ScreenViewPlugin.instance.resumeMusicService();
        }
    }

    public final void playPrevious() {
        if (isInCall()) {
            return;
        }
        ScreenViewPlugin.instance.startDeskLyric();
    }

    /**
     * Callers must set DeviceInfo.IS_EARPHONE to the new value first and pass the previous one. A
     * change to true shows a toast and logs, a change to false shows a toast and pauses, and no
     * change only logs. Observers are notified in every case.
     */
    public void onBluetoothDeviceChanged(String deviceName, boolean currentEarPhone) {
        if (DeviceInfo.IS_EARPHONE != currentEarPhone) {
            if (DeviceInfo.IS_EARPHONE) {
                //蓝牙设备连接
                showToast("蓝牙设备已连接:" + deviceName);
                onHeadsetConnected("handleBluetoothDeviceChanged " + deviceName);
            } else {
                //蓝牙设备已断开
                showToast("蓝牙设备已断开:" + deviceName);
                onHeadsetOff("handleBluetoothDeviceChanged " + deviceName);
            }
        } else {
            PushLog.info("MediaButtonReceiver", "handleBluetoothDeviceChanged 无播控处理：" + deviceName + " oldEarPhone:" + currentEarPhone + " curEarPhone:" + DeviceInfo.IS_EARPHONE);
        }
        TaskScheduler.notifyObservers(EventKey.OBSERVER_APP, new TaskScheduler.ObserverTask<AppObserver>() {
            @Override
            public void call() {
                if (this.ob != null) {
                    ((AppObserver) this.ob).onBluetoothChanged();
                }
            }
        });

        // Aborts the Bluetooth broadcast that carried this change, if it was ordered or sticky;
        // any error is ignored.
        try {
            if ((isOrderedBroadcast() || isInitialStickyBroadcast())) {
                abortBroadcast();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Reports wired headsets only, so Bluetooth buttons take the single-toggle path in
     * handleKeyEvent.
     */
    public final boolean isWiredHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Runs on the worker thread and drops the intent when finalBad is false.
     */
    public final void dispatchReceive(boolean finalBad, Context context, Intent intent) {
        if (finalBad) {
            onReceive(context, intent);
        }
    }

    /**
     * Each disconnect path ends here; errors from pausing are printed and not thrown.
     */
    public final void onHeadsetOff(String from) {
        try {
            PushLog.info("MediaButtonReceiver", "耳机/蓝牙设备断开 onHeadSetOff Pause from:" + from);
            pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
