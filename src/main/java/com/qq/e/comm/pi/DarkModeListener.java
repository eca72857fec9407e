package com.qq.e.comm.pi;

/**
 * Lets the host app say whether it shows dark mode, so ad pages can follow the app.
 */
public interface DarkModeListener {
    boolean isDarkMode();
}
