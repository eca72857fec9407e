/*
 * Immutable settings for one tap hot area: margins and height (dp per the getter docs), an
 * optional debug background color string and an arbitrary caller payload. Values are gathered on
 * the nested Builder and copied into final fields by the private constructor, so instances come
 * only from Builder.build().
 */
package com.tencent.ams.fusion.widget.multihotareaclickslide;

public class ClickHotAreaInfo {

    private final float leftMargin;
    private final float rightMargin;
    private final float bottomMargin;
    private final float height;
    /**
     * When non-null, the hot area view parses this with Color.parseColor and paints it; null
     * leaves the area without a background.
     */
    private final String debugColor;
    /**
     * Opaque payload that the listener gets back through the ClickHotAreaInfo passed to
     * onClickHotAreaSuccess.
     */
    private final Object param;

    /**
     * 底部边距 (dp)
     */
    public float getBottomMargin() {
        return bottomMargin;
    }

    public String getDebugColor() {
        return debugColor;
    }

    /**
     * 高度 (dp)
     */
    public float getHeight() {
        return height;
    }

    /**
     * 左边的距离 (dp)
     */
    public float getLeftMargin() {
        return leftMargin;
    }

    public Object getParam() {
        return param;
    }

    /**
     * 右边的距离 (dp)
     */
    public float getRightMargin() {
        return rightMargin;
    }

    /**
     * Each builder field is copied once, so later builder calls do not change an instance already
     * built.
     */
    private ClickHotAreaInfo(Builder builder) {
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
        bottomMargin = builder.bottomMargin;
        height = builder.height;
        debugColor = builder.debugColor;
        param = builder.param;
    }

    /**
     * Unset fields keep Java defaults: 0 for margins and height, null for color and param. Each
     * setter returns this for chaining, and build() can be called again to make a separate
     * instance.
     */
    public static class Builder {
        /**
         * 左边的距离 (dp)
         */
        private float leftMargin;
        /**
         * 右边的距离 (dp)
         */
        private float rightMargin;
        /**
         * 底部的距离 (dp)
         */
        private float bottomMargin;
        /**
         * 高度 (dp)
         */
        private float height;

        /**
         * 背景色
         */
        private String debugColor;

        /**
         * 关联参数
         */
        private Object param;

        /**
         * 底部边距 (dp)
         */
        public Builder bottomMargin(float bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public ClickHotAreaInfo build() {
            return new ClickHotAreaInfo(this);
        }

        public Builder debugColor(String debugColor) {
            this.debugColor = debugColor;
            return this;
        }

        public Builder height(float height) {
            this.height = height;
            return this;
        }

        /**
         * 左边的距离 (dp)
         */
        public Builder leftMargin(float leftMargin) {
            this.leftMargin = leftMargin;
            return this;
        }

        public Builder param(Object param) {
            this.param = param;
            return this;
        }

        /**
         * 右边的距离 (dp)
         */
        public Builder rightMargin(float rightMargin) {
            this.rightMargin = rightMargin;
            return this;
        }
    }
}
