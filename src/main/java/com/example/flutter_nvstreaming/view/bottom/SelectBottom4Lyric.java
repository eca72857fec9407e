/*
 * A music-subject select bar whose selectItem ignores the position and only sets up the third
 * button with the lyric label and icon before hiding it.
 */
package com.example.flutter_nvstreaming.view.bottom;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.flutter_nvstreaming.R;

import app.video.editor.ResUtils;

public class SelectBottom4Lyric extends SelectBottom4MusicSubject {

    public SelectBottom4Lyric(int mode) {
        super(mode);
    }

    @Override
    public void selectItem(int position) {
        // thirdButton is null until initViews has run, so earlier calls do nothing.
        if (thirdButton == null) return;
        Drawable drawable = ResUtils.getDrawable(R.drawable.icon_lyric);
        thirdButtonText.setText(R.string.video_lyric);
        // Bounds are required for setCompoundDrawables to draw the icon.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        thirdButtonText.setCompoundDrawables(drawable, null, null, null);
        thirdButton.setVisibility(View.GONE);
    }

    public static SelectBottom4Lyric create(int mode) {
        return new SelectBottom4Lyric(mode);
    }
}
