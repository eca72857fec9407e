/*
 * A bottom panel that lists lyric options as BaseBean rows, built on BaseListBottom, which
 * supplies the list behavior. This subclass picks the layout, creates a LyricPresenterImpl as the
 * presenter and gives the adapter a fallback icon for rows without an icon path.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.bean.BaseBean;
import com.example.flutter_nvstreaming.mvp.contract.LyricContract;
import com.example.flutter_nvstreaming.view.adapter.BaseViewHolder;
import com.example.flutter_nvstreaming.view.adapter.BottomAdapter;
import com.example.flutter_nvstreaming.view.widgets.NiceImageView;

import app.video.editor.mvp.presenter.LyricPresenter;
import app.video.editor.mvp.impl.presenter.LyricPresenterImpl;

public class LyricBottom extends BaseListBottom<LyricPresenter, BaseBean, BottomAdapter<BaseBean>> implements LyricContract.View {

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_lyric;
    }

    @Override
    public BottomAdapter<BaseBean> getAdapter() {
        // Each call returns a new anonymous adapter, so whoever calls getAdapter should keep the
        // instance it gets rather than call again for the same list.
        return new BottomAdapter<BaseBean>() {
            @Override
            public void convert(@NonNull BaseViewHolder holder, BaseBean item) {
                // The base binding runs first, so the placeholder set below comes after it and
                // replaces whatever that binding put in the icon view.
                super.convert(holder, item);
                NiceImageView iconIV = holder.findView(R.id.item_icon_iv);
                // Items without an icon show the "original" placeholder
                if (TextUtils.isEmpty(item.iconPath)) {
                    iconIV.setImageResource(R.drawable.item_filter_original);
                }
            }
        };
    }

    @NonNull
    @Override
    public LyricPresenter getPresenter() {
        return new LyricPresenterImpl();
    }

    /**
     * Takes no arguments; the presenter is created separately through getPresenter.
     */
    public static LyricBottom create() {
        return new LyricBottom();
    }
}
