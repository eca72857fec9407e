/*
 * Turns notification-bar broadcast actions into player commands: exiting the app, opening the
 * app's launch activity, collecting the current track, toggling the desktop lyric, and passing
 * three more actions to ScreenViewPlugin. onReceive logs each action and compares it with a fixed
 * set of action strings; any action outside that set is ignored.
 */
package cn.zenrevik.player.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.player.bean.Music;

import com.lordaren.push.app.AppManager;
import com.lordaren.push.audio.ScreenViewPlugin;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.desklyric.DeskLyricController;
import com.lordaren.push.notify.MusicNotifier;

public class NotifyReceiver extends BroadcastReceiver {


    /**
     * Does nothing when no track is current or the track has no rid; otherwise it passes the rid
     * to the plugin's collection check with no callback.
     */
    public static void collectCurrentMusic() {
        Music currentPlayingMusic = MusicNotifier.getInstance().getCurrentMusic();
        if (currentPlayingMusic != null && currentPlayingMusic.hasRid()) {
            ScreenViewPlugin.instance.checkCollected(currentPlayingMusic.rid, null);
        }
    }

    /**
     * Steps through three cases: if the lyric is closed, it opens; if it is open and locked, it is
     * unlocked and stays open; if it is open and unlocked, it closes.
     */
    public static void toggleDesktopLyric() {
        if (!DeskLyricController.isDeskLyricOpen()) {
            ScreenViewPlugin.instance.sendDeskLyricOpen("桌面歌词已打开", true);
        } else {
            if (DeskLyricController.isDeskLyricLocked()) {
                ScreenViewPlugin.instance.sendDeskLyricLock("桌面歌词已解锁", false);
            } else {
                ScreenViewPlugin.instance.sendDeskLyricOpen("桌面歌词已关闭，可在设置或通知栏中开启", false);
            }
        }
    }

    public final void exitPlayer() {
        AppManager.exitApp();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        PushLog.info("NotifyReceiver", "onReceive:" + action);
        if ("cn.zenrevik.audio_player.exit".equals(action)) {
            exitPlayer();
        } else if ("cn.zenrevik.audio_player.launch_app".equals(action)) {
            try {
                // The target activity is found through an implicit action built from the package
                // name plus .launch_app. NEW_TASK is needed because a receiver context has no
                // task, and failures such as no matching activity are printed and ignored.
                Intent i = new Intent(context.getPackageName() + ".launch_app");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.zenrevik.audio_player.collect".equals(action)) {
            collectCurrentMusic();
        } else if ("cn.zenrevik.audio_player.lyric".equals(action)) {
            // Errors from the lyric state checks are printed here so they do not escape onReceive.
            try {
                toggleDesktopLyric();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.zenrevik.audio_player.pre".equals(action)) {
            ScreenViewPlugin.instance.startDeskLyric();
        } else if ("cn.zenrevik.audio_player.playing".equals(action)) {
            ScreenViewPlugin.instance.resumeMusicService();
        } else if ("cn.zenrevik.audio_player.next".equals(action)) {
            ScreenViewPlugin.instance.startMusicService();
        }
    }

}
