/*
 * A layout that holds a CutRectViewEx filling its area and sorts gestures between that view and an
 * OnTransformListener. Two-finger gestures, and one-finger gestures whose press misses the crop
 * rectangle, are intercepted here. They become onScale and onTranslate calls; touches on the
 * rectangle stay with the child view. Lifting the fingers restores the rectangle and reports
 * onRectChanged(-1, null). Gesture state lives in hitRegion, pinching and the last raw and pinch
 * values, and resets on each press or release.
 */
package com.example.flutter_nvstreaming.view.widgets;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CutRectLayout extends RelativeLayout {
    public final Context context;
    public final CutRectViewEx rectView;
    /**
     * Set on each press from the rect view's hitTest; a negative value means the press missed the
     * rectangle.
     */
    @CutRectViewEx.RectType
    public int hitRegion;

    /**
     * Screen coordinates of the previous one-finger move; 0 means no previous point, so the first
     * move only records the position.
     */
    public float lastRawX, lastRawY;
    public double lastPinchDistance;


    public OnTransformListener transformListener;

    /**
     * While set, one-finger events are swallowed until the last finger lifts.
     */
    public boolean pinching = false;
    public PointF lastPinchVector = new PointF();

    public boolean isRectEditing() {
        return rectView.editing;
    }

    public void endRectEditing() {
        rectView.editing=false;
        rectView. endEditing();
    }

    /**
     * The rectangle is restored first; the callback then clears the drag state and notifies the
     * listener.
     */
    public void resetTransform() {
        rectView.restoreRect(() -> {
            lastRawX = 0;
            lastRawY = 0;
            if(transformListener!=null) transformListener.onRectChanged(-1, null);
        });
    }

    /**
     * Unlike resetTransform, this drops the saved rectangle and refreshes at once rather than
     * restoring.
     */
    public void clearTransform() {
        if(rectView.editing)this.rectView. endEditing();
        rectView.savedRect=null;
        rectView. refreshRect();

        lastRawX = 0;
        lastRawY = 0;
        if(transformListener!=null) transformListener.onRectChanged(-1, null);
    }

    public CutRectViewEx getDrawRectView() {
        return rectView;
    }

    /**
     * Centres the rectangle: a 1080px wide layout with an 800px rectangle gives a left of 140.
     */
    public int getDrawRectViewLeft(){return (int)((this.getWidth() - rectView.getRectWidth()) * 1f / 2);}
    public int getDrawRectViewTop(){return (int)((this.getHeight() - rectView.getRectHeight()) * 1f / 2);}


    public int getRectHeight() {
        return rectView.getRectHeight();
    }

    public int getRectWidth() {
        return rectView.getRectWidth();
    }


    public interface OnTransformListener {
        float[] getCropBounds();

        void onRectChanged(float ratio, float[] viewRectBounds);

        void onTranslate(float deltaX, float deltaY);

        void onScale(float scale, float atAngle);

        void onTwoPointTransform(float scale, Point fromPoint, Point toPoint);
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        // Two fingers are always taken here, even when the press hit the rectangle.
        if (pointerCount == 2 ) {
            return true; // 拦截双指事件
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hitRegion = getDrawRectView().hitTest(event);
        }

        // 单指，根据命中区域判断
        return hitRegion < 0 ; // 未命中裁剪框时才拦截
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();

        // Three or more fingers are refused.
        if (pointerCount>2) {
            return false;
        }

        // A fresh one-finger press ends any earlier pinch state.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && pointerCount == 1) {
           pinching=false;
        }

        if( pointerCount == 2 ) {
            // The first two-finger event may be a move when the pointer-down was intercepted.
            if (!pinching) lastPinchDistance = 0;
            pinching=true;
            return handleMultiTouch(event);
        } else {
            return handleSingleTouch(event);
        }

    }

    public CutRectLayout(Context context) {
        this(context, null);
    }

    public CutRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rectView = new CutRectViewEx(this.context);
        initRectView();
    }

    public final void initRectView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_VERTICAL);
        addView(rectView, params);

        // Rect view events are passed on to the outside listener; translate events from the rect
        // view are dropped.
        rectView.setOnTransformListener(new CutRectViewEx.ViewTransformListener() {
            @Override
            public void onRectChanged(float ratio, float[] cropBounds) {
                if(transformListener!=null) transformListener.onRectChanged(ratio, cropBounds);
            }

            @Override
            public void onTwoPointTransform(float scale, Point fromPoint, Point toPoint) {
                if(transformListener!=null) transformListener.onTwoPointTransform(scale, fromPoint, toPoint);
            }

            @Override
            public void onTranslate(float deltaX, float deltaY) {
            }

            @Override
            public float[] getCropBounds() {
                // Without a listener, zero bounds are returned.
                return transformListener!=null?transformListener.getCropBounds():new float[4];
            }
        });
    }

    // 设置裁剪框大小
    public void setRectSize(int width, int height) {
        rectView.setRectSize(width, height);
    }

    public void setRectOffset(int x, int y) {
        if(rectView==null) return;
        rectView.offsetX=x;
        rectView.offsetY=y;
    }

    /**
     * Pinch distance is measured between pointers 0 and 1.
     */
    public final boolean handleMultiTouch(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // 记录初始数据
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            lastPinchDistance = Math.sqrt(dx * dx + dy * dy);
            lastPinchVector.set(dx , dy );
            // A second finger cancels any editing of the rectangle.
            endRectEditing();
        } else if (action == MotionEvent.ACTION_MOVE) {

            // 计算距离
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            double newDistance = Math.sqrt(dx * dx + dy * dy);

            // The scale is a ratio to the previous move, not to the start. For example, a distance
            // of 100 followed by 110 gives 1.1. A zero starting distance only records the distance.
            float scale = (float) (newDistance / lastPinchDistance);

            if (transformListener != null && lastPinchDistance > 0) {
                transformListener.onScale(scale, 0);
            }

            // Storing the new distance makes the next move's scale relative to this one.
            lastPinchDistance = newDistance;
            lastPinchVector.set(dx , dy );
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // After a finger lifts, the remaining finger's events reach handleSingleTouch with
            // pinching still set and are ignored until it lifts.
            resetTransform();
        }
        return super.onTouchEvent(event);
    }

    public final boolean handleSingleTouch(MotionEvent event) {
        // Events from the finger left after a pinch are not handled; its release clears the pinch
        // and reports the change.
        if(pinching){
            if (event.getAction() == MotionEvent.ACTION_UP) {
                pinching=false;
                lastRawX = 0;
                lastRawY = 0;
                if (transformListener != null) {
                    transformListener.onRectChanged(-1, null);
                }
            }
            return false;

        }else{
            final int actionMasked = event.getAction();
            final float eventX = event.getRawX();
            final float eventY = event.getRawY();

            if (actionMasked == MotionEvent.ACTION_DOWN) {
                endRectEditing();
            } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                if (transformListener != null && lastRawX != 0) {
                    // The delta is previous minus current, so a finger moving right by 30px
                    // reports deltaX of -30.
                    transformListener.onTranslate(lastRawX - eventX, lastRawY - eventY);
                }
                lastRawX = eventX;
                lastRawY = eventY;

            } else if (actionMasked == MotionEvent.ACTION_UP) {
                // Clearing the last point keeps the next drag from jumping by the distance since
                // this one.
                lastRawX = 0;
                lastRawY = 0;
                resetTransform();
            }
        }
        return true;
    }

}
