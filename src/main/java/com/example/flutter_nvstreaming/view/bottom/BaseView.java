/*
 * Base FrameLayout for custom panels. During construction it inflates its subclass's layout into
 * itself and passes the inflated root to onViewCreated, and it calls bindPresenter each time it is
 * attached to a window. Both getLayoutId and onViewCreated run from inside the constructor, so
 * subclass fields are not yet initialised when they execute. The no-argument constructor uses a
 * shared application context.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import media.editing.core.ContextHolder;

/**
 * 自定义视图基类
 */
public abstract class BaseView extends FrameLayout {
    public Context context;

    public BaseView() {
        this(ContextHolder.appContext, null);
    }

    public BaseView(@NonNull Context context) {
        this(context, null);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }

    public final void inflateLayout() {
        // 设置布局
        View v = LayoutInflater.from(context).inflate(getLayoutId(), this);
        getClass().getSimpleName();
        onViewCreated(v, null);
    }

    public abstract void onViewCreated(View v, @Nullable Bundle savedInstanceState);

    public abstract int getLayoutId();

    /**
     * 子类需重写，默认返回 null
     */
    @NonNull
    public Lifecycle getLifecycle() {
        return null;
    }

    /**
     * 附加到窗口时调用
     */
    public void bindPresenter() {

    }

    public <T extends View> T findView(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindPresenter();
    }
}
