package com.lordaren.push.module;

import com.lordaren.push.lyric2.LyricController;
import com.lordaren.push.playback.PlayControl;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.player.PlayerManager;

/**
 * The player's modules as the lyric, notification and local-service code asks for them: the play
 * control, the lyric controller and the user's play settings.
 */
public final class ModuleManager {

    /** Debug build flag (set by the app at start). */
    public static volatile boolean isDebug = false;

    private ModuleManager() {
    }

    public static PlayControl getPlayModule() {
        return PlayerManager.getPlayControl();
    }

    public static PlayControl getPlayControl() {
        return PlayerManager.getPlayControl();
    }

    public static LyricController getLyricModule() {
        return ConfigManager2.getLyricsManager();
    }

    public static PlayConfig getConfig() {
        return PlayConfig.INSTANCE;
    }

    /** The user's play settings. */
    public static final class PlayConfig {
        static final PlayConfig INSTANCE = new PlayConfig();

        /** Play quality index Dart set (0 standard, 1 high, 2 lossless, 3 hi-res). */
        public int getQuality() {
            return com.lordaren.push.remote3.UserManager.getInstance().getPlayQuality();
        }
    }
}
