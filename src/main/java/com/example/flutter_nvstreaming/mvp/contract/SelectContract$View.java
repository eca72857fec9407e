package com.example.flutter_nvstreaming.mvp.contract;

/**
 * Selection view driven by a thumbnail timeline.
 */
public interface SelectContract$View extends BaseContract$BaseLineDataView {
        /**
         * 设置 选中镜头
         * @param index 需要选中项对应小标
         */
        void selectItem(int index);

    }
