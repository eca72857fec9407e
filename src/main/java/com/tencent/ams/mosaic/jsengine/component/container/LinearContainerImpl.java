/*
 * Hosts child components in a LinearLayout, giving each child its size, margins and optional
 * parent-alignment gravity before handing it to safeAddChild, unless the superclass
 * addChildAtIndex already returned true. Direction and alignItems set the layout's orientation and
 * gravity, and the inline LinearLayout subclass draws this component's box shadow beneath its
 * children.
 */
package com.tencent.ams.mosaic.jsengine.component.container;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tencent.ams.mosaic.jsengine.component.ComponentBase;

/**
 * Linear 布局的容器实现
 */
public class LinearContainerImpl extends ContainerComponent implements Container, Linear {
    private static final String TAG = "LinearContainerImpl";
    private final LinearLayout mView;

    public LinearContainerImpl(Context context, String id, float width, float height) {
        super(context, id, width, height);
        // Subclassed inline only to draw the box shadow before the children, keeping it below
        // them.
        mView = new LinearLayout(context) {
            @Override
            public void dispatchDraw(Canvas canvas) {
                drawBoxShadow(canvas);
                super.dispatchDraw(canvas);
            }
        };
    }

    @Override
    public boolean addChildAtIndex(ComponentBase component, int index) {
        if (super.addChildAtIndex(component, index)) {
            return true;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getChildWidth(component), getChildHeight(component));
        layoutParams.leftMargin = component.getLeftMargin();
        layoutParams.rightMargin = component.getRightMargin();
        layoutParams.topMargin = component.getTopMargin();
        layoutParams.bottomMargin = component.getBottomMargin();
        // Per-child gravity is set only for a non-empty alignment string.
        if (!TextUtils.isEmpty(component.getAlignParent())) {
            int align = covertAlignSplice(component.getAlignParent());
            layoutParams.gravity = align;
        }

        safeAddChild(component, getView(), layoutParams, index);
        return true;
    }

    @Override
    public void setAlignItems(String alignItems) {
        // Sets gravity on the whole layout, positioning the children as a group, unlike a child's
        // own alignParent.
        mView.setGravity(covertAlignSplice(alignItems));
    }

    @Override
    public void setDirection(String direction) {
        // Only the exact string "column" gives vertical; null or any other value gives horizontal.
        int orientation = "column".equals(direction) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        mView.setOrientation(orientation);
    }

    @Override
    public String tag() {
        return TAG;
    }

    @Override
    public @NonNull
    ViewGroup getView() {
        return mView;
    }
}
