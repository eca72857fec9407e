package com.norratra.ad.integration.oneshot.seaball;

import android.content.Context;

import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayer;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayerView;

/**
 * 海洋球OneShot的播放视图：物理动画由 {@link TMEPhysicsAnimationPlayer} 播放（晃动手机改变重力方向和大小）。
 */
public class TMEAnimationPlayerView extends AnimationPlayerView {

    public TMEAnimationPlayerView(Context context, int type) {
        super(context, type);
    }

    @Override
    protected AnimationPlayer createPhysicsAnimationPlayer() {
        return new TMEPhysicsAnimationPlayer(this);
    }
}
