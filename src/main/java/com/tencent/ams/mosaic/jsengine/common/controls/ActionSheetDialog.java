/*
 * Shows a bottom action sheet in its own application-level window: a translucent full-screen
 * shadow with a white card holding an optional title, a list of item labels and a cancel row. The
 * caller fills it with setItems, sets listeners and the cancel flags, then calls show(), which
 * adds the view to the WindowManager and animates the card and shadow in. Item taps, the cancel
 * row, a shadow tap or the back key all end in dismiss(), which animates out and removes the
 * window. The inner ActionSheetView reads the outer dialog's title, items and cancel text
 * directly, so its contents change only when notifyDataSetChanged runs.
 */
package com.tencent.ams.mosaic.jsengine.common.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ams.mosaic.utils.MLog;
import com.tencent.ams.mosaic.utils.MosaicUtils;

/**
 * Acts as its own window root: it implements DialogInterface so callers get dialog-style cancel
 * and dismiss callbacks, and it listens for list taps itself.
 */
public class ActionSheetDialog extends FrameLayout implements DialogInterface,
        AdapterView.OnItemClickListener {

    private static final String TAG = "ActionSheetDialog";

    /**
     * Cleared when the exit animation ends, so after one full dismiss a later show() logs a
     * warning and returns false.
     */
    private WindowManager mWindowManager;
    /**
     * Full-screen dimming layer behind the card; taps on it reach the outside-touch cancel rule.
     */
    private final View mShadowView;
    /**
     * The card is pinned to the bottom and added after the shadow, so it draws above it.
     */
    @NonNull
    private final ActionSheetView mView;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private boolean mIsCanceledOnTouchOutside = true;
    private boolean mCancelable = true;
    /**
     * True only between a successful show() and the next dismiss(); it stops a second dismiss from
     * starting another exit animation or removal.
     */
    private boolean mShowing = false;
    private DialogInterface.OnClickListener mOnClickListener;

    /**
     * These three are read by ActionSheetView and its adapter when they refresh, not copied into
     * them.
     */
    private String mTitle;
    private String[] mItems;
    private String mCancelText;

    /**
     * mView is built while mTitle, mItems and mCancelText are still null, so the first refresh
     * hides the title and shows the default cancel label.
     */
    public ActionSheetDialog(@NonNull Context context) {
        super(context);
        mShadowView = new View(context);
        initBgShadowView(context);

        mView = new ActionSheetView(context);
        initContentView();

        mWindowManager = getWindowManager(context);

        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(mView, layoutParams);
    }

    /**
     * Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so the four r
     * values round only the top corners, e.g. 12dp curves above a square bottom edge.
     */
    private Drawable createCornerBackground() {
        float r = MosaicUtils.dp2px(12);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        float[] radius = new float[]{r, r, r, r, 0, 0, 0, 0};
        gradientDrawable.setCornerRadii(radius);
        return gradientDrawable;
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The window covers the whole screen with a transparent pixel format so the shadow's alpha
     * shows the app beneath; it is not marked unfocusable, so it receives the key events used by
     * dispatchKeyEvent.
     */
    private WindowManager.LayoutParams getWindowParams() {
        @SuppressWarnings("checkstyle:MagicNumber")
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);

        // From API 28 the window may also extend into a short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return params;
    }

    /**
     * Slides the card down by its own measured height, so it ends fully below the bottom edge,
     * while fading it out over 200 ms.
     */
    private void hideCardView() {
        @SuppressWarnings("checkstyle:MagicNumber")
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mView, "translationY",
                0, mView.getHeight());
        translationY.setInterpolator(new PathInterpolator(0.39f, 0, 0.95f, 0.44f));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mView, "alpha", 1.0f, 0f);

        AnimatorSet set = new AnimatorSet();
        set.play(translationY).with(alpha);
        @SuppressWarnings("checkstyle:MagicNumber")
        long defaultAnimDuration = 200;
        set.setDuration(defaultAnimDuration);
        set.start();
        // Window removal and the dismiss callback wait for this listener, so onDismiss fires about
        // 200 ms after dismiss() and not at once.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mWindowManager != null) {
                    try {
                        // Any failure here, such as the view already being gone, is swallowed so
                        // the dismiss callback still runs.
                        mWindowManager.removeView(ActionSheetDialog.this);
                    } catch (Throwable ignored) {
                    }
                }
                mWindowManager = null;

                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(ActionSheetDialog.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Fades the shadow over the same 200 ms as the card; it does not remove anything itself.
     */
    private void hideShadowView() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mShadowView, "alpha", 1.0f, 0f);
        @SuppressWarnings("checkstyle:MagicNumber")
        long defaultAnimDuration = 200;
        alpha.setDuration(defaultAnimDuration);
        alpha.start();
    }

    private void initBgShadowView(Context context) {
        // ARGB black with alpha 0x55, about one third opacity.
        mShadowView.setBackgroundColor(0x55000000);
        mShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When outside-touch cancel is off, the tap is still consumed by this listener and
                // nothing happens.
                if (mIsCanceledOnTouchOutside) {
                    cancel();
                }
            }
        });

        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mShadowView, layoutParams);
    }

    private void initContentView() {
        mView.setBackground(createCornerBackground());
        mView.setOnItemClickListener(this);
    }

    /**
     * Starts the card 200 px below its resting place, in raw pixels rather than dp, and eases it
     * up while fading in over 270 ms.
     */
    private void showCardView() {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mView, "translationY",
                200, 0);
        @SuppressWarnings("checkstyle:MagicNumber")
        float controlX1 = 0.04f;
        @SuppressWarnings("checkstyle:MagicNumber")
        float controlY1 = 0.75f;
        @SuppressWarnings("checkstyle:MagicNumber")
        float controlX2 = 0.63f;
        @SuppressWarnings("checkstyle:MagicNumber")
        float controlY2 = 1f;
        translationY.setInterpolator(new PathInterpolator(controlX1, controlY1, controlX2, controlY2));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mView, "alpha", 0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.play(translationY).with(alpha);
        @SuppressWarnings("checkstyle:MagicNumber")
        long defaultAnimDuration = 270;
        set.setDuration(defaultAnimDuration);
        set.start();
    }

    /**
     * Fades the shadow in over the same 270 ms as the card so both settle together.
     */
    private void showShadowView() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mShadowView, "alpha", 0.0f, 1.0f);
        @SuppressWarnings("checkstyle:MagicNumber")
        long defaultAnimDuration = 270;
        alpha.setDuration(defaultAnimDuration);
        alpha.start();
    }

    /**
     * onCancel fires right away, before the animated onDismiss; it is called even when the dialog
     * was not showing.
     */
    @Override
    public void cancel() {
        dismiss();
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(this);
        }
    }

    @Override
    public void dismiss() {
        if (mShowing) {
            mShowing = false;
            hideCardView();
            hideShadowView();
        }
    }

    /**
     * Only the back key's ACTION_UP is consumed, and only while cancelable; its ACTION_DOWN and
     * every other key pass to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (mCancelable) {
                cancel();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The listener receives the list position as the button index, then the sheet closes through
     * dismiss(), so no onCancel is sent for item taps.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this, i);
        }
        dismiss();
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        mIsCanceledOnTouchOutside = isCanceledOnTouchOutside;
    }

    /**
     * Stores all four values and refreshes the card at once, so it works before or after show();
     * returns this for chaining.
     */
    public ActionSheetDialog setItems(String title, String[] items, String cancelText,
                                      DialogInterface.OnClickListener listener) {
        mTitle = title;
        mItems = items;
        mCancelText = cancelText;
        mOnClickListener = listener;
        mView.notifyDataSetChanged();
        return this;
    }

    public ActionSheetDialog setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * mShowing is set only after addView succeeds; if adding throws, the error is logged, no
     * animation starts and false is returned.
     */
    public boolean show() {
        if (mWindowManager != null) {
            try {
                WindowManager.LayoutParams layoutParams = getWindowParams();
                mWindowManager.addView(this, layoutParams);
                showCardView();
                showShadowView();
                mShowing = true;
                return true;
            } catch (Throwable e) {
                MLog.e(TAG, "show failed", e);
            }
        } else {
            MLog.w(TAG, "show failed: windowManager is null");
        }
        return false;
    }

    /**
     * Non-static so it can read the dialog's mTitle, mItems and mCancelText and call its cancel().
     * Children stack top to bottom as title, title divider, item list, thick divider, cancel row.
     */
    public class ActionSheetView extends LinearLayout {
        TextView mCancelView;
        TextView mTitleView;
        View mTitleSplitView;
        ListView mListView;
        BaseAdapter adapter;

        static final int DIVIDER_HEIGHT = 1;
        /**
         * ARGB black at alpha 0x0d, roughly 5% opacity, used for every divider in the card.
         */
        static final int DIVIDER_COLOR = 0x0d000000;

        /**
         * The setup calls run in this order because it fixes the vertical order of the children.
         */
        public ActionSheetView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setupTitleView(context);
            setupListView(context);
            setupCancelView(context);

            // Needs adapter, mTitleView, mTitleSplitView and mCancelView, so it must follow all
            // three setup calls.
            notifyDataSetChanged();
        }

        private void setupCancelView(Context context) {
            @SuppressWarnings("checkstyle:MagicNumber")
            int padding = 15;
            View divider = new View(context);
            // DIVIDER_HEIGHT * 8 gives an 8dp band separating the cancel row from the items.
            divider.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) MosaicUtils.dp2px(DIVIDER_HEIGHT * 8)));
            divider.setBackgroundColor(DIVIDER_COLOR);
            addView(divider);

            TextView cancelView = new TextView(context);
            cancelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            cancelView.setTextColor(Color.BLACK);
            cancelView.setGravity(Gravity.CENTER_HORIZONTAL);
            cancelView.setPadding(0, (int) MosaicUtils.dp2px(padding), 0,
                    (int) MosaicUtils.dp2px(padding));
            cancelView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Tapping the cancel row goes through the outer cancel(), firing onCancel as a shadow
            // tap or back key would, and ignores mCancelable.
            cancelView.setOnClickListener(view -> {
                cancel();
            });
            addView(cancelView);
            mCancelView = cancelView;
        }

        /**
         * The adapter reads mItems on every call, so replacing the array needs
         * notifyDataSetChanged to refresh the list.
         */
        private void setupListView(Context context) {
            mListView = new ListView(context);
            adapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    // A null array shows as an empty list rather than failing.
                    return mItems != null ? mItems.length : 0;
                }

                @Override
                public Object getItem(int i) {
                    return mItems[i];
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View rawView, ViewGroup viewGroup) {
                    // Each call builds a fresh 50dp centred row; the recycled rawView is not
                    // reused.
                    TextView textView = new TextView(getContext());
                    textView.setText(mItems[i]);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textView.setTextColor(Color.BLACK);
                    textView.setGravity(Gravity.CENTER);
                    @SuppressWarnings("checkstyle:MagicNumber")
                    int height = 50;
                    textView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, (int) MosaicUtils.dp2px(height)));
                    return textView;
                }
            };
            mListView.setAdapter(adapter);
            // Dividers between rows use the same faint colour at 1dp.
            mListView.setDivider(new ColorDrawable(DIVIDER_COLOR));
            mListView.setDividerHeight((int) MosaicUtils.dp2px(DIVIDER_HEIGHT));
            mListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            addView(mListView);
        }


        /**
         * mTitle is usually null here; the real text and visibility are set later by
         * notifyDataSetChanged.
         */
        private void setupTitleView(Context context) {
            TextView titleView = new TextView(context);
            titleView.setText(mTitle);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Black at alpha 0x90, about 56% opacity, so the title reads lighter than the items.
            titleView.setTextColor(0x90000000);
            titleView.setGravity(Gravity.CENTER);
            @SuppressWarnings("checkstyle:MagicNumber")
            int height = 50;
            titleView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) MosaicUtils.dp2px(height)));
            addView(titleView);
            mTitleView = titleView;

            View splitView = new View(context);
            splitView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) MosaicUtils.dp2px(DIVIDER_HEIGHT)));
            splitView.setBackgroundColor(DIVIDER_COLOR);
            addView(splitView);
            mTitleSplitView = splitView;
        }

        /**
         * Refreshes the list rows, then shows or hides the title with its divider together, and
         * sets the cancel label.
         */
        public void notifyDataSetChanged() {
            adapter.notifyDataSetChanged();

            // An empty or null title hides both the title and its divider, so the list sits
            // directly under the card's top edge.
            if (TextUtils.isEmpty(mTitle)) {
                mTitleView.setVisibility(GONE);
                mTitleSplitView.setVisibility(GONE);
            } else {
                mTitleView.setText(mTitle);

                mTitleView.setVisibility(VISIBLE);
                mTitleSplitView.setVisibility(VISIBLE);
            }
            // An empty or null cancel text falls back to a fixed default label.
            mCancelView.setText(TextUtils.isEmpty(mCancelText) ? "取消" : mCancelText);
        }

        /**
         * Passes the listener straight to the ListView, so only item rows report through it, not
         * the title or cancel row.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            mListView.setOnItemClickListener(onItemClickListener);
        }
    }
}
