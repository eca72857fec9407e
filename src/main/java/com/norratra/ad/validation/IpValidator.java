/*
 * Checks a string as an IPv4 address. The first of PatternSet's patterns that matches the whole
 * string supplies the captured groups, and each group must then be a decimal octet.
 */
package com.norratra.ad.validation;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IpValidator implements Serializable {
    public static final IpValidator INSTANCE = new IpValidator();
    public final PatternSet patterns = new PatternSet();

    public final boolean isValidIpv4Address(String address) {
        PatternSet patternSet = patterns;
        // groups captured by the first matching pattern, or null when nothing matches
        String[] groups = null;
        // Null input, or input that no pattern matches in full, leaves groups null and returns
        // false.
        if (address != null) {
            for (int i = 0; i < patternSet.patterns.length; i++) {
                Matcher matcher = patternSet.patterns[i].matcher(address);
                if (matcher.matches()) {
                    int groupCount = matcher.groupCount();
                    groups = new String[groupCount];
                    for (int j = 0; j < groupCount; j++) {
                        groups[j] = matcher.group(j + 1);
                    }
                    break;
                }
            }
        }
        if (groups == null) {
            return false;
        }
        // Each group must be non-empty, at most 255 and free of leading zeros: "255" and "0" pass,
        // "256" and "01" fail, and text too long for an int fails on NumberFormatException.
        for (String group : groups) {
            if (group == null || group.length() == 0) {
                return false;
            }
            try {
                if (Integer.parseInt(group) > 255) {
                    return false;
                }
            } catch (NumberFormatException unused) {
                return false;
            }
            if (group.length() > 1 && group.startsWith("0")) {
                return false;
            }
        }
        return true;
    }
}
