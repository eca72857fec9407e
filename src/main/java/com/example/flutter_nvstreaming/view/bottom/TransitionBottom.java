/*
 * A bottom panel listing transitions as TransitionBean rows on top of BaseListBottom, with a
 * TransitionPresenterImpl as its presenter. Its adapter gives one row a dedicated icon: the row
 * whose name equals a fixed literal.
 */
package com.example.flutter_nvstreaming.view.bottom;

import androidx.annotation.NonNull;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.bean.BaseBean;
import com.example.flutter_nvstreaming.bean.TransitionBean;
import com.example.flutter_nvstreaming.mvp.contract.TransitionContract;
import com.example.flutter_nvstreaming.view.adapter.BaseViewHolder;
import com.example.flutter_nvstreaming.view.adapter.BottomAdapter;
import com.example.flutter_nvstreaming.view.widgets.NiceImageView;

import app.video.editor.mvp.presenter.TransitionPresenter;
import app.video.editor.mvp.impl.presenter.TransitionPresenterImpl;

public class TransitionBottom extends BaseListBottom<TransitionPresenter, TransitionBean, BottomAdapter<TransitionBean>> implements TransitionContract.View {

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_transition;
    }

    @Override
    public BottomAdapter<TransitionBean> getAdapter() {
        // Each call builds a new adapter; convert takes a BaseBean, so it reads only fields found
        // on BaseBean.
        return new BottomAdapter<TransitionBean>() {
            @Override
            public void convert(@NonNull BaseViewHolder holder, BaseBean item) {
                // The icon is replaced only after the base binding has run, so the dedicated icon
                // wins for the matching row.
                super.convert(holder, item);
                NiceImageView iconIV = holder.findView(R.id.item_icon_iv);
                // The constant is on the left of equals, so a null name simply does not match
                // instead of throwing.
                if ("无特效".equals((item.name))) {
                    iconIV.setImageResource(R.drawable.item_no_transition);
                }
            }
        };
    }

    @NonNull
    @Override
    public TransitionPresenter getPresenter() {
        return new TransitionPresenterImpl();
    }

    /**
     * No arguments are needed, since the presenter takes none either.
     */
    public static TransitionBottom create() {
        return new TransitionBottom();
    }
}
