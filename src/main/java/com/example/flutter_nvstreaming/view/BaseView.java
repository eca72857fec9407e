/*
 * FrameLayout base that inflates getLayoutId() into itself inside its constructor and then hands
 * the root to initViews with a null bundle. Attaching to a window forwards to the onAttachView
 * hook, so subclasses get a single place to run attach-time setup. Because both abstract methods
 * run during construction, subclass field initializers have not yet run when they execute.
 */
package com.example.flutter_nvstreaming.view;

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

import app.editor.core.ScreenInfo;

/**
 * 通用处理
 */
public abstract class BaseView extends FrameLayout {

    public Context mContext;

    /**
     * Takes its Context from the shared ScreenInfo.context instead of a caller-supplied one.
     */
    public BaseView() {
        this(ScreenInfo.context, null);
    }

    public BaseView(@NonNull Context context) {
        this(context, null);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext is stored before inflateLayout because inflation reads it through
        // LayoutInflater.from.
        mContext = context;
        inflateLayout();
    }

    public final void inflateLayout() {
        // 加载布局
        View rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        getClass().getSimpleName();
        // savedInstanceState is always null here; subclass fields with initializers are still
        // unassigned at this point.
        initViews(rootView, null);
    }

    public <T extends View> T findView(View rootView, @IdRes int id) {
        return rootView.findViewById(id);
    }

    /**
     * 子类实现 重写实现
     */
    public abstract void initViews(View rootView, @Nullable Bundle savedInstanceState);

    /**
     * 获取 对应的Layout的 ID
     *
     * @return ID
     */
    public abstract int getLayoutId();


    @NonNull
    public Lifecycle getLifecycle() {
        return null;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hook for subclasses, called after super has attached the view.
        onAttachView();
    }

    /**
     * 自定义 onAttachToWindow
     * 空实现
     * 具体使用重写
     */
    public void onAttachView() {
    }

}
