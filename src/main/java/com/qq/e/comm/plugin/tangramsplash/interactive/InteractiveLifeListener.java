package com.qq.e.comm.plugin.tangramsplash.interactive;

public class InteractiveLifeListener {
    public void addInteractiveView(com.tencent.ams.fusion.widget.semiarc.SemiArcSlopeView p0, java.lang.Object p1) {}
    public void addInteractiveView(com.tencent.ams.fusion.widget.slidevinyl.SlideVinylWidget p0, java.lang.Object p1) {}
    public void onAttachInteractiveView(com.tencent.ams.fusion.widget.worldcupslide.WorldCupSlideView p0, java.lang.Object p1) {}
    public void onAttachInteractiveView(com.tencent.ams.music.widget.scratch.ScratchCard p0, java.lang.Object p1) {}
    public void onClickTriggered(boolean p0) {}
    public void onComplete(boolean p0) {}
    public void onError(int p0, java.lang.String p1) {}
    public void onInteractEnd(boolean p0) {}
    public void onInteractStart() {}
    public void onInteractTrigger(boolean p0) {}
    public void onInteractionEnd(boolean p0) {}
    public void onInteractiveAnimationFinish() {}
    public void onInteractiveClick(boolean p0) {}
    public boolean onInteractiveError(int p0, java.lang.String p1) { return false; }
    public void onInteractiveFinish(boolean p0) {}
    public void onInteractiveJump(boolean p0) {}
    public void onPrepareResult(boolean p0) {}
    public void onTriggered(boolean p0) {}
}
