/*
 * Plain mutable holder for one ANR record; every field starts unset, as null references and an
 * anrTime of -1.
 */
package com.lordaren.fireeye.crash.crashmodule.anr;

import java.util.Map;

/**
 * anr 信息类
 */
public class AnrBean {
    public String processName = null;
    public Map<String, String> otherStack = null;
    public long anrTime = -1;
    public String traceFile = null;
    public String anrMessage = null;
    public String anrShortMessage = null;
    public String mainStack = null;
}
