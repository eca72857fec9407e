/*
 * Lays out each child layer of a frame container by working out its size and top-left offset from
 * its margins and alignParent keywords, then passing the result to setFrame. layoutSubLayers calls
 * layoutFrameLayer for each entry of layerList, and each child is measured against its own
 * parent's width and height. A size of -1 means fill the parent minus the two opposite margins.
 */
package com.tencent.ams.mosaic.jsengine.animation.layer.container;

import android.content.Context;

import com.tencent.ams.mosaic.jsengine.animation.layer.LayerBase;
import com.tencent.ams.mosaic.jsengine.component.Component;
import com.tencent.ams.mosaic.jsengine.component.container.Frame;

/**
 * FrameLayer按照margin和alignParent对子图层进行帧布局
 */
public class FrameLayer extends ContainerLayerBase implements Frame {

    public FrameLayer(Context context, String name, float width, float height) {
        super(context, name, width, height);
    }

    @Override
    public void layoutSubLayers() {
        // Null entries in layerList are skipped inside layoutFrameLayer.
        for (LayerBase layerBase : layerList) {
            layoutFrameLayer(layerBase);
        }
    }

    private void layoutFrameLayer(LayerBase layerBase) {
        if (layerBase == null) {
            return;
        }
        float layerWidth = layerBase.getWidth();
        float layerHeight = layerBase.getHeight();
        // -1 表示尺寸随父图层撑满
        boolean isAutoWidth = (layerWidth == -1.0F);
        boolean isAutoHeight = (layerHeight == -1.0F);
        // If the parent is not a LayerBase, parent width and height stay 0, so auto sizes become
        // minus the margin sum and right, bottom or center alignment is measured from 0.
        Component parentComponent = layerBase.getParent();
        Float left = null;
        Float top = null;
        float parentWidth = 0;
        float parentHeight = 0;
        LayerBase parentLayer = null;
        if (parentComponent instanceof LayerBase) {
            parentLayer = (LayerBase) parentComponent;
            parentWidth = parentLayer.getWidth();
            parentHeight = parentLayer.getHeight();
        }

        // Example: a parent width of 300 with margins 10 and 20 gives an auto width of 270.
        if (isAutoWidth) {
            layerWidth = parentWidth - layerBase.getMarginLeft() - layerBase.getMarginRight();
        }
        if (isAutoHeight) {
            layerHeight = parentHeight - layerBase.getMarginTop() - layerBase.getMarginBottom();
        }
        String[] alignParentArray = layerBase.getAlignParentArray();
        if (alignParentArray != null) {
            // Keywords apply in array order, so a later one overwrites a left or top value set
            // earlier, and unknown strings are ignored.
            for (String align : alignParentArray) {
                switch (align) {
                    case "left":
                        left = layerBase.getMarginLeft();
                        break;
                    case "top":
                        top = layerBase.getMarginTop();
                        break;
                    case "right":
                        // Example: a parent width of 300, a layer width of 100 and marginRight 20
                        // give left 180.
                        left = parentWidth - layerWidth - layerBase.getMarginRight();
                        break;
                    case "bottom":
                        top = parentHeight - layerHeight - layerBase.getMarginBottom();
                        break;
                    case "center_vertical":
                        // Centering is skipped on an auto-sized axis, so that axis falls back to
                        // its margin below; for a parent of 300 and a layer of 100, centering
                        // gives 100.
                        if (!isAutoHeight) {
                            top = (parentHeight - layerHeight) / 2;
                        }
                        break;
                    case "center_horizontal":
                        if (!isAutoWidth) {
                            left = (parentWidth - layerWidth) / 2;
                        }
                        break;
                    case "center":
                        if (!isAutoWidth) {
                            left = (parentWidth - layerWidth) / 2;
                        }
                        if (!isAutoHeight) {
                            top = (parentHeight - layerHeight) / 2;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // 如果没有设置，则使用margin
        if (left == null) {
            left = layerBase.getMarginLeft();
        }
        if (top == null) {
            top = layerBase.getMarginTop();
        }
        // Position offsets are added after layout on both paths, and here the width and height
        // returned by relayoutFrame are truncated to int.
        if (parentLayer != null) {
            float frame[] = relayoutFrame(left,
                    top,
                    layerWidth, layerHeight,
                    parentWidth, parentHeight);
            layerBase.setFrame(frame[0] + layerBase.getPositionX(),
                    frame[1] + layerBase.getPositionY(),
                    (int) frame[2], (int) frame[3]);
        } else {
            layerBase.setFrame(left + layerBase.getPositionX(),
                    top + layerBase.getPositionY(),
                    layerWidth, layerHeight);
        }
    }
}
