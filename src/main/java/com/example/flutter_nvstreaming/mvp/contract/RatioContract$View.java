/*
 * Marks a view as a list view of RatioBean items, adding no methods.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import com.example.flutter_nvstreaming.bean.RatioBean;

public interface RatioContract$View extends BaseContract$IListView<RatioBean>
{
}
