package com.qq.e.comm.plugin.tangramrewardvideo.widget.dialog;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.plugin.tangramrewardvideo.widget.LoadingView;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.WidgetFactory;

import java.util.Map;

/**
 * Content of the reward dialog while the next ad ("one more ad") is being fetched: a loading view
 * in place of the buttons. The page dismisses the dialog when the fetch ends.
 */
public class LoadingViewProvider implements WidgetFactory.ViewProvider {

    private LoadingView loadingView;

    @Override
    public View createView(Context context, int orientation, WidgetFactory.ViewActionListener listener,
                           Map<String, Object> info) {
        loadingView = new LoadingView(context);
        loadingView.show();
        return loadingView;
    }

    public boolean isLoading() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }
}
