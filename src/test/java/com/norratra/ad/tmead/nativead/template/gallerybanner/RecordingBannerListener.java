package com.norratra.ad.tmead.nativead.template.gallerybanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A banner widget's listener that records what it hears ("click1", "expose0-2", ...) in events. */
public final class RecordingBannerListener implements GalleryBannerListener {
    public final List<String> events = new ArrayList<>();

    /** The texts of the TextViews in view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    @Override public void onClickBanner(int position) { events.add("click" + position); }
    @Override public void onClickClose() { events.add("close"); }
    @Override public void onClickWidget() { events.add("widget"); }
    @Override public void onExposeBanner(int first, int last) { events.add("expose" + first + "-" + last); }
    @Override public void onExposeWidget() { events.add("exposeWidget"); }
    @Override public void onItemScroll(boolean fling, boolean right, int bf, int bl, int af, int al) { }
    @Override public void onOverScroll() { events.add("overScroll"); }
    @Override public void onPlayedBanner(int position) { events.add("played" + position); }
}
