/*
 * Supplies the regular expressions and time-tag conversion shared by lyric parsers. Each matcher
 * call compiles its pattern again. parseTimeTag turns a bracketed tag into milliseconds and gives
 * 0 for anything it cannot read.
 */
package com.lordaren.push.lyric;

import com.lordaren.push.util.NumberUtil;
import com.lordaren.push.v2.LyricTextParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LyricParser implements LyricTextParser {

    public Matcher tagMatcher(String line) {
        // Group 1 is the key and group 2 the value without its outer spaces, so "[ti: My Song ]"
        // gives "ti" and "My Song".
        return Pattern.compile("\\[(ver|ti|ar|al|by|ml|kuwo):\\s*(\\S+(?:\\s+\\S+)*)\\s*]").matcher(line);
    }

    public Matcher lineMatcher(String line) {
        // Group 1 is the time tag and group 2 the optional text without surrounding whitespace.
        // Group 2 is null when the line holds only a tag.
        return Pattern.compile("(\\[\\d{1,2}:.*\\d{1,4}])\\s*(\\S+(?:\\s+\\S+)*)?\\s*").matcher(line);
    }

    public static int parseTimeTag(String line) {
        int start = line.indexOf("[");
        int end = line.indexOf("]");
        if (start < 0 || end < 0 || end < start) {
            return 0;
        }
        // The tag must begin the string.
        if (start != 0) {
            return 0;
        }
        String content = line.substring(start + 1, end);
        int factor = 1;
        // A leading minus negates the whole time.
        if (content.startsWith("-")) {
            content = content.substring(1);
            factor = -1;
        }
        try {
            String[] parts = content.split("[:.]");
            int result = 0;
            // Only two or three parts are read, so "[1:2:3]" also passes and is read as minutes,
            // seconds and fraction.
            if (parts.length != 2 && parts.length != 3) {
                return 0;
            }
            // 每一段只允许数字
            for (String part : parts) {
                if (part.matches(".*[^0-9].*")) {
                    return 0;
                }
            }
            if (parts.length == 2) {
                // 只有分钟和秒
                result += NumberUtil.parseInt(parts[0]) * 60 * 1000;
                result += NumberUtil.parseInt(parts[1]) * 1000;
            } else {
                // 有分钟和秒以及毫秒
                result += NumberUtil.parseInt(parts[0]) * 60 * 1000;
                result += NumberUtil.parseInt(parts[1]) * 1000;
                String msPart = parts[2];
                // The fraction is cut or padded to three digits: "5" gives 500 ms, "12" gives 120
                // ms and "1234" gives 123 ms. So "[01:02.5]" gives 60000 + 2000 + 500 = 62500.
                if (msPart.length() > 3) {
                    msPart = msPart.substring(0, 3);
                } else if (msPart.length() < 3) {
                    msPart = msPart + "00000".substring(0, 3 - msPart.length());
                }
                result += NumberUtil.parseInt(msPart);
            }
            return result * factor;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
