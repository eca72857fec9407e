package com.norratra.ad.validation;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * The patterns IpValidator tries in order: a dotted IPv4 address whose four groups are the numbers
 * (each group is checked for range and leading zeros by IpValidator).
 */
public final class PatternSet implements Serializable {
    public final Pattern[] patterns = new Pattern[]{
            Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$")
    };
}
