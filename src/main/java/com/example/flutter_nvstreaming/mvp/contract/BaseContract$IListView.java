/*
 * View contract for list screens that receive items of one BaseBean subtype and a selected index.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import com.example.flutter_nvstreaming.bean.BaseBean;

import java.util.ArrayList;

public interface BaseContract$IListView<T extends BaseBean> extends BaseContract$View {
        void setItems(ArrayList<T> beans);

        void setSelectedIndex(int index);

    }
