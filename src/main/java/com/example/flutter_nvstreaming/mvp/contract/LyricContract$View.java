/*
 * List view over plain BaseBean items; it adds no methods of its own.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import com.example.flutter_nvstreaming.bean.BaseBean;

public interface LyricContract$View extends BaseContract$IListView<BaseBean> {

    }
