package com.qq.e.comm.pi;

public class TgBackgroundChecker {
    public boolean onBackground() { return false; }
}
