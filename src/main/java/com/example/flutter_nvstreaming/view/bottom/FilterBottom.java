/*
 * Filter picker panel made of BaseListBottom's horizontal list of filter beans plus an intensity
 * SeekBar. A touch listener on the SeekBar's parent row widens the bar's touch target vertically
 * and forwards those touches to it. Changes the user makes on the bar go to
 * presenter.setIntensity. The presenter sets the bar back through setIntensitySeekBarProgress, and
 * that change reports fromUser false, so it does not loop back. Items without an effectId show a
 * built-in original-filter icon.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.bean.BaseBean;
import com.example.flutter_nvstreaming.bean.FilterBean;
import com.example.flutter_nvstreaming.mvp.contract.FilterContract;
import com.example.flutter_nvstreaming.view.adapter.BaseViewHolder;
import com.example.flutter_nvstreaming.view.adapter.BottomAdapter;
import com.example.flutter_nvstreaming.view.widgets.NiceImageView;

import app.editor.base.mvp.impl.bottom.FilterPresenterImpl;
import app.editor.base.mvp.presenter.FilterPresenter;

public class FilterBottom extends BaseListBottom<FilterPresenter, FilterBean, BottomAdapter<FilterBean>> implements FilterContract.View {

    public SeekBar intensitySeekBar;

    public FilterBottom() {
    }

    public static FilterBottom newInstance() {
        return new FilterBottom();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        intensitySeekBar = findView(view, R.id.intensity_seek);
        LinearLayout intensityLayout = findView(view, R.id.intensityLayout);
        // Touches more than 10 px above or below the bar's hit rect return false and stay
        // unhandled. Other touches are forwarded with x measured from the bar's left edge and y at
        // the hit rect's vertical center. With top 40, bottom 80, left 20 and width 200, a touch
        // at (250, 35) is inside the margin; x = 230 is clamped to 200 and y = 40 + 40/2 = 60.
        intensityLayout.setOnTouchListener((v, event) -> {
            //(1)获取当前View的位置
            Rect rect = new Rect();
            intensitySeekBar.getHitRect(rect);
            //(2)点击位置大于view再加10，小于view减掉10都不算点中view
            if (event.getY() < (rect.top - 10) || event.getY() > (rect.bottom + 10)) {
                return false;
            }
            //(3)y取SeekBar在父布局中的垂直中心，x取手指相对SeekBar左边的距离
            float offset = rect.top + rect.height() / 2;
            float x = event.getX() - rect.left;

            //(4)如果左右超出边界，赋值给它最大值和最小值
            if (x < 0.0) {
                x = 0.0f;
            } else if (x > rect.width()) {
                x = rect.width();
            }

            //(5)我们已经获取了手指点击的位置，现在再把它给SeekBar的触摸事件，模拟SeekBar的触摸状态
            MotionEvent event2 = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, offset, event.getMetaState());
            return intensitySeekBar.onTouchEvent(event2);
        });

        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //通知特效更新信息
                if (fromUser) {
                    presenter.setIntensity(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public BottomAdapter<FilterBean> getAdapter() {
        // This is an anonymous subclass, which createBaseViewHolder handles by walking up to
        // BaseQuickAdapter's BaseViewHolder argument.
        return new BottomAdapter<FilterBean>() {
            @Override
            public void convert(@NonNull BaseViewHolder helper, BaseBean bean) {
                // Runs the shared binding first, then replaces the icon for items that have no
                // effectId.
                super.convert(helper, bean);
                NiceImageView iconImageView = helper.findView(R.id.item_icon_iv);
                if (TextUtils.isEmpty(bean.effectId)) {
                    iconImageView.setImageResource(R.drawable.item_filter_original);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_filter;
    }

    @Override
    public void setIntensitySeekBarProgress(int filterIntensity) {
        // Ignores calls that arrive before initViews has found the bar.
        if (intensitySeekBar == null) {
            return;
        }
        intensitySeekBar.setProgress(filterIntensity);
    }

    @NonNull
    @Override
    public FilterPresenter getPresenter() {
        return new FilterPresenterImpl();
    }
}
