/*
 * Turns headset, Bluetooth and media-button broadcasts into media commands, each sent through
 * Flowz as a named event with an empty JSON payload. register listens for these broadcasts and
 * claims media buttons through AudioManager, and unregister undoes both. onReceive pauses playback
 * when an audio output goes away and passes media-button key events to handleKeyEvent.
 * handleKeyEvent counts short presses of the headset hook button and, after a quiet delay, maps
 * one, two, or three or more presses to play/pause, next and previous. The click and debounce
 * state is static, so every instance shares it.
 */
package cn.obretor.bodian;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.blankj.utilcode.util.Utils;

import event.bridge.core.Flowz;

import org.jetbrains.annotations.NotNull;

public class HeadsetControlReceiver extends BroadcastReceiver {
    public AudioManager audioManager;
    public ComponentName componentName;

    public TelephonyManager telephonyManager = null;
    /**
     * Shared handler whose pending callbacks are cleared on each new short press, so only the last
     * press of a burst schedules the dispatch.
     */
    public static Handler handler = new Handler();
    /**
     * Time of the last plug or becoming-noisy broadcast that was acted on. Zero means none yet; it
     * is used to drop repeats within 500 ms.
     */
    public static long  lastEventTime = 0;

    /**
     * lastClickTime is the event time of the last short press, clickCount is the number of presses
     * in the current burst, firstPressTime is the down time of the press in progress, and
     * isKeyDown records a down that has not yet had its up.
     */
    public static long lastClickTime = 0L;
    public static int clickCount = 0;
    public static long firstPressTime;
    public static boolean isKeyDown = false;

    public static void nextTrack(HeadsetControlReceiver headsetControlReceiver) {
        headsetControlReceiver.skipNext();
    }

    /**
     * Returns the value it was given; the delayed dispatch calls it to reset the count.
     */
    public static int setClickCount(int clickCount) {
        HeadsetControlReceiver.clickCount = clickCount;
        return clickCount;
    }

    public static void togglePlayPause(HeadsetControlReceiver headsetControlReceiver) {
        headsetControlReceiver.playPause();
    }

    public static void previousTrack(HeadsetControlReceiver headsetControlReceiver) {
        headsetControlReceiver.skipPrevious();
    }

    public static int getClickCount() {
        return HeadsetControlReceiver.clickCount;

    }

    /**
     * Each command is a Flowz event named for the action, with an empty JSON object as payload and
     * null as the last argument.
     */
    public final void skipNext() {
        Flowz.send("MediaNext", "{}", null);
    }

    public final void skipPrevious() {
        Flowz.send("MediaPrev", "{}", null);
    }

    public final void playPause() {
        Flowz.send("MediaPlayPause", "{}", null);
    }


    public final void pause() {
        Flowz.send("MediaPause", "{}", null);
    }

    public final void stop() {
        Flowz.send("MediaStop", "{}", null);
    }

    /**
     * Uses the given context's AudioManager rather than the field set by register, so it works
     * even before register has run.
     */
    public final boolean isWiredHeadsetConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Maximum priority places this receiver ahead of lower-priority ones for ordered broadcasts
     * such as media buttons.
     */
    public IntentFilter createIntentFilter() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        iFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        iFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        iFilter.setPriority(Integer.MAX_VALUE);
        return iFilter;
    }

    /**
     * Wraps pause so that a failure while sending is printed rather than thrown out of onReceive.
     */
    public final void pauseQuietly() {
        try {
            this.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run before unregister, because it sets audioManager and componentName, which unregister
     * uses.
     */
    public void register() {
        Utils.getApp().registerReceiver(this, createIntentFilter());
        audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        componentName = new ComponentName(Utils.getApp().getPackageName(), HeadsetControlReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(this.componentName);
    }

    /**
     * Exceptions from either call, such as a null audioManager when register never ran, are
     * printed and swallowed.
     */
    public void unregister() {
        try {
            this.audioManager.unregisterMediaButtonEventReceiver(this.componentName);
            Utils.getApp().unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String logMessage = "onReceive2:" + intent.getAction();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Bluetooth headset state 0 means disconnected. Playback pauses only if no wired headset
        // remains, so audio keeps playing through a plugged-in wire.
        if(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)){
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            if(state==0&& !isWiredHeadsetConnected(context)){
                this.pause();
            }
        }
        else if(!intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) && !AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                telephonyManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                // Buttons are ignored while a call rings or is active, which leaves the hook
                // button to the phone.
                if (telephonyManager == null || telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    return;
                }
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event == null) {
                    return;
                }
                handleKeyEvent(event);
            }
        } else {
            // A plug or noisy broadcast within 500 ms of the last accepted one is dropped, so an
            // unplug that fires both broadcasts pauses only once. If the clock went backwards, the
            // event is accepted.
            long currentTime = System.currentTimeMillis();
            if(HeadsetControlReceiver.lastEventTime == 0){
                HeadsetControlReceiver.lastEventTime = currentTime;
            }
            else if(currentTime-HeadsetControlReceiver.lastEventTime<500 && currentTime>HeadsetControlReceiver.lastEventTime){
                return;
            }
            HeadsetControlReceiver.lastEventTime = currentTime;

            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // State 0 means unplugged. A missing extra defaults to 4, which matches neither
                // branch, so nothing happens.
                int state = intent.getIntExtra("state", 4);
                if (state == 1) {
                } else if (state == 0) {
                    this.pauseQuietly();
                }

            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                this.pauseQuietly();
            }
        }
    }

    /**
     * 处理媒体按键事件
     */
    public final synchronized void handleKeyEvent(@NotNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        String logMessage = "onKey: " + keyCode + ", action: " + (action == KeyEvent.ACTION_DOWN ? "Down" : "Up");

        // Uses the key event's own timestamps, so durations measure press timing rather than
        // delivery delay.
        long eventTime = event.getEventTime();
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
                // 只在松开时触发单击操作，避免和长按等事件冲突
                if (action == KeyEvent.ACTION_DOWN) {
                    if (!isKeyDown) {
                        firstPressTime = eventTime;
                        isKeyDown = true;
                    }

                } else if (action == KeyEvent.ACTION_UP) {
                    // 如果没有先收到DOWN，忽略此UP（避免直接UP的非常规序列）
                    if (!isKeyDown) return;
                    isKeyDown = false;

                    // Example: a down at 1000 and an up at 1180 gives 180 ms, a short press. An up
                    // at 1400 gives 400 ms, a long press that toggles play/pause at once.
                    long duration = eventTime - firstPressTime;
                    // 判定为“点击”（短按），才用于多击检测
                    if (duration <= 250L) {

                        // 多击检测
                        if (eventTime - lastClickTime > 800L) {
                            clickCount = 0; // 已经过了多击窗口，重置计数
                        }
                        clickCount++;
                        lastClickTime = eventTime;

                        // Each short press replaces the pending dispatch with a new one 900 ms
                        // later. Presses at 0, 300 and 600 ms give a count of 3 and a single
                        // previousTrack call at 1500 ms.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(
                                () -> {
                                    if (getClickCount() > 2) previousTrack(this);
                                    else if (getClickCount() == 2) nextTrack(this);
                                    else if (getClickCount() == 1) togglePlayPause(this);
                                    setClickCount(0);
                                },
                                900);

                    } else {
                        // 长按：直接触发长按动作，同时重置多击相关状态
                        clickCount = 0;
                        // A dispatch still pending from earlier short presses then sees a count of
                        // 0 and does nothing.
                        lastClickTime = eventTime;
                        playPause();
                    }
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // These keys act on release only, so one press sends one command. PLAY and PAUSE
                // are both mapped to the toggle.
                if (action == KeyEvent.ACTION_UP) {
                    skipNext();
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (action == KeyEvent.ACTION_UP) {
                    skipPrevious();
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (action == KeyEvent.ACTION_UP) {
                    playPause();
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (action == KeyEvent.ACTION_UP) {
                    stop();
                }
                break;
        }
    }
}
