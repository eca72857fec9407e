/*
 * Connects a web page's JavaScript calls, under the service name "cnyService", to a
 * BaseInteractiveTask. handleAction dispatches each action: some only store a callback id or set
 * the started and ready flags, while others forward clicks, mute changes, finish and close to the
 * task or report the time elapsed since construction. The native side later answers the stored
 * ids. notifyStartWithItem replies to the onStart id only after both "onStart" and "ready" have
 * arrived, and otherwise falls back to a click on the task. Audio focus follows play, mute and
 * finish, but the audio manager exists only after "playerPlay", so focus calls made before that do
 * nothing.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.base;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.util.ViewHelper;
import com.qq.e.comm.plugin.webview.tangram.BridgeResponse;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.plugin.webview.unjs.handler.AbsJsServiceHandler;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class InteractiveLoader extends AbsJsServiceHandler {

    /**
     * Receives every forwarded page event; when null, handleAction answers nothing past its
     * parameter check.
     */
    private BaseInteractiveTask player;

    /**
     * Volatile, so flags set while handling bridge calls are visible to whichever thread later
     * calls notifyStartWithItem.
     */
    private volatile boolean started; //开始播放标识 onStart
    private volatile boolean ready;   //播放准备标识 ready

    /**
     * Each id is null until the page sends the matching action, and a repeated action overwrites
     * it with the newer id.
     */
    private String startCallbackId, foregroundCallbackId, backgroundCallbackId, pauseCallbackId, resumeCallbackId; //各前端事件的回调标识

    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;
    private long createTime; //创建时间，用于统计ready、start和transitStart的耗时

    public InteractiveLoader(BaseInteractiveTask p) {
        super();
        player = p;
        createTime = System.currentTimeMillis();
    }

    /**
     * A null shake item means neither shake_item nor long_press_item is added to the start
     * payload.
     */
    public boolean notifyStart(IInnerWebViewExt webView, View shakeView) {
        return notifyStartWithItem(webView, null, shakeView);
    }

    /**
     * Returns false when the page never subscribed or no bridge exists; otherwise it sends code 0
     * with an empty payload.
     */
    public boolean notifyAppEnterForeground(IInnerWebViewExt webView) {
        if (TextUtils.isEmpty(foregroundCallbackId)) {
            return false;
        }
        if (webView != null && webView.getBridge() != null) {
            webView.getBridge().callback(foregroundCallbackId, 0, "", 0);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public String getServiceName() {
        return "cnyService";
    }

    @Override
    public BridgeResponse<String> handleAction(final UnJsBridge bridge, View webView, String hostUrl, String action, String param, String callbackId) {
        // The error goes to callbackId even when that id is itself the empty value.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(param) || TextUtils.isEmpty(callbackId)) {
            bridge.callback(callbackId, 1, "Params Empty !", 1);
            GDTLogger.e("WAJsHandler: " + action + ": Params Empty !");
            return new BridgeResponse<>(null);
        }

        // Without a task nothing can be dispatched, and the page receives no callback at all.
        if (player == null) {
            GDTLogger.e("WAJsHandler: player is Empty !");
            return new BridgeResponse<>(null);
        }

        GDTLogger.i("WAJsHandler: ://action=" + action + "//param=" + param + "//callbackId=" + callbackId);
        // Not answered now; the id is kept so notifyStartWithItem can reply once the native side
        // decides to start.
        if ("onStart".equals(action)) {
            this.started = true;
            this.startCallbackId = callbackId;
        } else if ("ready".equals(action)) {
            ready = true;
            // All three delays are measured from construction: a "ready" arriving 1200 ms after
            // the constructor reports 1200.
            long readyDelay = System.currentTimeMillis() - createTime;
            player.reportReady(readyDelay);
        } else if ("start".equals(action)) {
            long startDelay = System.currentTimeMillis() - createTime;
            player.reportStart(startDelay);
        } else if ("action".equals(action)) {
            try {
                JSONObject json = new JSONObject(param);
                String type = json.optString("type");
                if ("click".equals(type)) {
                    player.performClick(true);
                } else if ("muted".equals(type)) {
                    GDTLogger.i("WAJsHandler: muted");
                    player.onMuted();
                    tryAbandonAudioFocus();
                } else if ("unmuted".equals(type)) {
                    GDTLogger.i("WAJsHandler: unmuted");
                    player.onUnmuted();
                    tryRequestAudioFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("playerPlay".equals(action)) {
            player.onPlayerPlay();
            // The first "playerPlay" creates the audio manager, so the bridge must pass a non-null
            // view here. Focus is taken only if the task reports sound on.
            initAudioManager(webView.getContext());
            if (player.isSoundOn()) {
                tryRequestAudioFocus();
            }
        } else if ("finish".equals(action)) {
            player.finish(param);
            // Focus is released between finish and onComplete, so the task completes without
            // holding audio focus.
            tryAbandonAudioFocus();
            player.onComplete();
        } else if ("close".equals(action)) {
            player.onClose();
            // A page-side close is reported to the task both as a close and as error -4.
            player.onError(-4, "web load exception with callback close");
        } else if ("endingCardShow".equals(action)) {
            GDTLogger.i("WAJsHandler: endingCardShow");
            player.onEndingCardShow();
        } else if ("onInstancePause".equals(action)) {
            // These four actions only subscribe the page, and the stored ids are answered later by
            // the native side. Unmatched actions fall through to the empty response.
            pauseCallbackId = callbackId;
        } else if ("onInstanceResume".equals(action)) {
            resumeCallbackId = callbackId;
        } else if ("onAppEnterBackground".equals(action)) {
            backgroundCallbackId = callbackId;
        } else if ("onAppEnterForeground".equals(action)) {
            foregroundCallbackId = callbackId;
        } else if ("transitStart".equals(action)) {
            long transitDuration = System.currentTimeMillis() - createTime;
            player.reportTransitStart(transitDuration);
        }
        return new BridgeResponse<>(null);
    }

    /**
     * The checks run in order: started, then ready, then bridge present. Each failure reports its
     * own reason, clicks the task as a fallback and returns false. On success the shaking view is
     * hidden, the easter egg is shown, the stored onStart id is answered and the task is told.
     */
    public boolean notifyStartWithItem(IInnerWebViewExt webView, JSONObject shakeItem, View shakingView) {

        GDTLogger.i("WAJsHandler: notifyStart webView =" + webView);
        if (!started) {
            GDTLogger.e("WAJsHandler: notifyStart, webLoad not onStart");
            player.reportNotStarted();
            player.performClick(true);
            return false;
        }
        if (!ready) {
            GDTLogger.e("WAJsHandler: notifyStart, webLoad not ready");
            player.reportNotReady();
            player.performClick(true);
            return false;
        }
        if (webView != null && webView.getBridge() != null) {
            if (shakingView != null) {
                GDTLogger.i("WAJsHandler: notifyStart, hide shakingView");
                shakingView.setVisibility(View.GONE);
                // With the default 27, API 27 both hides and detaches the view, while API 28 only
                // hides it.
                if (Build.VERSION.SDK_INT <= SwitchConfig.getInteger("removeInteractViewOnStartEasterEggAboveAPI", 27)) {
                    GDTLogger.i("WAJsHandler: notifyStart, need remove interact view by wuji");
                    ViewHelper.removeFromParent(shakingView);
                }
            }
            player.showEasterEgg();
            /**
             * 默认参数
             */
            JSONObject jsonObject = new JSONObject();
            try {
                // An exception here is only logged, so the callback still goes out with whatever
                // fields were put before the failure.
                jsonObject.put("interactive", player.getAdData().getData().optJSONObject("interactive"));
                JSONObject easterEgg = player.getAdData().getData().optJSONObject("easter_egg");
                jsonObject.put("easter_egg", easterEgg);
                if(webView.getView() != null && webView.getView().getContext() != null){
                    jsonObject.put("packageName",webView.getView().getContext().getPackageName());
                }
                jsonObject.put("platform", 2);
                InteractiveInfo interactiveInfo = player.getInteractiveInfo();
                // The item's key depends on the interactive type: the two shake types use
                // shake_item, long press uses long_press_item, and any other type adds nothing.
                if (shakeItem != null && interactiveInfo != null) {
                    if (interactiveInfo.getInteractiveType() == InteractiveState.SHAKE || interactiveInfo.getInteractiveType() == InteractiveState.SHAKE_EASTER_EGG) { // 摇动彩蛋
                        jsonObject.put("shake_item", shakeItem);
                    } else if (interactiveInfo.getInteractiveType() == InteractiveState.LONG_PRESS){
                        jsonObject.put("long_press_item", shakeItem);
                    }
                }
            } catch (Exception e) {
                GDTLogger.w("WAJsHandler: Exception while sendingJSResponse", e);
            } catch (Throwable e) {
                GDTLogger.w("WAJsHandler: Throwable while sendingJSResponse", e);
            }
            GDTLogger.i("WAJsHandler: notifyStart json :" + jsonObject.toString());
            // Code 0 signals success to the page's onStart handler, with the serialized payload as
            // data.
            webView.getBridge().callback(startCallbackId, 0, jsonObject.toString(), 0);
            player.onStartNotified();
        } else {
            GDTLogger.e("WAJsHandler: notifyStart, webView or webView.getBridge is null");
            player.reportBridgeMissing();
            player.performClick(true);
            return false;
        }
        return true;
    }

    /**
     * Does nothing until initAudioManager has run. API 26 and above release the stored request,
     * while older levels use the legacy call with a null listener, and failures are only logged.
     */
    private void tryAbandonAudioFocus() {
        if (audioManager != null) {
            GDTLogger.d("tryAbandonAudioFocus");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                } else {
                    audioManager.abandonAudioFocus(null);
                }
            } catch (Throwable e) {
                GDTLogger.e("WAJsHandler: " + e.getMessage());
            }
        }
    }

    /**
     * Mirrors notifyAppEnterForeground using the background subscription id.
     */
    public boolean notifyAppEnterBackground(IInnerWebViewExt webView) {
        if (TextUtils.isEmpty(backgroundCallbackId)) {
            return false;
        }
        if (webView != null && webView.getBridge() != null) {
            webView.getBridge().callback(backgroundCallbackId, 0, "", 0);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Both objects are built once and reused. The focus request exists only on API 26 and above,
     * asks for transient gain, and tags the audio as media music.
     */
    private void initAudioManager(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioFocusRequest == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(audioAttributes).build();
        }
    }

    /**
     * Same version split as tryAbandonAudioFocus, with transient gain on the music stream. The
     * returned focus result is not checked.
     */
    private void tryRequestAudioFocus() {
        if (audioManager != null) {
            GDTLogger.d("tryRequestAudioFocus");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    audioManager.requestAudioFocus(audioFocusRequest);
                } else {
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
            } catch (Throwable e) {
                GDTLogger.e("WAJsHandler: " + e.getMessage());
            }
        }
    }
}
