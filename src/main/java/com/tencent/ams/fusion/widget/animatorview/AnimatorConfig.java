package com.tencent.ams.fusion.widget.animatorview;

public class AnimatorConfig {
    public static void setRunOnOldRenderer(boolean p0) {}
    public static void setUsePhysicsAnimationPlayerV2(boolean p0) {}
}
