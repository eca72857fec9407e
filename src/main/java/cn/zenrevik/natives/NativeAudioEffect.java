/*
 * Exposes one shared instance and a volatile flag that holds the result of a native library load,
 * which runs once when the class initializes.
 */
package cn.zenrevik.natives;

import base.core.natives.NativeLibLoader;

public class NativeAudioEffect
{
    public static volatile boolean effectEnabled = NativeLibLoader.load("");
    public static NativeAudioEffect instance = new NativeAudioEffect();

    public static NativeAudioEffect getInstance()
    {
        return instance;
    }

    public void setEnabled(boolean param)
    {
        // 仅读取状态，未作其他处理
        boolean enabled = effectEnabled;
    }
}
