package com.lordaren.push.effect;

import cn.zenrevik.effect.EqualizerItem;
import cn.zenrevik.effect.GalaxyBean;

/**
 * The sound effect settings of the player, kept so that a player created later starts with them.
 */
public class EffectParam {
    public EqualizerItem equalizer;
    public int effectType;
    public short bassStrength;
    public short virtualizerStrength;
    public int voiceBalanceLeft = 100;
    public int voiceBalanceRight = 100;
    public GalaxyBean galaxyDres;
    public GalaxyBean galaxyBprofile;
    public GalaxyBean galaxyEprofile;
}
