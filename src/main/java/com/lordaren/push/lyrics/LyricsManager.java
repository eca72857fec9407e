/*
 * Tracks the lyrics session for the now-playing track and exposes it through LyricController.
 * init() attaches two observers: lyricsObserver, which receives lyric info maps and starts a
 * LyricsRunner to parse the file, and playControlObserver, which resets the session whenever
 * playback stops or a track is played. The runner later pushes its outcome back through
 * applyState, which fills current, next and state. resetSession is the shared reset point: it
 * cancels any pending runner, so a result for an earlier track cannot land in the new session.
 * release() mirrors init() and detaches both observers.
 */
package com.lordaren.push.lyrics;

import android.text.TextUtils;

import cn.zenrevik.player.bean.Music;

import com.lordaren.push.log.PushLog;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.lyric2.LyricController;
import com.lordaren.push.lyric2.LyricLayout;
import com.lordaren.push.v2.LyricStyle;
import com.lordaren.push.v2.Lyrics;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.observer.PlayControlObserver;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.listener.PlayerListener;
import com.lordaren.push.listener.SimpleLyricsObserver;
import com.lordaren.push.util.TaskExecutor;

import java.util.Map;
import java.util.Objects;

public final class LyricsManager implements LyricController {
    /**
     * Parsed lyrics as delivered by applyState; null until a session succeeds and again after
     * every reset.
     */
    public Lyric current;
    /**
     * Variant of current laid out for a width and the LyricStyle line limit, returned by
     * getModel() and rebuilt by setLevel.
     */
    public Lyric next;
    /**
     * The runner handed to TaskExecutor for the current session, or null; resetSession cancels it
     * through this reference.
     */
    public volatile LyricsRunner runner;
    public Lyrics.SearchState state;
    public PlayControlObserver lyricsObserver;
    public PlayerListener playControlObserver;

    public LyricsManager() {
        this.current = null;
        this.next = null;
        this.state = Lyrics.SearchState.INITIALIZATION;
        this.runner = null;
        this.lyricsObserver = new SimpleLyricsObserver() {
            @Override
            public void onLyricsInfo(Map<String, Object> map) {
                // rid starts null so the catch block can still log it if the first cast fails.
                String rid = null;
                int lyricStatus;
                String lyricPath;
                try {
                    rid = (String) map.get("rid");
                    // isMv is read but not used
                    ((Boolean) map.get("isMv")).booleanValue();
                    lyricStatus = ((Integer) map.get("lyricStatus")).intValue();
                    lyricPath = (String) map.get("lyricPath");
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    PushLog.info("LyricsMgr4FlutterImpl", "\u52a0\u8f7d\u6b4c\u66f2\u6b4c\u8bcd \u62a5\u9519:" + rid);
                    return;
                }
                final Music music = ConfigManager2.getPlayControl().getNowPlayingMusic();
                // With nothing playing, the load is marked FAIL, so getState() reports failure
                // instead of staying in INITIALIZATION.
                if (music == null) {
                    state = Lyrics.SearchState.FAIL;
                    PushLog.info("LyricsMgr4FlutterImpl", "\u52a0\u8f7d\u6b4c\u66f2\u6b4c\u8bcd music==null:" + rid);
                    return;
                }
                // lyrics for a song that is no longer playing are ignored
                if (!Objects.equals(rid, music.rid)) {
                    return;
                }
                // A null or empty path means the track has no lyrics file, and NONE keeps this
                // case apart from a parse failure.
                if (TextUtils.isEmpty(lyricPath)) {
                    state = Lyrics.SearchState.NONE;
                    PushLog.info("LyricsMgr4FlutterImpl", "\u52a0\u8f7d\u6b4c\u66f2\u6b4c\u8bcd lyricPath==null:" + rid);
                    return;
                }
                PushLog.info("LyricsMgr4FlutterImpl", "\u52a0\u8f7d\u6b4c\u66f2\u6b4c\u8bcd:" + rid);
                // The reset must come before the new runner is assigned, or resetSession would
                // cancel the runner just created; it also cancels any runner still working on an
                // earlier map.
                resetSession();
                runner = new LyricsRunner(music, lyricStatus, lyricPath);
                TaskExecutor.execute(runner);
            }
        };
        this.playControlObserver = new PlayerListener() {
            @Override
            public void onPlayStop(boolean isEnd) {
                resetSession();
            }

            @Override
            public void onPlayMusic(Music music, boolean isRealPlay) {
                resetSession();
            }
        };
    }

    /** Cancels the pending runner and clears the loaded lyrics. */
    public final void resetSession() {
        if (this.runner != null) {
            // Setting running to true is how a runner is cancelled; run() checks it before parsing
            // and again before publishing SUCCESS.
            this.runner.running = true;
            this.runner = null;
        }
        this.state = Lyrics.SearchState.INITIALIZATION;
        this.current = null;
        this.next = null;
    }

    /**
     * Called with the runner's result. current and next are replaced for every status, including
     * the nulls sent on failure, while a status other than SUCCESS, FAILED or NONE leaves state as
     * it was.
     */
    @Override
    public void applyState(Lyrics.LyricsStatus lyricsStatus, Lyric lyric, Lyric lyric2, boolean force) {
        this.current = lyric;
        this.next = lyric2;
        if (lyricsStatus == Lyrics.LyricsStatus.SUCCESS) {
            this.state = Lyrics.SearchState.SUCCESS;
        } else if (lyricsStatus == Lyrics.LyricsStatus.FAILED) {
            this.state = Lyrics.SearchState.FAIL;
        } else if (lyricsStatus == Lyrics.LyricsStatus.NONE) {
            this.state = Lyrics.SearchState.NONE;
        }
    }

    @Override
    public Lyric getCurrent() {
        return this.current;
    }

    @Override
    public Lyric getModel() {
        return this.next;
    }

    @Override
    public Lyrics.SearchState getState() {
        return this.state;
    }

    @Override
    public void init() {
        TaskScheduler.attachMessage(EventKey.OBSERVER_LYRICS, this.lyricsObserver);
        TaskScheduler.attachMessage(EventKey.OBSERVER_PLAYCONTROL, this.playControlObserver);
    }

    @Override
    public void release() {
        TaskScheduler.detachMessage(EventKey.OBSERVER_LYRICS, this.lyricsObserver);
        TaskScheduler.detachMessage(EventKey.OBSERVER_PLAYCONTROL, this.playControlObserver);
    }

    /**
     * Changes the global LyricStyle.maxCount. A non-positive value sets it to 20 and returns
     * without rebuilding next: setLevel(0) while maxCount is 5 sets 20, but next keeps its 5-line
     * layout. A new positive value rebuilds next from current at LyricLayout's content width.
     */
    @Override
    public void setLevel(int maxLines) {
        if (LyricStyle.maxCount == maxLines) {
            return;
        }
        if (maxLines <= 0) {
            LyricStyle.maxCount = 20;
            return;
        }
        LyricStyle.maxCount = maxLines;
        if (this.current != null) {
            this.next = this.current.withLevel(LyricLayout.getContentWidth());
        }
    }
}
