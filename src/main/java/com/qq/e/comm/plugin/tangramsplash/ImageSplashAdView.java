package com.qq.e.comm.plugin.tangramsplash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.tg.splash.TGSplashAdListener;

import java.io.File;

/**
 * A splash ad drawn as its image ("img", taken from the material cache; black while not cached); a
 * tap on it is the ad's click.
 */
public class ImageSplashAdView extends BaseSplashAdView {
    private ImageView image;

    public ImageSplashAdView(Context context, AdData adData, TGSplashAdListener listener) {
        super(context, adData, listener);
    }

    @Override
    protected void onSplashShown() {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.BLACK);
        File file = adData != null ? DynamicImageFileUtil.getImageFile(1, posId, adData.getImageUrl()) : null;
        Bitmap bitmap = file != null && file.exists() ? BitmapUtils.decodeFile(file, null) : null;
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJump(v);
            }
        });
        this.image = image;
    }

    @Override
    protected ImageView getSplashImageView() {
        return image;
    }

    /** The image is shown even when the ad also has a video ("video"): that is PLAY_MODE_VIDEO_BUT_IMG. */
    @Override
    public int getPlayMode() {
        return adData != null && !TextUtils.isEmpty(adData.getVideoUrl())
                ? SplashConstants.PLAY_MODE_VIDEO_BUT_IMG : SplashConstants.PLAY_MODE_IMG;
    }
}
