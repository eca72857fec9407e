/*
 * Parses one lyrics file for one track and reports the result. LyricsManager creates the runner
 * with the track, a status flag and a file path, then hands it to TaskExecutor. run() reads the
 * file, picks a parser by the file's type, and publishes SUCCESS, FAILED or NONE. publish posts
 * applyState to the lyrics manager held by ConfigManager2 and notifies the LyricsObservers
 * attached under OBSERVER_LYRICS. The inherited running flag acts as the cancel flag that
 * LyricsManager.resetSession sets.
 */
package com.lordaren.push.lyrics;

import cn.zenrevik.player.bean.Music;

import com.blankj.utilcode.util.ScreenUtils;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.lyric.LrcParser;
import com.lordaren.push.lyric.VerbatimLyricsParser;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.lyric2.LyricErrorReporter;
import com.lordaren.push.v2.Lyrics;
import com.lordaren.push.lyric2.SearchTask;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.observer.LyricsObserver;

public final class LyricsRunner extends SearchTask {
    public int lyricStatus;
    public String lyricPath;

    public LyricsRunner(Music music, int lyricStatus, String lyricPath) {
        this.currentMusic = music;
        this.lyricStatus = lyricStatus;
        this.lyricPath = lyricPath;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 2.625, 80 dp gives 210.0 +
     * 0.5 = 210.5, which truncates to 210.
     */
    public static int dpToPx(final float dp)
    {
        return (int)(dp * com.blankj.utilcode.util.ScreenUtils.getScreenDensity() + 0.5f);
    }

    /**
     * Width used to lay out the lyrics: the screen width minus 80 dp, or 1000 when the screen
     * width reads 0. A 1080-pixel screen at density 3 gives 1080 - 240 = 840.
     */
    public static int getLyricsWidth() {
        return ScreenUtils.getScreenWidth() == 0 ? 1000 : ScreenUtils.getScreenWidth() - dpToPx(80);
    }

    /**
     * Sends a result with no lyrics, so applyState sets both current and next to null.
     */
    public void finishWith(final Lyrics.LyricsStatus status) {
        publish(status, null, null);
    }

    public void publish(final Lyrics.LyricsStatus lyricsStatus, final Lyric model, final Lyric next) {
        TaskScheduler.postTask(new TaskScheduler.Task() {
            @Override
            public void call() {
                ConfigManager2.getLyricsMgr().applyState(lyricsStatus, model, next, false);
                PushLog.info("LyricsRunner4Flutter", "\u52a0\u8f7d\u6b4c\u66f2\u6b4c\u8bcd" + lyricsStatus + " " + LyricsRunner.this.currentMusic.rid + "\uff1a" + LyricsRunner.this.currentMusic.getArtist() + "--" + LyricsRunner.this.currentMusic.getName());
            }
        });
        TaskScheduler.notifyObservers(EventKey.OBSERVER_LYRICS, new TaskScheduler.NotifyTask<LyricsObserver>() {
            @Override
            public void call() {
                ob.onLyricsStatusChanged(lyricsStatus, model, next, false);
            }
        });
    }

    @Override
    public void run() {
        // set when the task has been cancelled
        if (this.running) {
            PushLog.info("LyricsRunner4Flutter", "\u52a0\u8f7d\u6b4c\u66f2\u6b4c\u8bcd: canceled\uff1a" + this.running);
            return;
        }
        final Lyrics.LyricData parseFile = LyricErrorReporter.parseFile(this.lyricPath);
        if (parseFile == null) {
            finishWith(Lyrics.LyricsStatus.FAILED);
            return;
        }
        // Files whose type is missing or not extended use LrcParser; extended types use
        // VerbatimLyricsParser.
        final Lyric parse = (parseFile.type == null || !parseFile.type.isExtended() ? new LrcParser() : new VerbatimLyricsParser()).parse(parseFile.lyricText);
        if (parse == null) {
            finishWith(Lyrics.LyricsStatus.NONE);
            return;
        }
        // Checked again because the session may have been reset while the file was being parsed; a
        // cancelled run then publishes nothing.
        if (!this.running) {
            // A lyricStatus of 0 disables the lyrics; any other value enables them.
            parse.setEnabled(this.lyricStatus != 0);
            parse.setOffset(parseFile.offset);
            final Lyric withLevel = parse.withLevel(getLyricsWidth());
            publish(Lyrics.LyricsStatus.SUCCESS, parse, withLevel);
        }
    }
}
