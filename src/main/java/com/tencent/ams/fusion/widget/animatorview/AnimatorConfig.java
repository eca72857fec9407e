package com.tencent.ams.fusion.widget.animatorview;

/** Process-wide switches of the fusion animation widgets. */
public class AnimatorConfig {

    private static volatile boolean sUsePhysicsAnimationPlayerV2;

    /** Physics animation views made from now on use PhysicsAnimationPlayerV2 (gravity turns only on larger tilts). */
    public static void setUsePhysicsAnimationPlayerV2(boolean use) {
        sUsePhysicsAnimationPlayerV2 = use;
    }

    public static boolean isUsePhysicsAnimationPlayerV2() {
        return sUsePhysicsAnimationPlayerV2;
    }
}
