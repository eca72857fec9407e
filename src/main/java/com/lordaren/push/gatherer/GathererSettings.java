/*
 * Mutable settings for one gatherer, all read and replaced through plain getters and setters. They
 * hold enabled and paused flags, a primary and a fallback loadAdParams, an optional Options
 * listener, and debug and logging switches.
 */
package com.lordaren.push.gatherer;

import com.lordaren.push.model.InfoData;
import com.lordaren.push.model.loadAdParams;

/**
 * 设置
 */
public class GathererSettings{
    /**
     * Only enabled and paused are volatile, so a change to them on one thread is seen by readers
     * on other threads; the other fields carry no such guarantee.
     */
    private volatile boolean enabled = true;
    private volatile boolean paused = false;
    /**
     * Each new instance builds both parameter sets through ParamsFactory when constructed. The
     * primary set uses defaults and overrides, and both are set enabled and not paused.
     */
    private loadAdParams config = com.lordaren.push.params.ParamsFactory.getInstance().newBuilder().withDefaults().withOverrides().setEnabled(true).setPaused(false).build();
    private loadAdParams fallbackConfig =  com.lordaren.push.params.ParamsFactory.getInstance().newFallbackBuilder().setEnabled(true).setPaused(false).build();
    /**
     * Starts null, so getListener returns null until setListener is called.
     */
    private Options listener = null;
    private boolean debug = false;
    private boolean logging = false;

    /**
     * A new Options is inactive with a null info until its setters are called.
     */
    public static class Options {
        private int level;
        private InfoData info;
        private boolean active;
        public void setInfo(InfoData newInfo){
            this.info = newInfo;
        }
        public void setActive(boolean active){
            this.active = active;
        }
        public boolean getActive() {return active;}
        public InfoData getInfo() {
            return info;
        }
        public int getLevel(){return level;}
    }

    public void setConfig(loadAdParams newConfig){
        this.config = newConfig;
    }
    public void setFallbackConfig(loadAdParams newFallback){
        this.fallbackConfig = newFallback;
    }
    public void setListener(Options newListener){
        this.listener =newListener;
    }
    public void setDebug(boolean newDebug){
        this.debug = newDebug;
    }

    public void setPaused(boolean newPaused){this.paused = newPaused;}

    public void setEnabled(boolean newEnabled){this.enabled = newEnabled;}

    public void setLogging(boolean newLogging){this.logging = newLogging;}
    public boolean getPaused(){return paused;}
    public boolean getEnabled(){return enabled;}
    public boolean getDebug(){return debug;}
    public boolean getLogging(){return logging;}

    public loadAdParams getConfig(){return config ;}
    public Options getListener(){return listener;}
    public loadAdParams getFallbackConfig(){return fallbackConfig ;}
}
