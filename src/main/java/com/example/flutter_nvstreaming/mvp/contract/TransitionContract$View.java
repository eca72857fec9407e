/*
 * List view of TransitionBean items; it adds nothing beyond setItems and setSelectedIndex.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import com.example.flutter_nvstreaming.bean.TransitionBean;

public interface TransitionContract$View extends BaseContract$IListView<TransitionBean> {

    }
