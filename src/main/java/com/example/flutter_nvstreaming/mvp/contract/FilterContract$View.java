/*
 * List view of FilterBean items that also takes an intensity seek-bar progress.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import com.example.flutter_nvstreaming.bean.FilterBean;

public interface FilterContract$View extends BaseContract$IListView<FilterBean> {
        void setIntensitySeekBarProgress(int pro);
    }
