/*
 * A screen for rotating, moving and scaling a video preview inside a crop rectangle. initViews
 * finds a timeline, a reset button, a hidden select-all button, the live preview window, its
 * container and a CutRectLayout. onAttachView needs all three of progressView, cutView and
 * liveWindow; it then hooks the presenter's seek and transform listeners and tells the presenter
 * once, after the first layout, that the crop view has its size. From then on the presenter reads
 * screen positions and sizes through the getters and applies results through the setters. Most
 * methods do nothing, or return zero arrays, when their view is missing.
 */
package com.example.flutter_nvstreaming.view.screen;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.mvp.contract.AdjustContract;
import com.example.flutter_nvstreaming.view.BaseMvpView;
import com.example.flutter_nvstreaming.view.widgets.CutRectLayout;
import com.example.flutter_nvstreaming.view.widgets.NvsTimeLineProgressView;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import app.video.editor.common.PageManager;
import app.video.editor.common.TimeConstants;
import app.video.editor.mvp.presenter.AdjustPresenter;
import app.video.editor.mvp.impl.presenter.AdjustPresenterImpl;
import i.n.e.a.a.o.b;

import java.util.ArrayList;

/**
 * Instances come from create, not from XML inflation, so the lint check for standard view
 * constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class AdjustLayout extends BaseMvpView<AdjustPresenter> implements AdjustContract.View {

    /**
     * Hidden in initViews; setSelectClickable changes its look even while it stays hidden.
     */
    public TextView selectAllButton;
    public NvsTimeLineProgressView progressView;

    public NvsLiveWindowExt liveWindow;
    public FrameLayout playerLayout;
    public CutRectLayout cutView;

    /**
     * Caches the last look applied to selectAllButton; it starts false, so a first call with false
     * changes nothing.
     */
    public boolean selectClickable;

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        progressView = findView(view, R.id.video_progress);
        findView(view, R.id.video_reset_btn).setOnClickListener(v -> {
            presenter.reset();
            b.a().a((View) v);
        });
        selectAllButton = findView(view, R.id.select_all_btn);
        selectAllButton.setVisibility(View.GONE);
        liveWindow = findView(view, R.id.liveWindow);
        liveWindow.setFillMode(0);
        liveWindow.setBackgroundColor(0.0667F, 0.0745F, 0.0862F);
        // Not opaque, so content behind the preview window can show through.
        liveWindow.setOpaque(false);
        playerLayout = findView(view, R.id.player_layout);
        cutView = findView(view, R.id.cut_view);
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // One missing view stops all the wiring, so no listener is set up on any of them.
        if (progressView == null || cutView == null || liveWindow == null) return;

        TimeConstants.attachLiveWindow(liveWindow);

        progressView.setOnSeekBarChangeListener(presenter.getSeekBarListener());
        // Notify the presenter only on the first layout pass of the cut view
        final boolean[] once = {false};
        cutView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!once[0]) {
                presenter.onCutViewLaidOut();
                once[0] = true;
            }
        });
        cutView.setOnTransformListener(presenter.getTransformListener());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_screen_adjust;
    }

    @NonNull
    @Override
    public AdjustPresenter getPresenter() {
        return new AdjustPresenterImpl();
    }

    /**
     * Ends the current page through the shared PageManager, not through this view.
     */
    @Override
    public void closePage() {
        PageManager.getInstance().finishCurrent();
    }


    @Override
    public void setRotation(float angle) {
        if (liveWindow == null) return;
        liveWindow.setRotation(angle);
    }

    @Override
    public void setTranslation(float xf, float yf) {
        if (liveWindow == null) return;
        liveWindow.setTranslationX(xf);
        liveWindow.setTranslationY(yf);
    }

    @Override
    public void setScale(float xf, float yf) {
        if (liveWindow == null) return;
        liveWindow.setScaleX(xf);
        liveWindow.setScaleY(yf);
    }

    @Override
    public int[] getCutViewSize() {
        // A missing crop view gives a zero-filled array instead of null, so callers can index it
        // without a check.
        if (cutView == null) return new int[2];
        return new int[]{cutView.getRectWidth(), cutView.getRectHeight()};
    }

    @Override
    public int[] getCutViewLeftTopRightBottom() {
        if (cutView == null) return new int[4];
        int[] location = new int[2];
        cutView.getLocationOnScreen(location);
        int left = location[0] + cutView.getDrawRectViewLeft();
        int top = location[1] + cutView.getDrawRectViewTop();
        return new int[]{left, top, left + cutView.getRectWidth(), top + cutView.getRectHeight()};
    }

    @Override
    public void setCutViewOffset(int width, int height) {
        // The two values go to the crop view as the rectangle's size.
        cutView.setRectSize(width, height);
    }

    @Override
    public int[] getPlayerLayoutSize() {
        if (playerLayout == null) return new int[2];
        return new int[]{playerLayout.getWidth(), playerLayout.getHeight()};
    }

    @Override
    public int[] getLocationOnScreen4PlayerLayout() {
        int[] location = new int[2];
        if (playerLayout != null) playerLayout.getLocationOnScreen(location);
        return location;
    }

    @Override
    public void setPlayerOffset(int width, int height) {
        // Resizes the preview by changing its layout params; setLayoutParams triggers a new
        // layout, so the new size appears after the next layout pass.
        ViewGroup.LayoutParams layoutParams = liveWindow.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        liveWindow.setLayoutParams(layoutParams);
    }

    @Override
    public int[] getLiveWindowSize() {
        if (liveWindow == null) return new int[2];
        return new int[]{liveWindow.getWidth(), liveWindow.getHeight()};
    }

    @Override
    public int[] getLocationOnScreen4LiveWindow() {
        int[] location = new int[2];
        // The location stays (0, 0) when the window is missing, the same as in the player-layout
        // version above.
        if (liveWindow != null) liveWindow.getLocationOnScreen(location);
        return location;
    }

    @Override
    public boolean isTransforming() {
        // Without a crop view this reports no editing, so the presenter sees no transform in
        // progress.
        if (cutView == null) return false;
        return cutView.isRectEditing();
    }

    @Override
    public void resetTransform() {
        if (cutView == null) return;
        cutView.endRectEditing();
    }

    @Override
    public void hideTransformHandles() {
        if (cutView == null) return;
        cutView.clearTransform();
    }

    @Override
    public void setThumbnailSequences(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray, long duration) {
        if (progressView == null) return;
        progressView.setThumbnailSequences(thumbnailSequenceDescArray, duration);
    }

    @Override
    public void updateTime(long time, boolean byUser) {
        super.updateTime(time, byUser);
        // A user-made seek is not written back into the timeline, which would fight the drag.
        if (byUser) return;
        if (progressView != null) progressView.setCurrentTime(time);
    }

    @Override
    public void setSelectClickable(boolean clickable) {
        // Returns early when the state has not changed, so the drawable and color are reloaded
        // only on a real change.
        if (selectAllButton == null || selectClickable == clickable) return;
        selectClickable = clickable;
        Drawable drawable = getResources().getDrawable(clickable ? R.drawable.icon_adjust_select_all : R.drawable.icon_adjust_select_all_unclickable);
        // The bounds must be set for setCompoundDrawables to draw the icon at its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectAllButton.setCompoundDrawables(drawable, null, null, null);
        selectAllButton.setTextColor(Color.parseColor(clickable ? "#32FFEE" : "#6A6A6A"));
    }

    @Override
    public void updateCutView(int curX, int maxX) {
        if (cutView == null) return;
        cutView.setRectOffset(curX, maxX);
    }

    public static AdjustLayout create() {
        return new AdjustLayout();
    }
}
