// Stand-in for the SuperSound engine's editable effect preset (id and name).
package com.tencent.qqmusic.supersound;

public class SSEditableEffectPresetItem {
    public int id;
    public String name;
}
