/*
 * FrameLayout hosting an NvsLiveWindow together with a presenter built by the subclass through
 * createPlayer. initLayout inflates play_video_layout, registers its root with ViewHelper,
 * configures the live window and creates the presenter, which then receives live-window clicks and
 * URI lists. setTimeline connects a Meishe timeline to the window for rendering. reloadUris
 * rebuilds everything from scratch, and detaching from the window releases the presenter.
 */
package com.example.flutter_nvstreaming.view.NvView;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.example.flutter_nvstreaming.R;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import app.analytics.event.auto.track.click.EventTracker;
import app.editor.core.ScreenInfo;
import app.editor.core.mvp.contract.PlayPresenter;
import app.editor.core.mvp.contract.PlayView;
import app.editor.core.ui.ViewHelper;

import java.util.List;

public abstract class BasePlayLayout<P extends PlayPresenter> extends FrameLayout implements PlayView {

    public NvsLiveWindow liveWindow;
    public P player;

    public BasePlayLayout(@NonNull Context context) {
        super(context);
        // initLayout runs from the constructor, so subclass overrides of initLayout and
        // createPlayer run before subclass field initializers.
        initLayout();
    }

    public void initLayout() {
        View root = inflate(getContext(), R.layout.play_video_layout, this);
        ViewHelper.getInstance()
                .attachRoot(this, (LinearLayout) root.findViewById(R.id.play_video_root));
        liveWindow = root.findViewById(R.id.liveWindow);
        liveWindow.setBackgroundColor(0.0667f, 0.0745f, 0.0862f);

        // Created once the live window exists, so the presenter is ready before any click,
        // setUriList or setTimeline call.
        player = createPlayer();

        liveWindow.setOnClickListener(v -> {
            player.onLiveWindowClick();
            EventTracker.getInstance().trackClick(v);
        });
        liveWindow.setFillMode(1);
        ScreenInfo.init();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter's resources when the view leaves the window.
        player.release();
    }

    @Override
    public void setTimeline(NvsTimeline timeline) {
        // No-op when no live window has been found, as in subclasses that skip the base
        // initLayout.
        if (liveWindow == null) return;
        NvsStreamingContext.getInstance().connectTimelineWithLiveWindow(timeline, liveWindow);
    }

    @Override
    public void setUriList(List<String> uriList) {
        player.setUriList(uriList);
    }

    @Override
    public void bindPlayerView() {
        ViewHelper.getInstance()
                .attachPlayerView(player.getPlayerView());
    }

    @Override
    public void reloadUris(List<String> uriList) {
        // Order: release the old presenter, drop all child views, then initLayout inflates a fresh
        // layout and creates a new presenter, which is the one that receives the URIs.
        player.release();
        removeAllViews();
        initLayout();
        player.reloadUris(uriList);
    }

    public abstract P createPlayer();

}
