package com.lordaren.fireeye.lib.base;

import android.app.Application;

import com.lordaren.fireeye.lib.base.db.DBHelper;
import com.lordaren.fireeye.lib.base.report.ComInfo;

import java.io.File;

/**
 * Process-wide state of FireEye, filled by the FireEye constructor.
 */
public class Global {
    public static Application app;
    public static final ComInfo comInfo = new ComInfo();
    public static DBHelper dbHelper;
    public static File fireEyeDir;

    /**
     * Report server origin ("scheme://host:port") that replaces the built-in report host of
     * every upload when set; null keeps the host written in the upload classes.
     */
    public static volatile String reportServer;
}
