package com.lordaren.push.control;

import cn.zenrevik.player.bean.Music;

import com.lordaren.push.player.PlayerManager;

/**
 * Gives the current play control to code that only needs to ask it (e.g. the notification).
 */
public final class ControlManager {

    private static final ControlManager INSTANCE = new ControlManager();

    public static ControlManager getInstance() {
        return INSTANCE;
    }

    public Music getCurrentMusic() {
        return PlayerManager.getPlayControl().getCurrentMusic();
    }
}
