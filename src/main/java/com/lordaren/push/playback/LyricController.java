package com.lordaren.push.playback;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zenrevik.player.bean.Music;

import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.Lyrics;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.module.ModuleManager;

import java.util.List;

/**
 * Drives lyric updates on a 500 ms timer through a Handler, and pushes each changed line to one
 * listener.
 */
public class LyricController {

    public static LyricController instance;

    public LyricListener listener;

    public Handler handler;

    public Lyrics.LyricProgress progressCursor = new Lyrics.LyricProgress();

    public int lineIndex = -1;

    public boolean running = false;

    public String lastLyric = null;

    public static LyricController getInstance(){
        if (instance == null){
            instance = new LyricController();
        }
        return instance;
    }

    /**
     * setListener must be called before startUpdate or stopUpdate, because it creates the handler
     * those methods use.
     */
    public void setListener(LyricListener listener){
        this.listener = listener;
        this.handler = new Handler(msg -> handleCallback(msg));
    }

    /**
     * Returning false lets the Handler go on to its own message handling after this callback.
     */
    public final boolean handleCallback(Message msg) {
        handleMessage(msg);
        return false;
    }

    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            // Message 0 reschedules itself every 500 ms until stopUpdate removes all pending
            // messages.
            case 0:
                updateLyric();
                handler.sendEmptyMessageDelayed(0, 500L);
                break;
        }
    }

    /**
     * Adds the track's start time to the player progress, so matching happens on absolute lyric
     * time.
     */
    public final int getCurrentPosition() {
        Music music = ModuleManager.getPlayModule().getCurrentMusic();
        int progress = ModuleManager.getPlayModule().getCurrentProgress();
        return music != null ? progress + music.getStartTime() : progress;
    }

    public void startUpdate() {
        PushLog.debug("RemoteControlLyricMgr", "startUpdateLyric");
        // The running flag prevents a second self-rescheduling loop from starting.
        if (!running) {
            handler.sendEmptyMessage(0);
            running = true;
        }
    }

    public void stopUpdate() {
        PushLog.debug("RemoteControlLyricMgr", "stopUpdateLyric");
        if (running) {
            handler.removeCallbacksAndMessages(null);
            running = false;
            // Sends an empty line to clear the display. This bypasses dispatchLyric, which drops
            // empty strings.
            listener.onLyricChanged("");
        }
    }

    public final void updateLyric() {
        Lyrics.SearchState state = ModuleManager.getLyricModule().getState();
        // Resetting lineIndex to -1 makes the next successful match count as a change, so its line
        // is dispatched again.
        if (state == Lyrics.SearchState.SEARCHING){
            lineIndex = -1;
            return;
        }

        if (state == Lyrics.SearchState.INITIALIZATION
                || state == Lyrics.SearchState.FAIL
                || state == Lyrics.SearchState.CANCEL){
            lineIndex = -1;
            return;
        }

        Lyric lyric = ModuleManager.getLyricModule().getCurrent();
        if (lyric != null) {
            int currentPosition = getCurrentPosition();
            lyric.seekTo(currentPosition, progressCursor);
            // Only acts when the matched line differs from the last one, so the same line is not
            // re-sent every tick.
            if (lineIndex == progressCursor.index) {
                return;
            }

            lineIndex = progressCursor.index;
            List<String> lyricLines = lyric.getTexts();
            if (lyricLines != null && lineIndex < lyricLines.size()) {
                String lyricLineStr = lyricLines.get(lineIndex);
                if (!lyricLines.isEmpty() && lyric.isEnabled()) {
                    // For a ready and enabled lyric, the last line is sent as "", and
                    // dispatchLyric then drops it.
                    if (lineIndex + 1 >= lyricLines.size()) {
                        lyricLineStr = "";
                    }
                }

                dispatchLyric(lyricLineStr);
            }
        }else {
            lineIndex = -1;
        }
    }

    public final void dispatchLyric(String lyricLineStr){
        // Empty lines and repeats of the last dispatched text are dropped.
        if (listener != null && !TextUtils.isEmpty(lyricLineStr)) {
            if (lyricLineStr.equals(lastLyric)) {
                return;
            }
            lastLyric = lyricLineStr;
            listener.onLyricChanged(lyricLineStr);
        }
    }

    public interface LyricListener{
        void onLyricChanged(String lyricStr);
    }
}
