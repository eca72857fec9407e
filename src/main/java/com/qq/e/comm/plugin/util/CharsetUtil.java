package com.qq.e.comm.plugin.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset request bodies and reports are encoded in.
 */
public class CharsetUtil {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
