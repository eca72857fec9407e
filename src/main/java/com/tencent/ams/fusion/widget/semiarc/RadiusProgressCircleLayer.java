/*
 * Circle layer whose radius grows linearly with a progress value, starting from the radius it was
 * built with.
 */
package com.tencent.ams.fusion.widget.semiarc;

import com.tencent.ams.fusion.widget.animatorview.layer.CircleShapeLayer;

/** mOriginRadius 是起始半径，
 *  progress 按比例放大 layer 的半径，拓展宽度为 mExtendRadius */
public class RadiusProgressCircleLayer extends CircleShapeLayer {

    private final float mOriginRadius;
    private final float mExtendRadius;

    public RadiusProgressCircleLayer(float posX, float posY, float originRadius, float extendRadius) {
        super(posX, posY, originRadius);
        mOriginRadius = originRadius;
        mExtendRadius = extendRadius;
    }

    @Override
    public void postProgress(float value) {
        // Example: origin 20 and extend 10 at progress 0.5 give a radius of 25, and progress 0
        // restores the origin radius.
        setRadius(mOriginRadius + mExtendRadius*value);
    }


}
