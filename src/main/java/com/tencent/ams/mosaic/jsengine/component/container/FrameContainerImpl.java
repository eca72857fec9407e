/*
 * Hosts child components in an Android FrameLayout, ordering them by zIndex and placing each
 * either by margins and optional parent alignment or, for fixed positioning, by edge offsets
 * turned into margins plus gravity. addChild forwards to addChildAtIndex with the end sentinel. If
 * the superclass call reports the child handled, nothing more is done; otherwise layout params are
 * filled and the child goes to safeAddChild. The wrapper view calls back into this component to
 * draw the box shadow and custom content.
 */
package com.tencent.ams.mosaic.jsengine.component.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.ams.mosaic.jsengine.component.ComponentBase;

import java.util.List;

/**
 * Frame Container
 */
public class FrameContainerImpl extends ContainerComponent implements Container, Frame {
    private static final String TAG = "FrameContainerImpl";

    protected FrameLayout mView;
    /**
     * Sentinel index meaning the end of the child list; returned when no z-order slot is found or
     * the requested index is out of range.
     */
    private static final int INDEX_END = -1;

    public FrameContainerImpl(Context context, String id, float width, float height) {
        super(context, id, width, height);

        mView = new FrameLayoutWrapper(context, this);
    }

    /**
     * 根据zIndex搜索index
     *
     * @param components 需要搜索的List
     * @param component  元素
     */
    private int searchIndex(List<ComponentBase> components, ComponentBase component) {
        // Returns the first position whose child has a strictly greater zIndex, so children with
        // equal zIndex keep their insertion order; e.g. children with zIndex [0, 2, 5] and a new
        // child of 3 give 2, while a new child of 5 gives INDEX_END. A null or empty list also
        // gives INDEX_END.
        if (components != null && components.size() > 0) {
            for (int i = 0; i <= components.size() - 1; i++) {
                ComponentBase child = components.get(i);
                if (component.getZIndex() < child.getZIndex()) {
                    return i;
                }
            }
        }
        return INDEX_END;
    }

    @Override
    public boolean addChild(ComponentBase component) {
        return addChildAtIndex(component, INDEX_END);
    }

    @Override
    public boolean addChildAtIndex(ComponentBase component, int index) {
        // When the superclass call returns true, the child counts as added and no FrameLayout
        // params are built here.
        if (super.addChildAtIndex(component, index)) {
            return true;
        }
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(getChildWidth(component), getChildHeight(component));
        // position type 3: fixed positioning
        if (component.getPositionType() == 3) {
            updateFixedComponentLayoutParams(component, childParams);
        } else {
            childParams.leftMargin = component.getLeftMargin();
            childParams.rightMargin = component.getRightMargin();
            childParams.topMargin = component.getTopMargin();
            childParams.bottomMargin = component.getBottomMargin();
            // Gravity is set only for a non-empty alignment string; otherwise the params keep
            // FrameLayout's default gravity.
            if (!TextUtils.isEmpty(component.getAlignParent())) {
                int align = covertAlignSplice(component.getAlignParent());
                childParams.gravity = align;
            }
        }

        safeAddChild(component, getView(), childParams, index);
        return true;
    }

    @Override
    public int getChildIndex(ComponentBase component, int index) {
        // A zIndex of 0 or more replaces the requested index with the z-order slot; otherwise an
        // index outside 0..size-1 becomes INDEX_END, e.g. index 3 with three children appends.
        if (component.getZIndex() > -1) {
            return searchIndex(mChildren, component);
        }
        if (index < 0 || index >= mChildren.size()) {
            return INDEX_END;
        }
        return index;
    }

    @Override
    public String tag() {
        return TAG;
    }

    public void updateFixedComponentLayoutParams(ComponentBase component, FrameLayout.LayoutParams layoutParams) {
        if (component == null) {
            return;
        }
        if (layoutParams == null) {
            return;
        }
        // -99198.0F marks an unset position value
        int gravity = 0;
        if (component.getLeft() != -99198.0F) {
            layoutParams.leftMargin = (int) (component.getLeft() + component.getLeftMargin());
            gravity |= Gravity.LEFT;
        } else if (component.getRight() != -99198.0F) {
            layoutParams.rightMargin = (int) (component.getRight() + component.getRightMargin());
            gravity |= Gravity.RIGHT;
        }

        if (component.getTop() != -99198.0F) {
            layoutParams.topMargin = (int) (component.getTop() + component.getTopMargin());
            gravity |= Gravity.TOP;
        } else if (component.getBottom() != -99198.0F) {
            layoutParams.bottomMargin = (int) (component.getBottom() + component.getBottomMargin());
            gravity |= Gravity.BOTTOM;
        }
        if (gravity != 0) {
            layoutParams.gravity = gravity;
        }

        // Size is written even when no edge offsets are set.
        int width = getChildWidth(component);
        int height = getChildHeight(component);
        layoutParams.width = width;
        layoutParams.height = height;
    }

    @Override
    public @NonNull
    ViewGroup getView() {
        return mView;
    }

    @SuppressLint("ViewConstructor")
    public static class FrameLayoutWrapper extends FrameLayout {
        private ContainerComponent mComponent;

        public FrameLayoutWrapper(@NonNull Context context, ContainerComponent component) {
            super(context);
            mComponent = component;
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // The shadow is drawn before the children so it lies beneath them.
            if (mComponent != null) {
                mComponent.drawBoxShadow(canvas);
            }
            super.dispatchDraw(canvas);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Component drawing runs after FrameLayout's own onDraw, so it paints over that.
            super.onDraw(canvas);
            if (mComponent != null) {
                mComponent.onDraw(canvas);
            }
        }


    }
}
