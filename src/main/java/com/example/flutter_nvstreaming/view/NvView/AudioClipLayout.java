/*
 * Audio clipping player view backed by AudioClipPresenter. It keeps the base layout and live
 * window but swaps the second child of play_video_root for a ClipAudioBottom panel. Audio and
 * image paths are passed straight to the presenter for loading.
 */
package com.example.flutter_nvstreaming.view.NvView;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.view.bottom.ClipAudioBottom;

import app.editor.core.mvp.contract.AudioClipView;
import app.editor.core.mvp.presenter.AudioClipPresenter;

public class AudioClipLayout extends BasePlayLayout<AudioClipPresenter> implements AudioClipView {

    public LinearLayout rootLayout;

    public AudioClipLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bindPlayerView() {
        // Needs at least two children in play_video_root; index 1 becomes the audio bottom panel
        // instead of the player view that the base bindPlayerView attaches.
        rootLayout.removeViewAt(1);
        rootLayout.addView(ClipAudioBottom.newInstance());
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Looked up after super.initLayout has inflated play_video_layout; bindPlayerView needs
        // it, so this order matters.
        rootLayout = findViewById(R.id.play_video_root);
        bindPlayerView();
    }


    public void setAudioPath(String audioPath) {
        player.loadAudio(audioPath);
    }

    public void setImagePath(String imagePath) {
        player.loadImage(imagePath);
    }

    @Override
    public AudioClipPresenter createPlayer() {
        return new AudioClipPresenter(this);
    }

}
