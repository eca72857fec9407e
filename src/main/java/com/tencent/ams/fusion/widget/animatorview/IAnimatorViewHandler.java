package com.tencent.ams.fusion.widget.animatorview;

import com.tencent.ams.fusion.widget.animatorview.animator.Animator;

/**
 * A view that hosts animator views: it follows its window attachment and can fade itself out, telling the
 * listener when done.
 */
public interface IAnimatorViewHandler {
    void onAttachedToWindow();

    void onDetachedFromWindow();

    void smoothHideView(Animator.AnimatorListener listener);
}
