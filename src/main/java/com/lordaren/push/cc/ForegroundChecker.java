package com.lordaren.push.cc;

public class ForegroundChecker {
    public boolean onForeground;
    public boolean isOnForeground() { return false; }
}
