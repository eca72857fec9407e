/*
 * Supplies the Android view for a Flutter platform view, and the constructor picks that view once.
 * Any id other than 2 gets a SplashView built from the creation params. Id 2 goes through
 * createView, which chooses a view class from the "native_point" param. dispose clears the view's
 * children when the view is a ViewGroup.
 */
package com.lordaren.push.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.valnodex.view.BannerNativeView;
import cn.valnodex.view.CustomLayoutView;
import cn.valnodex.view.GalleryBannerView;
import cn.valnodex.view.LowBarrierView;
import cn.valnodex.view.MaskBannerView;
import cn.valnodex.view.SplashView;
import cn.valnodex.view.TimeDoubleView;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class NativeAdPlatformView implements PlatformView {

    public View view;

    public NativeAdPlatformView(Context context, int id, Map<String, Object> creationParams) {
        if (id != 2) {
            view = new SplashView(context, creationParams);
        } else {
            view = createView(context, creationParams);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dispose() {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * native_point must be present and an integer, or the unboxing cast throws. Points 3 and 4
     * switch to CustomLayoutView only when "isCustom" is present and true, while point 7 always
     * uses it. Unknown points get an empty plain View. For example, native_point 4 with no
     * isCustom gives a TimeDoubleView.
     */
    public View createView(Context context, Map<String, Object> creationParams) {
        int native_point = (int) creationParams.get("native_point");
        switch (native_point) {
            case 1:
            case 2:
            case 8:
                return new BannerNativeView(context, native_point);
            case 3:
                if (creationParams.containsKey("isCustom") && ((boolean) (creationParams.get("isCustom")))) {
                    return new CustomLayoutView(context, native_point, creationParams);
                } else {
                    return new LowBarrierView(context, native_point);
                }
            case 4:
                if (creationParams.containsKey("isCustom") && ((boolean) (creationParams.get("isCustom")))) {
                    return new CustomLayoutView(context, native_point, creationParams);
                } else {
                    return new TimeDoubleView(context, native_point);
                }
            case 5:
                return new GalleryBannerView(context);
            case 6:
                Integer type = (Integer) creationParams.get("mask_banner_type");
                return new MaskBannerView(context, type);
            case 7:
                return new CustomLayoutView(context, 7, creationParams);
            default:
                return new View(context);
        }
    }
}
