/*
 * View contract for a bottom panel that shows a list of beans and marks one entry as selected.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import com.example.bean.BaseBean;

import java.util.ArrayList;

public interface BottomContract$IAdapterView<T extends BaseBean> extends BottomContract$View {
    void setItems(ArrayList<T> items);

    void setSelectedIndex(int selectedIndex);

}
