package com.norratra.ad.reward;

import android.view.View;

import java.util.List;

/**
 * Container接口，用于自定义嵌套View
 */
public interface ScrollContainer {

    /**
     * @return 需要滚动的View
     */
    View getView();

    /**
     * 子View列表
     */
    List<View> getChildViews();
}
