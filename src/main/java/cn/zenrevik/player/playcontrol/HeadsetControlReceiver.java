/*
 * Turns headset and media-button broadcasts into player commands. A Bluetooth headset disconnect
 * with no wired headset plugged in pauses playback. A wired plug or becoming-noisy event,
 * debounced to one per 500 ms, pauses when no headset remains. A media-button press made outside a
 * call goes to handleKeyEvent, where the headset hook key counts short clicks and a delayed task
 * turns 1, 2 or 3+ clicks into play/pause, next or previous. Timing state lives in static fields,
 * so it persists across receiver instances.
 */
package cn.zenrevik.player.playcontrol;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.lordaren.push.audio.AudioPlayerPlugin;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.DeviceInfo;
import com.lordaren.push.util.Preconditions;

public class HeadsetControlReceiver extends BroadcastReceiver {
    /**
     * Time of the last handled plug or noisy event, used for the 500 ms debounce. It is zero until
     * the first such event.
     */
    public static long lastEventTime;
    /**
     * keyDownTime and keyHeld pair a hook press with its release, while lastClickTime and
     * clickCount group short clicks into one gesture.
     */
    public static long keyDownTime;
    public static long lastClickTime;
    public static boolean keyHeld;
    public static int clickCount;

    public TelephonyManager telephonyManager = null;

    @SuppressLint("NewApi")
    public static boolean isBluetoothHeadsetConnected() {
        // Each profile counts as connected unless it is fully disconnected, so a connecting or
        // disconnecting headset also counts. Any throw, such as from a null adapter on a device
        // without Bluetooth, leaves both values at zero and the method returns false. It also
        // returns false below Honeycomb.
        int a2dp = 0;
        int headset = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // 判断蓝牙耳机是否已经连接成功
            try {
                a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
                a2dp = a2dp != BluetoothProfile.STATE_DISCONNECTED ? 1 : 0;
                headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                headset = headset != BluetoothProfile.STATE_DISCONNECTED ? 1 : 0;
            } catch (Throwable e) {
            }
        }
        return a2dp == 1 || headset == 1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String logMessage = "onReceive:" + intent.getAction();
        if (intent == null) {
            return;
        }

        String intentAction = intent.getAction();

        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intentAction)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                if (!isWiredHeadsetPlugged(context)) {
                    pauseForUnplug();
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)
                || AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {
            final long eventTime = System.currentTimeMillis();
            // Example: events at 1000 and 1300 ms are 300 apart, so the second is dropped and
            // lastEventTime stays at 1000; a later event at 1600 is handled. An event not later
            // than the stored time, such as one after a clock change, is always handled.
            if (lastEventTime == 0) {
                lastEventTime = eventTime;
            } else {
                if (eventTime - lastEventTime < 500 && eventTime > lastEventTime)// 如果连续事件少于500毫秒，不处理
                {
                    return;
                }
                lastEventTime = eventTime;
            }

            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing state extra defaults to 4, which is not 1, so the event counts as
                // unplugged unless a Bluetooth headset is connected.
                boolean plugged = intent.getIntExtra("state", 4) == 1
                        || isBluetoothHeadsetConnected();

                if (plugged) {
                    // do nothing
                } else if (!plugged) {
                    pauseSafely();
                }

            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY
                    .equals(intentAction)) {
                pauseSafely();
            }

        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Buttons are ignored during a ringing or active call, and when no telephony service
            // exists.
            if (telephonyManager == null
                    || telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                return;
            }
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return;
            }
            handleKeyEvent(keyEvent);
        }

    }

    /***
     * 安全的暂停播放，任何异常不会导致程序crash
     */
    public final void pauseSafely() {
        try {
            pauseForUnplug();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pauseForUnplug() {
        // Marks the earphone as gone, then pauses the shared play control.
        DeviceInfo.IS_EARPHONE = false;
        ConfigManager2.getPlayControl().pause();
    }

    public final synchronized void handleKeyEvent(KeyEvent keyEvent) {
        Preconditions.checkState();
        int keycode = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        String logMessage = "onKey: " + keycode + ", action: "
                + (KeyEvent.ACTION_DOWN == action ? "Down" : "");

        long eventTime = keyEvent.getEventTime();

        switch (keycode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            // unify play / pause / next / previous actions
            if (action == KeyEvent.ACTION_DOWN) {
                // Repeated down events while the key is held keep the first press time, and an up
                // event with no recorded down is ignored.
                if (!keyHeld) {
                    keyDownTime = eventTime;
                    keyHeld = true;
                }
            } else if (action == KeyEvent.ACTION_UP) {
                if (!keyHeld) {
                    return;
                }

                keyHeld = false;

                long delta = eventTime - keyDownTime;
                // A press of at most 250 ms counts as a click. Example: down at 0 and up at 120 is
                // a click; if the last click was over 800 ms earlier, the count restarts at 1 and
                // a 900 ms task is scheduled. A second click released at 400 comes 280 ms after
                // the first, so the count becomes 2 and the task plays the next track.
                if (delta <= 250) { // 250 ms
                    if (eventTime - lastClickTime > 800) {
                        clickCount = 0;
                    }
                    clickCount++;

                    lastClickTime = eventTime;

                    if (clickCount == 1) {
                        // Only the first click schedules the task. Later clicks just raise the
                        // count that the task reads when it runs, and the task resets the count
                        // afterward.
                        TaskScheduler.runDelayed(CLICK_COUNT_DELAY, new TaskScheduler.Caller() {
                            @Override
                            public void call() {
                                if (getClickCount() > 2) {
                                    triggerPrevious(HeadsetControlReceiver.this);
                                } else if (getClickCount() == 2) {
                                    triggerNext(HeadsetControlReceiver.this);
                                } else if (getClickCount() == 1) {
                                    triggerPlayPause(HeadsetControlReceiver.this);
                                }

                                // clear
                                setClickCount(0);
                            }
                        });
                    }
                } else {
                    // A long press toggles playback at once. Zeroing the count also means any
                    // pending click task matches no branch, so that gesture does nothing more.
                    clickCount = 0;
                    lastClickTime = eventTime;
                    togglePlayPause();
                }
            }
            break;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                if (action == KeyEvent.ACTION_UP) {
                    // Only the key release acts, so each press sends one command.
                    togglePlayPause();
                }
            }
            break;

            case KeyEvent.KEYCODE_MEDIA_PLAY: {
                // The play and pause keys both toggle rather than force a particular state.
                if (action == KeyEvent.ACTION_UP) {
                    togglePlayPause();
                }
            }
            break;

            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                if (action == KeyEvent.ACTION_UP) {
                    togglePlayPause();
                }
            }
            break;

            case KeyEvent.KEYCODE_MEDIA_STOP: {
                if (action == KeyEvent.ACTION_UP) {
                    stopPlayback();
                }
            }
            break;
            case KeyEvent.KEYCODE_MEDIA_NEXT: {
                if (action == KeyEvent.ACTION_UP) {
                    playNext();
                }
            }
            break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                if (action == KeyEvent.ACTION_UP) {
                    playPrevious();
                }
            }
            break;

            default:
                break;
        }
    }


    public final boolean isWiredHeadsetPlugged(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }


    /**
     * The wait after the first click before the count is read. It is longer than the 800 ms gap
     * that restarts the count.
     */
    private static final int CLICK_COUNT_DELAY = 900;

    /**
     * Static helpers called from the delayed click task, using the receiver captured there.
     */
    public static void triggerPlayPause(HeadsetControlReceiver headsetControlReceiver) {
        headsetControlReceiver.togglePlayPause();
    }

    public static void triggerNext(HeadsetControlReceiver headsetControlReceiver) {
        headsetControlReceiver.playNext();
    }

    public static void triggerPrevious(HeadsetControlReceiver headsetControlReceiver) {
        headsetControlReceiver.playPrevious();
    }

    public static int getClickCount() {
        return clickCount;
    }

    /**
     * Returns the value just assigned.
     */
    public static int setClickCount(int count) {
        return clickCount = count;
    }


    public final void playNext() {
        AudioPlayerPlugin.INSTANCE.onClickNext();
    }

    public final void playPrevious() {
        AudioPlayerPlugin.INSTANCE.onClickPre();
    }

    public final void stopPlayback() {
        ConfigManager2.getPlayControl().stop();
    }

    /**
     * Any state other than PLAYING asks the play control to continue.
     */
    public final void togglePlayPause() {
        if (ConfigManager2.getPlayControl().getPlayStatus() == ConfigStore.PlayState.PLAYING) {
            ConfigManager2.getPlayControl().pause();
        } else {
            ConfigManager2.getPlayControl().canContinuePlay();
        }
    }

}
