package com.lordaren.push.lyric2;

import android.text.TextUtils;

import cn.zenrevik.player.bean.Music;

import com.lordaren.push.log.PushLog;
import com.lordaren.push.v2.Lyrics;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads lyric files and reports lyrics that could not be parsed.
 */
public final class LyricErrorReporter {

    private static final String TAG = "LyricErrorReporter";
    private static final Pattern OFFSET = Pattern.compile("\\[offset:\\s*(-?\\d+)\\s*]");

    private LyricErrorReporter() {
    }

    /**
     * The lyric file at path: format from the extension (".lrcx" / ".qrc" word-timed, else LRC),
     * its text, and the [offset:ms] tag (0 without one). Null when the file cannot be read or is
     * empty.
     */
    public static Lyrics.LyricData parseFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File f = new File(path);
        if (!f.isFile()) {
            return null;
        }
        String text;
        try {
            text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            PushLog.warn(TAG, "cannot read " + path + ": " + e);
            return null;
        }
        if (text.trim().isEmpty()) {
            return null;
        }
        String lower = path.toLowerCase();
        Lyrics.LyricFormat format = lower.endsWith(".lrcx") ? Lyrics.LyricFormat.LRCX
                : lower.endsWith(".qrc") ? Lyrics.LyricFormat.QRC
                : lower.endsWith(".txt") ? Lyrics.LyricFormat.TXT : Lyrics.LyricFormat.LRC;
        long offset = 0;
        Matcher m = OFFSET.matcher(text);
        if (m.find()) {
            try {
                offset = Long.parseLong(m.group(1));
            } catch (NumberFormatException ignored) {
            }
        }
        return new Lyrics.LyricData(format, text, offset);
    }

    /** Logs that the song's lyric in this format could not be parsed. */
    public static void report(Music music, Lyrics.LyricFormat format) {
        PushLog.warn(TAG, "lyric parse failed: rid=" + (music == null ? "" : music.rid) + " format=" + format);
    }
}
