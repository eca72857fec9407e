/*
 * A bottom control bar with a ScrollableClip timeline and three action buttons whose clicks go to
 * a SelectPresenter built with this view's mode. initViews finds the views and sets the click
 * handlers. onAttachView must come after it, because it hooks the presenter's seek listener onto
 * the timeline. The presenter updates the view through selectItem, setThumbnailSequences and
 * updateTime; the last two do nothing if the timeline view was not found. Subclasses reuse the
 * public view fields with their own layouts and presenters.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.mvp.contract.SelectContract;
import com.example.flutter_nvstreaming.view.BaseMvpView;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import app.video.editor.ResUtils;
import app.video.editor.mvp.presenter.SelectPresenter;
import app.video.editor.mvp.impl.presenter.SelectPresenterImpl;
import app.video.editor.ui.widget.ScrollableClip;
import i.n.e.a.a.o.b;

import java.util.ArrayList;

public class SelectBottom<P extends SelectPresenter> extends BaseMvpView<P> implements SelectContract.View {

    /**
     * Holds whatever view the layout has under video_progress; subclasses cast it to a more
     * specific timeline type.
     */
    public ScrollableClip progressBar;
    public TextView firstButtonText;
    public View thirdButton;
    public TextView thirdButtonText;

    /**
     * Fixed at construction and passed to the presenter in getPresenter, so it must be set before
     * the presenter is created.
     */
    public final int mode;

    public SelectBottom(int mode) {
        this.mode = mode;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        initAudioControls(view);
        progressBar = findView(view, R.id.video_progress);
        // Each button click hands the inherited playButton to the presenter, so it can update the
        // play state along with the action.
        findView(view, R.id.video_btn1).setOnClickListener(v -> {
            presenter.onFirstButtonClick(playButton);
            b.a().a((View) v);
        });
        firstButtonText = findView(view, R.id.video_btn1_tv);
        findView(view, R.id.video_btn2).setOnClickListener(v -> {
            presenter.onSecondButtonClick(playButton);
            b.a().a((View) v);
        });
        thirdButton = findView(view, R.id.video_btn3);
        thirdButton.setOnClickListener(v -> {
            presenter.onThirdButtonClick(playButton);
            b.a().a((View) v);
        });
        thirdButtonText = findView(view, R.id.video_btn3_tv);
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Skips the wiring when initViews did not find the timeline, rather than calling a method
        // on null.
        if (progressBar == null) return;
        progressBar.setOnSeekBarChangeListener(presenter.getSeekBarListener());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_select;
    }

    @NonNull
    @Override
    public SelectPresenter getPresenter() {
        return new SelectPresenterImpl(mode);
    }

    @Override
    public void selectItem(int position) {
        int first = R.string.add_transition_text;
        Drawable drawable = ResUtils.getDrawable(R.drawable.icon_cut);
        switch (position) {
            case 1:
            case 3:
            case 5:
                drawable = ResUtils.getDrawable(R.drawable.icon_cut);
                first = R.string.clip_video_text;
                break;
            case 2:
                drawable = ResUtils.getDrawable(R.drawable.icon_switch);
                first = R.string.add_transition_text;
                break;
            default:
                break;
        }
        firstButtonText.setText(first);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // its minimum size first; without this the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        firstButtonText.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void setThumbnailSequences(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray, long duration) {
        if (progressBar == null) return;
        progressBar.setThumbnailSequences(thumbnailSequenceDescArray, duration);
    }

    @Override
    public void updateTime(long time, boolean byUser) {
        super.updateTime(time, byUser);
        // A time that came from the user's own drag is not pushed back into the timeline, which
        // would move it under the user's finger.
        if (byUser) return;
        if (progressBar != null) progressBar.setCurrentTime(time);
    }

    /**
     * Returns the raw type, so callers get no presenter type checking from the generic parameter.
     */
    public static SelectBottom create(int mode) {
        return new SelectBottom<>(mode);
    }
}
