/*
 * Parses word-timed lyric text: header tags go into a new LyricDocument, except a kuwo tag, which
 * sets the two scale factors used to decode word tags. Timed lines are then read last to first,
 * each <x,y> word tag becoming a LyricWord with start and end times and positions in the tag-free
 * text. The collected lines are sorted and passed to setLines; if any word or time tag throws, the
 * document is still returned and a background task reports the current music.
 */
package com.lordaren.push.lyric;

import android.text.TextUtils;

import cn.zenrevik.audio_player.utils.SendLog;
import cn.zenrevik.player.bean.Music;

import com.lordaren.push.util.NumberUtil;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.lyric2.LyricErrorReporter;
import com.lordaren.push.v2.Lyrics.LyricFormat;
import com.lordaren.push.v2.Lyrics.LyricItem;
import com.lordaren.push.v2.Lyrics.LyricLine;
import com.lordaren.push.v2.Lyrics.LyricWord;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.playback2.ConfigManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 逐字歌词解析
 */
public final class VerbatimLyricsParser extends LyricParser {
    public LyricDocument lyrics = null;
    public List<LyricLine> lines = null;
    public int xScale = 1;
    public int yScale = 1;

    @Override
    public Lyric parse(String text) {
        if (TextUtils.isEmpty(text)) return null;

        lyrics = new LyricDocument();
        lines = new LinkedList<>();

        String[] lineArray = text.split("\\n");
        parseHeaders(lineArray);

        // The report runs later through TaskScheduler, so it names whatever music ConfigManager2
        // holds as current at that time.
        if (!parseLines(lineArray, lyrics.isMultiLine())) {
            TaskScheduler.post(new TaskScheduler.Task() {
                @Override
                public void call() {
                    Music music = ConfigManager2.getInstance().getCurrentMusic();
                    SendLog.always("VerbatimLyricsParserImp", "歌词文件有问题： music=" + (music == null ? "" : (music.getName() + " id=" + music.rid)));
                    LyricErrorReporter.report(music, LyricFormat.LRCX);
                }
            });
        }

        // addLine already restores file order; the sort then applies LyricLine's own ordering.
        Collections.sort(lines);
        lyrics.setLines(lines);

        return lyrics;
    }


    public final LyricLine addLine(int time, String text, List<LyricWord> words, boolean overlapped) {
        LyricLine info = new LyricLine();
        info.time = time;
        info.text = text;
        info.words = words;
        if (!TextUtils.isEmpty(text)) {
            info.overlapped = overlapped;
        }

        if (words.size() <= 1) {
            if (!words.isEmpty()) {
                LyricWord word = words.get(0);
                word.start = 0;
                word.end = text.length();
            }
            // parseLines delivers lines last-first, so inserting at the head restores file order.
            lines.add(0, info);
            return info;
        }

        LyricWord lastWord = words.get(0);
        LyricWord word = null;
        for (int i = 1; i < words.size(); i++) {
            word = words.get(i);
            // A word may not run past the next word's start: its end is clamped, and its start too
            // if it began later.
            if (word.startTime < lastWord.endTime) {
                lastWord.endTime = word.startTime;
                if (lastWord.startTime > word.startTime) {
                    lastWord.startTime = word.startTime;
                }
            }
            // Turn tag positions in the raw line into positions in the tag-free text
            word.start = lastWord.end = lastWord.start + word.start - lastWord.end;
            lastWord = word;
        }
        lastWord.end = text.length();

        lines.add(0, info);
        return info;
    }

    public final Matcher wordMatcher(String s) {
        return Pattern.compile("<(-?\\d+),(-?\\d+)(?:,-?\\d+)?>").matcher(s);
    }

    public final LyricWord parseWord(int wordIndex, Matcher wordMatcher) {
        final int x = NumberUtil.parseInt(wordMatcher.group(1));
        final int y = NumberUtil.parseInt(wordMatcher.group(2));
        // With both scales 1, tag <1500,500> gives start 2000 / 2 = 1000 and end 1000 / 2 + 1000 =
        // 1500; a scale of 0 throws ArithmeticException, which parseLines catches.
        final int startTime = (x + y) / (2 * xScale);
        final int endTime = (x - y) / (2 * yScale) + startTime;

        LyricWord word = new LyricWord();
        word.index = wordIndex;
        word.startTime = startTime;
        word.endTime = endTime;
        word.start = wordMatcher.start(0);
        word.end = wordMatcher.end(0);

        return word;
    }

    public final boolean parseLines(String[] lineArray, boolean multiLine) {
        LyricItem lastLine = null;
        boolean ret = true;
        Matcher matcher;
        int time;

        // Walking backward makes lastLine the following line in the file; a line is overlapped
        // when multi-line mode is on and that line has the same time.
        for (int i = lineArray.length - 1; i >= 0; i--) {
            if (lineArray[i] == null || lineArray[i].length() < 6) {
                continue;
            }

            matcher = lineMatcher(lineArray[i]);
            if (matcher.find()) {
                final String timeTag = matcher.group(1);
                String wsrc = matcher.group(2);
                if (wsrc == null) {
                    wsrc = "";
                }
                final Matcher wordMatcher = wordMatcher(wsrc);

                final List<LyricWord> lvw = new ArrayList<LyricWord>();
                LyricWord newWord = null;
                while (wordMatcher.find()) {
                    try {
                        // A bad tag is skipped and fails the result; indices come from the list
                        // size, so the kept words stay numbered without gaps.
                        newWord = parseWord(lvw.size(), wordMatcher);
                        lvw.add(newWord);
                    } catch (Exception ex) {
                        ret = false;
                    }
                }
                final String text = wsrc.replaceAll("<-?\\d+,-?\\d+(,-?\\d+)?>", "");

                try {
                    time = LyricParser.parseTimeTag(timeTag);
                    lastLine = addLine(time, text, lvw, lastLine != null && multiLine && lastLine.time == time);
                } catch (Exception e) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    public final void parseHeaders(String[] lineArray) {
        for (String text : lineArray) {
            if (text == null || text.length() < 6) {
                continue;
            }

            // Several tags on one line are split at "][" and parsed one by one.
            if (text.contains("][")) {
                parseHeaders(text.replace("][", "]#_#[").split("#_#"));
            } else {
                Matcher matcher = tagMatcher(text);
                if (matcher.find()) {
                    final String key = matcher.group(1);
                    final String value = matcher.group(2);
                    if ("kuwo".equals(key)) {
                        try {
                            String v = value;
                            if (v != null && v.contains("][")) {
                                v = v.substring(0, v.indexOf("]["));
                            }
                            // The value, cut at any later "][", is read as octal, its tens digit
                            // becoming xScale and units yScale, e.g. "17" is 15, giving 1 and 5; a
                            // NumberFormatException leaves both unchanged.
                            int xy = NumberUtil.parseIntWithRadix(v, 8);
                            this.xScale = xy / 10;
                            this.yScale = xy % 10;
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        lyrics.applyTag(key, value);
                    }
                } else {
                    matcher = lineMatcher(text);
                    // The first timed lyric line ends the header scan; in a recursive call this
                    // leaves only that call.
                    if (matcher.find()) {
                        return;
                    }
                }
            }
        }
    }
}
