/*
 * Builds a small tag graphic as a group layer with two bitmap child layers: a background tinted
 * with the card's theme colour and a foreground image chosen by the card's style type. The
 * constructor positions and sizes the group, then builds and adds the background before the text
 * layer. Both children decode embedded base64 image strings at the same size, which is scaled from
 * the context. Both sit at position 0,0, and each gets its own KeepAnimator.
 */
package com.tencent.ams.fusion.widget.flipcard.layers;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.flipcard.FlipCardAnimationHelper;
import com.tencent.ams.fusion.widget.flipcard.FlipCardInfo;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * Holds no fields of its own; all state lives in the inherited group and in the two child layers
 * added by the constructor.
 */
public class FlipCardTagLayer extends GroupLayer {

    /**
     * The given width and height size only the group; the children take their size from
     * Utils.getRelativeSize375 and do not follow these arguments.
     */
    public FlipCardTagLayer(Context context, float x, float y, int width, int height, FlipCardInfo flipCardInfo) {
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);

        // The background is added before the text layer, so the group holds them in that order,
        // and the text image sits above the tinted shape if layers draw in insertion order.
        AnimatorLayer backgroundLayer = createBackgroundLayer(context, flipCardInfo);
        addLayer(backgroundLayer);

        AnimatorLayer textLayer = createTextLayer(context, flipCardInfo);
        addLayer(textLayer);
    }

    private AnimatorLayer createBackgroundLayer(Context context, FlipCardInfo flipCardInfo) {

        FlipCardBitmapLayer backgroundLayer = new FlipCardBitmapLayer();

        // Both sizes come from the same base values, 24 and 14, that createTextLayer uses, so the
        // two layers always get identical bounds on a given context.
        int metricsWidth = Utils.getRelativeSize375(context, 24);
        int metricsHeight = Utils.getRelativeSize375(context, 14);

        final String base64 =
                "iVBORw0KGgoAAAANSUhEUgAAAEgAAAAqCAYAAAAQ0R0WAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAEwSURBVHgB7drNTcMwGMbx5w2Cc9ggI7ABI8AGwAY98nGIe0DiBhvACLABTAAjZISei5B53VZqldh+Bsjzk1JFcU9/OXUl23AfI+bGsPLPH78+cIx3BBvKX51joDHDm4da5kI1ECDiGmt84y4uxkMKtNf6THr2N6o/fKhAU+FwJilQjqFHiF26VaC8Fr94TTdaxWpOcKoZVLPGQoFqDOcKVBPRKVCdAjEKRCgQoUCEAhEKRCgQoUCEAhEKRCgQoUCEAhEKRCgQoUCEAhEKRCgQkQINkKLGtzYGSFHjWxtfkKLGt1dfIEUNgq38NfuEZG1XsT/c7M7tycg20NPmbN4SMrH/H/Ro6bdIkUZs8uRhc/ys99WthWQCJbex85Hg1xVmzqqjKdQRLv3uwq+zOc6qf0QrNSFnzM4GAAAAAElFTkSuQmCC";
        // The image is decoded directly at the scaled size, so the bitmap already matches the
        // bounds set below.
        Bitmap bitmap = Utils.bitmapFromBase64StringSafe(base64, metricsWidth, metricsHeight);
        backgroundLayer.setBitmap(bitmap);

        // Only the background is tinted from the card's theme colour; the text layer gets no tint
        // and keeps the colours of its own image.
        backgroundLayer.setTintColor(FlipCardAnimationHelper.getThemeColor(flipCardInfo));

        // The width and height repeat the decode size so the layer bounds and the bitmap stay
        // equal.
        backgroundLayer.setWidth(metricsWidth);
        backgroundLayer.setHeight(metricsHeight);
        backgroundLayer.setX(0);
        backgroundLayer.setY(0);

        // Set Animator
        KeepAnimator keepAnimator = new KeepAnimator(backgroundLayer);
        // A new KeepAnimator is built for each child and bound to that layer alone; no animator
        // instance is shared between the two layers.
        backgroundLayer.setAnimator(keepAnimator);

        return backgroundLayer;
    }

    private AnimatorLayer createTextLayer(Context context, FlipCardInfo flipCardInfo) {

        FlipCardBitmapLayer textLayer = new FlipCardBitmapLayer();

        int metricsWidth = Utils.getRelativeSize375(context, 24);
        int metricsHeight = Utils.getRelativeSize375(context, 14);

        // Style 1 and style 3 have their own images; every other style uses the style 2 image
        String base64;
        // getStyleType is read once per condition, so it may be called up to three times while a
        // branch is chosen.
        if (flipCardInfo.getStyleType() == 1) {
            base64 =
                "iVBORw0KGgoAAAANSUhEUgAAAEgAAAAqCAYAAAAQ0R0WAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAKRSURBVHgB7ZjRcdswDIbhXt+rDapOYG8QdYK6E9gbNBu02SCZoNcJkg2sTlBnAisbeAOXqKnzXxi0RBrK5QHfHU8kCFICAoCMiRzHcRzHcRzHeSUOh8MytF1sjwPzu0tziXYfWiVkP5T33AqdpaLzCPN/KJP3VEYVWh37dXhxM5vN2sT8pbUpPoT99mFfAt2Foncj9mpCexI6Nei0lMk7smFJ07CF/lyZrwfGDDr2mTIpjSDJilOA/+qUzydF1u/zArIKFTgF6TyqbhQdZEuZWEUQf8iaCghO7ZTWOwgN4ppUw1hLuUo4Rep0lImVg5gvZE8rxinjO+g3CX0SdXIUlg5quFiTIRxNdEo3Bp1SQ79NyFE/O70YSwcxUxRrNKyGPhbtu4Qc9bGejcbaQSulMF4Lnjwfod9Hx1ZEWpPQb6kAq1OspeOHVfT/Bw4SHLoRon0w+CuMzyIorFnQqb68gF5Dx3tZFQt9ldhnNFYRhCH+jfJoRJMnj5ZiNcja+HxW9N5GDYqnA4b4nIwIe2sO0gxHvYW4EnSFdzSzFGMeQvse+znF+rMYa4aw8f+cEg2fizl8UtTtYJx9g+6xdNA9nRxUj1008m7CBvZRs4D99xAZHeizA9FhRenFmJ1i8UNbmgaZZgspj+/v4hCdKNdnYX3M39E0oIEr6P8Wev2YTy/8v6yjQkwdJIq1JbK+aHI5buJzLwp9FtYRxDyQMSJ9ECnTHFHsHMaySPdgsR5E+6WQjrfjJyHj9KlhrEWG5oziE6yYYNT6ACjzm9S8XJvgp7LnrdDZJL5tJ/TWdAVTpBhjnmZ0nk6pyBgTVaMpTTF+6aUTq70wP7S21xnas02s/UXgvGsKtOM4juM4juM4pfwFKhiEnbyBzEgAAAAASUVORK5CYII=";
        } else if (flipCardInfo.getStyleType() == 2 || flipCardInfo.getStyleType() != 3) {
            base64 =
                "iVBORw0KGgoAAAANSUhEUgAAAEgAAAAqCAYAAAAQ0R0WAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAHHSURBVHgB7ZiLUcMwDIYVjgHCBLgTkA1IJgAmIBswQsMEdIO2E9ANgA1ggmaEMEGQrs6dIpoH5GFD9d2ptS03Pf8n2Y4AFEVRFEVRFOUvUJZliGbgP0ELQtszi4R/xXzrhmfEaC9lHeqnR+bte1oEAzmH8TCsHQpfyPxG/hAXssSvDL4Tk6H/MgiCx4b/aiOEgZyBY2w6ZWK4EP2MIgcc4FwgZCn6CUbLBX4voC7UPX2g79X6KtuxOdL3DgMZM8V+C98nNlYAEiLHqNli88H64moS+ao2zvnkD+O+MfAhgrhAH8LHI8CAA5wKREe6GMrb+i6Of9cRJAUqwDN8SLE2cnDMVJv0M6YDj4a+95GuCDIws2hTCRRCP1GM6GuKCbwTRDKVQHfQfJnjSIEGvxqMzVQpVrRd5loIO/qzR5zvp9jJCyQXbH44f3KcCoRpSAvmizZiSnRk/qz4kGL8feta+K4a5s2GDwK9sTYVx9Zot2hP2E+ZbwsO8KHcsYJDrcfYfgp1YYgcmq8Kk+I8guy+kkDzKwSNJ2PXefoyVgTRInnNOBf+HRuTvqrItbAF+hs4HO80RvWhTcfm3PpsRVEURVEURVFc8AWVoNrHKgC5wwAAAABJRU5ErkJggg==";
        } else {
            base64 =
                "iVBORw0KGgoAAAANSUhEUgAAAEgAAAAqCAYAAAAQ0R0WAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAHkSURBVHgB7ZjhUcMwDIVVjv90hDAB3YAyATABjNARygZlAlZgg5oNygTNBnSDYIGdPozjpOfg6A59d75zFMU5v0qyGiJFURRFURRFUSagaZqtHXs37np8V+C7dbY52HhsOp795cPvC+yxsaEMzimfyg1m3uM7B98vZrPZwW6CwH4dPmTvL4Pn6q71IlxQBmckgzeYV5H7ofA7KsQYETQGvOEHN+eUq2xk1XB/ic72nulY5zJiO1AGUgQywfWCjmnEXCV8WwJRR0FEitmNcQThL10FLphi71QQKTWIwbrSRgyfcvQdUR5DBZEkEEbGomPOFCvQjCSBDMwrmKNA9V/UmRRSijRjYI4nWQX2ZP3xzSdwsGvcUwZiBHINY01HQfxJNugEcyyD65oykZRiTKxhxBQrWn8YSSnGYMN45U6w9ohPNIiem+A6q0lkJArkWdCJx/sAAU9GWophw1jRT4GKNogeUQJxoaZjFHFq4T97QxMgLYIYjBT8vlS8QDMSBYoJUbxB9IxdpG+5wQuNdnNrGo6J2AbVH/vudcS8s+9/palwnzWTgO8azPvEmh/BEqsOv8emnxfKQGKKMSa4nqT+MGOk2DP1f4v2GJgfetZs0yrR37BwT5RmMnEVRVEURVEU5f/yCbAML27/BLcFAAAAAElFTkSuQmCC";
        }
        // Decoded and sized exactly like the background, so whichever image is chosen overlays it
        // at the same bounds.
        Bitmap bitmap = Utils.bitmapFromBase64StringSafe(base64, metricsWidth, metricsHeight);
        textLayer.setBitmap(bitmap);

        textLayer.setWidth(metricsWidth);
        textLayer.setHeight(metricsHeight);
        textLayer.setX(0);
        textLayer.setY(0);

        // Set Animator
        KeepAnimator keepAnimator = new KeepAnimator(textLayer);
        textLayer.setAnimator(keepAnimator);

        return textLayer;
    }
}
