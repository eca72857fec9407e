package com.tencent.ams.fusion.widget.animatorplayer;

/** A tap on an animation player: where (view pixels) and the item hit, null when the tap missed every item. */
public class AnimationClickInfo {
    public final AnimationItem item;
    public final float x;
    public final float y;

    public AnimationClickInfo(AnimationItem item, float x, float y) {
        this.item = item;
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "AnimationClickInfo{item=" + item + ", x=" + x + ", y=" + y + '}';
    }
}
