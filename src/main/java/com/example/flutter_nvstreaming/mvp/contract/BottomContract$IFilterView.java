/*
 * Adapter view contract over filter beans that also sets an intensity seek bar.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import com.example.bean.FilterBean;

public interface BottomContract$IFilterView extends BottomContract$IAdapterView<FilterBean> {
    void setIntensitySeekBarProgress(int intensity);
}
