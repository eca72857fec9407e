package com.example.flutter_nvstreaming.mvp.contract;

/**
 * View side of the adjust screen; coordinates and sizes returned as int arrays are in pixels.
 */
public interface AdjustContract$View extends BaseContract$BaseLineDataView {
        /**
         * 设置 移动位移
         * 定位到 当前画面中心点
         *
         * @param centerX 镜头 X 坐标
         * @param centerY 镜头 Y 坐标
         */
        void setCutViewOffset(int centerX, int centerY);

        /**
         * 设置 截取框缩放
         *
         * @param scaleX 截取框 X轴 缩放系数
         * @param scaleY 截取框 Y轴 缩放系数
         */
        void setScale(float scaleX, float scaleY);

        /**
         * 设置 镜头视频 居中并缩放
         *
         * @param scaleX 镜头 X轴 缩放系数
         * @param scaleY 镜头 Y轴 缩放系数
         */
        void setTranslation(float scaleX, float scaleY);

        /**
         * 设置镜头移动位移
         * 根据选中的 cutView X、Y 轴缩放系数和中心点。
         * 计算设置当前需要 视频移动中心点 坐标。
         *
         * @param centerX 选择范围中心点 X 坐标
         * @param centerY 选择范围中心点 Y 坐标
         */
        void setPlayerOffset(int centerX, int centerY);

        /**
         * 设置 截取框、范围框、变换框
         * 以 选中的镜头为准
         */
        void resetTransform();

        /**
         * @return 当前镜头框
         */
        int[] getLiveWindowSize();

        /**
         * @return 当前视频轨道窗口大小
         */
        int[] getPlayerLayoutSize();

        /**
         * @return 截取框位置
         */
        int[] getCutViewLeftTopRightBottom();

        /**
         * @return 镜头框位置
         */
        int[] getLocationOnScreen4PlayerLayout();

        /**
         * @return 用于定位的view位置
         */
        int[] getLocationOnScreen4LiveWindow();

        /**
         * @return 截取窗大小
         */
        int[] getCutViewSize();

        /**
         * 隐藏 镜头变换框
         */
        void hideTransformHandles();

        /**
         * 更新 截取框
         *
         * @param width  截取框宽
         * @param height 截取框高
         */
        void updateCutView(int width, int height);

        /**
         * Lets the presenter schedule work on this view's message queue, typically after layout
         * has measured sizes.
         */
        boolean postDelayed(Runnable runnable, long delayMillis);

        /**
         * 设置 Cut选择范围窗口 能不能操作
         *
         * @param isSelect true 允许拉伸；false不允许拉伸
         */
        void setSelectClickable(boolean isSelect);

        /**
         * 设置镜头变换框旋转角度
         * @param rotation 度数
         */
        void setRotation(float rotation);

        /**
         * Reports whether a transform gesture is in progress, so callers can avoid overwriting it
         * mid-drag.
         */
        boolean isTransforming();

    }
