/*
 * Serves as the base for the ad views: setupViews runs during construction, and each attach to a
 * window creates a new presenter and attaches it, while each detach detaches it.
 */
package cn.valnodex.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lordaren.push.presenter.AdViewPresenter;

public abstract class BaseView<P extends AdViewPresenter> extends FrameLayout {
    public P presenter;

    /**
     * setupViews runs here, before any subclass field initializer or constructor body has run.
     */
    public BaseView(@NonNull Context context) {
        super(context);
        setupViews();
    }

    public abstract void setupViews();

    public abstract P createPresenter();

    /**
     * A new presenter is created on every attach. If createPresenter returns null, nothing is
     * attached, and onDetachedFromWindow skips detach.
     */
    public void attachPresenter() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachPresenter();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) presenter.detach();
    }
}
