package com.qq.e.comm.pi;

public class DarkModeListener {
    public boolean isDarkMode() { return false; }
}
