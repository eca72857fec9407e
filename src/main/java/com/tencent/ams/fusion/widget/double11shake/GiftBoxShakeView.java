package com.tencent.ams.fusion.widget.double11shake;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * The shake widget with a gift box as its icon: a drawable (e.g. an animated PNG) that plays while
 * the widget runs and stops with it.
 */
public class GiftBoxShakeView extends DoubleElevenShakeView {

    public GiftBoxShakeView(Context context) {
        super(context);
    }

    public void setShakeIconDrawable(Drawable drawable) {
        setIcon(drawable);
    }

    @Override
    public void start() {
        super.start();
        playIcon(true);
    }

    @Override
    public void resume() {
        super.resume();
        playIcon(true);
    }

    @Override
    public void pause() {
        super.pause();
        playIcon(false);
    }

    @Override
    public void stop() {
        super.stop();
        playIcon(false);
    }

    private void playIcon(boolean play) {
        Drawable icon = getIcon();
        if (icon instanceof Animatable) {
            if (play) {
                ((Animatable) icon).start();
            } else {
                ((Animatable) icon).stop();
            }
        }
    }
}
