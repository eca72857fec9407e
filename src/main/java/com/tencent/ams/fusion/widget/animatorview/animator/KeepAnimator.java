package com.tencent.ams.fusion.widget.animatorview.animator;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/** Leaves the layer as it is for its duration (a hold between other animators). */
public class KeepAnimator extends Animator {
    public KeepAnimator(AnimatorLayer layer) {
        super(layer);
    }
}
