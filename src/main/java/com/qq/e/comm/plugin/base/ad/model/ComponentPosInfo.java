package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONObject;

/**
 * Where a splash widget's semi-arc sits ("component_pos_info"): radius and distance of the centre
 * from the bottom of its inner (tappable) circle and of its outer ring, in design units of a 375
 * wide screen. A value the json lacks is the widget's design value (circle 198 at 6, ring 211 at 11).
 */
public class ComponentPosInfo {
    private final int innerCircleRadius;
    private final int innerCircleCenterBottomMargin;
    private final int outerRingRadius;
    private final int outerRingCenterBottomMargin;

    public ComponentPosInfo(JSONObject json) {
        JSONObject info = json != null ? json : new JSONObject();
        innerCircleRadius = info.optInt("inner_circle_radius", 198);
        innerCircleCenterBottomMargin = info.optInt("inner_circle_center_bottom_margin", 6);
        outerRingRadius = info.optInt("outer_ring_radius", 211);
        outerRingCenterBottomMargin = info.optInt("outer_ring_center_bottom_margin", 11);
    }

    public int getInnerCircleRadius() {
        return innerCircleRadius;
    }

    public int getInnerCircleCenterBottomMargin() {
        return innerCircleCenterBottomMargin;
    }

    public int getOuterRingRadius() {
        return outerRingRadius;
    }

    public int getOuterRingCenterBottomMargin() {
        return outerRingCenterBottomMargin;
    }
}
