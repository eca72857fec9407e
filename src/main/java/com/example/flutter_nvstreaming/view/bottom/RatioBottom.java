/*
 * Shows aspect-ratio options in a bottom panel, supplying BaseListBottom with a layout, a
 * BottomAdapter for RatioBean items and a RatioPresenterImpl, and acting as the list view the
 * ratio contract expects.
 */
package com.example.flutter_nvstreaming.view.bottom;

import androidx.annotation.NonNull;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.bean.RatioBean;
import com.example.flutter_nvstreaming.mvp.contract.RatioContract$View;
import com.example.flutter_nvstreaming.view.adapter.BottomAdapter;

import core.common.base.presenter.contract.RatioPresenter;
import core.common.base.presenter.impl.ratio.RatioPresenterImpl;

public class RatioBottom extends BaseListBottom<RatioPresenter, RatioBean, BottomAdapter<RatioBean>> implements RatioContract$View {

    public static RatioBottom create() {
        return new RatioBottom();
    }

    /**
     * Builds a new, empty adapter on each call.
     */
    @Override
    public BottomAdapter<RatioBean> getAdapter() {
        return new BottomAdapter<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_ratio;
    }

    /**
     * Also builds a new presenter instance on each call.
     */
    @NonNull
    @Override
    public RatioPresenter getPresenter() {
        return new RatioPresenterImpl();
    }
}
