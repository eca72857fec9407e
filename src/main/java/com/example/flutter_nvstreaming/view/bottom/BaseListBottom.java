/*
 * Base for bottom panels that show a horizontal list of beans. initViews installs the adapter that
 * the subclass supplies and forwards item clicks to the presenter. The presenter sends data and
 * selection back through setItems and setSelectedIndex. Both of these do nothing until initViews
 * has created the adapter.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.bean.BaseBean;
import com.example.flutter_nvstreaming.mvp.contract.BaseContract;
import com.example.flutter_nvstreaming.view.BaseMvpView;
import com.example.flutter_nvstreaming.view.adapter.BottomAdapter;

import app.editor.base.mvp.presenter.ListPresenter;

import java.util.ArrayList;

public abstract class BaseListBottom<P extends ListPresenter, B extends BaseBean, A extends BottomAdapter<B>> extends BaseMvpView<P> implements BaseContract.IListView<B> {

    public A adapter;

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        RecyclerView rv = findView(view, R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = getAdapter();
        // Set before rv.setAdapter so it is in place when the first holders are created, since
        // BaseQuickAdapter reads it only at that point. The lambda passes the field this.adapter,
        // not its own shadowing parameter of the same name.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            presenter.onItemClick(this.adapter, position);
        });
        rv.setAdapter(adapter);
    }

    /**
     * Called from initViews each time it runs; it should return a new adapter.
     */
    public abstract A getAdapter();

    @Override
    public void setSelectedIndex(int selectedIndex) {
        if (adapter == null) {
            return;
        }
        adapter.notifyItemChanged(selectedIndex);
    }

    @Override
    public void setItems(ArrayList<B> items) {
        if (adapter == null) {
            return;
        }
        adapter.setNewData(items);
    }
}
