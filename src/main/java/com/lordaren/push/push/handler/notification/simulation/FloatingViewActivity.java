package com.lordaren.push.push.handler.notification.simulation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * A bare activity that carries a banner while the app is in the background.
 */
public class FloatingViewActivity extends Activity {
    private static View pendingView;
    private static WeakReference<FloatingViewActivity> current;

    public static synchronized void addFloatingView(Context context, View view) {
        pendingView = view;
        FloatingViewActivity activity = current == null ? null : current.get();
        if (activity != null && !activity.isFinishing()) {
            activity.attachPending();
            return;
        }
        Intent intent = new Intent(context, FloatingViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static synchronized void removeFloatingView() {
        pendingView = null;
        FloatingViewActivity activity = current == null ? null : current.get();
        if (activity != null) {
            activity.finish();
        }
    }

    private FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        setContentView(root);
        synchronized (FloatingViewActivity.class) {
            current = new WeakReference<>(this);
            attachPending();
        }
    }

    private void attachPending() {
        View view = pendingView;
        if (view == null || root == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        root.removeAllViews();
        root.addView(view);
    }

    @Override
    protected void onDestroy() {
        synchronized (FloatingViewActivity.class) {
            if (current != null && current.get() == this) {
                current = null;
            }
        }
        super.onDestroy();
    }
}
