/*
 * Turns LRC lyric text into a LyricContent. parse first puts each time tag at the start of its own
 * line. It then reads header tags up to the first timed line, and only after that reads the timed
 * lines, because the "ml" header decides whether lines sharing a time are hidden. Inline word
 * timings are stripped from timed lines, the items are collected in file order and sorted, and the
 * list goes to setLines, which builds the derived text and time lists.
 */
package com.lordaren.push.lyric;

import android.text.TextUtils;

import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.Lyrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词解析类
 */
public final class LrcParser extends LyricParser {

    @Override
    public Lyric parse(String text) {
        // Null or empty input gives null rather than an empty lyric.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        text = insertLineBreaks(text);
        LyricContent lyricContent = new LyricContent();
        List<Lyrics.LyricItem> lineList = new ArrayList<>();
        String[] lines = text.split("\\n");
        parseTags(lines, lyricContent);
        parseTimedLines(lines, lineList, lyricContent.isMultiLine());
        // The sort uses LyricItem's own ordering, and Collections.sort is stable, so items that
        // compare equal keep their file order.
        Collections.sort(lineList);
        lyricContent.setLines(lineList);
        return lyricContent;
    }

    public final void parseTimedLines(String[] lines, List<Lyrics.LyricItem> lyricLines, boolean multiLine) {
        Lyrics.LyricItem lastItem = null;
        // Walks backwards so that lastItem is the line just after the current one in the file, and
        // inserting at index 0 keeps file order.
        for (int i = lines.length - 1; i >= 0; i--) {
            final String linetext = lines[i];
            // Six characters is the shortest timed line, such as "[0:00]", so shorter lines are
            // skipped.
            if (linetext != null && linetext.length() >= 6) {
                Matcher m = lineMatcher(removeWordTimes(linetext));
                if (m.find()) {
                    String tag = m.group(1);
                    String text = m.group(2);
                    int time = parseTimeTag(tag);
                    Lyrics.LyricItem item = new Lyrics.LyricItem();
                    item.time = time;
                    if (text == null) {
                        item.text = "";
                    } else {
                        item.text = text;
                    }
                    // In multi-line mode the earlier of two lines with the same time is hidden:
                    // for "[01:00]a" then "[01:00]b", b is seen first, then a matches b's time and
                    // is marked hidden. A line with empty text is never hidden.
                    if (lastItem != null && multiLine
                            && lastItem.time == time && !TextUtils.isEmpty(item.text)) {
                        item.hidden = true;
                    }
                    lyricLines.add(0, item);
                    lastItem = item;
                }
            }
        }
    }

    /**
     * Applies header tags until the first line that is not a tag but matches a timed line, so tags
     * after that point are ignored. An exception on one line is printed and the scan goes on.
     */
    public final void parseTags(String[] lines, LyricContent lyricContent) {
        for (int i = 0; i < lines.length; i++) {
            final String lineText = lines[i];
            if (lineText != null && lineText.length() >= 6) {
                try {
                    Matcher m = tagMatcher(lineText);
                    if (m.find()) {
                        lyricContent.applyTag(m.group(1), m.group(2));
                    } else {
                        // 正常行
                        if (lineMatcher(lineText).find()) {
                            // 已进入正文部分
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 在不位于行首的时间标签前插入换行
     *
     * @return 处理后的歌词
     */
    public final String insertLineBreaks(String text) {
        // 定义正则表达式
        String regex = "(?<=[^\\n])\\[\\d{1,2}:\\d{1,2}(?:\\.\\d{1,4})?]";
        // The lookbehind needs a preceding character that is not a newline, so a tag at the start
        // of the text or of a line is left alone. For example, "[00:01][00:02]hi" becomes
        // "[00:01]\r\n[00:02]hi", which gives an empty-text item at 1 s and "hi" at 2 s.
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(text);
        StringBuffer sb = new StringBuffer();
        try {
            while (m.find()) {
                // $0 puts the matched tag back after the break. The "\r" left at the end of each
                // split line is absorbed by the trailing whitespace in the line pattern.
                m.appendReplacement(sb, "\r\n$0");
            }
            m.appendTail(sb);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return text;
        }

        return sb.toString();
    }

    /**
     * 删除行内时间，如<0,100>
     *
     * @param text 歌词行内容
     * @return 删除行内时间后的歌词内容
     */
    public final String removeWordTimes(String text) {
        // Markers may hold negative numbers, such as "<-10,200>", and any failure returns the text
        // unchanged.
        String time = "<-?\\d+,-?\\d+>";
        try {
            Pattern pattern = Pattern.compile(time);
            Matcher m = pattern.matcher(text);
            text = m.replaceAll("");
        } catch (Exception e) {
        }
        return text;
    }

}
