/*
 * Asks the user to confirm before another app is opened, blocking a worker thread until the user
 * answers. interceptWithDialog runs its checks, then posts showDialog to the main looper and waits
 * on a latch. showDialog builds the card with createView, sized by initParams in the constructor,
 * and shows it as a sub-window of the anchor's window. The button listener and a detach listener
 * both report through ResultCallback, and only the first report counts. interceptWithDialog
 * returns true when the jump should be blocked.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.DarkModeUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 拉起第三方应用前，让用户确认是否跳转的弹窗
 */
public final class DirectLauncherConfirmUtil {

    /**
     * Builds every view and the Dialog itself; showDialog's own context parameter is only
     * null-checked.
     */
    private final Context context;

    /**
     * Strongly held here and by the detach listener; the button listener keeps only a weak
     * reference to it.
     */
    private final ResultCallback callback;

    /**
     * Card size in pixels, set by initParams; if the width check fails, formHeight keeps its
     * default 0.
     */
    private int formWidth;
    private int formHeight;

    /**
     * Replaced on every createView call, so showDialog must call createView before setDialogRef
     * binds the dialog to it.
     */
    private ViewClickListener clickListener;

    public DirectLauncherConfirmUtil(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        initParams();
    }

    /**
     * Builds a full-window FrameLayout that centers a formWidth x formHeight card: a 101dp title
     * area, a hairline divider, then a 52dp row of cancel, divider and allow. Returns null without
     * a context, and showDialog treats that as failure.
     */
    private View createView() {
        if (context == null) {
            GDTLogger.e("DirectLauncherConfirmUtil [creteView] mContext is null");
            return null;
        }
        // Read once so that every color in the card follows the same mode.
        final boolean isDarkMode = DarkModeUtil.isDarkMode();

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        {
            String title = "可能离开微信，打开第三方应用";
            textView.setText(title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            final String defaultTitleTextColor = "#1A1A1A";
            final String darkModeTitleTextColor = "#CCFFFFFF";
            textView.setTextColor(Color.parseColor(isDarkMode ? darkModeTitleTextColor : defaultTitleTextColor));

            FrameLayout.LayoutParams textViewLayoutParams = //
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewLayoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(textViewLayoutParams);

            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.addView(textView);

            LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(//
                    ViewGroup.LayoutParams.MATCH_PARENT,//
                    DensityUtil.dp2px(context, 101));

            contentView.addView(frameLayout, frameLayoutParams);
        }

        {
            View divider1 = new View(context);
            final String dividerDefaultColor = "#19000000";
            final String dividerDarkModeColor = "#1AFFFFFF";
            divider1.setBackgroundColor(Color.parseColor(isDarkMode ? dividerDarkModeColor : dividerDefaultColor));

            // Half of one dp in pixels: if dp2px returns 3 the line is 1px thick; if it returns 1,
            // the shift gives 0 and the line is not drawn.
            LinearLayout.LayoutParams divider1LayoutParams = new LinearLayout.LayoutParams(//
                    ViewGroup.LayoutParams.MATCH_PARENT,//
                    DensityUtil.dp2px(context, 1) >> 1);

            contentView.addView(divider1,divider1LayoutParams);
        }

        LinearLayout bn_ll = new LinearLayout(context);
        {
            bn_ll.setOrientation(LinearLayout.HORIZONTAL);
            bn_ll.setGravity(Gravity.END);

            LinearLayout.LayoutParams bnLlLayoutParams = new LinearLayout.LayoutParams(//
                    ViewGroup.LayoutParams.MATCH_PARENT,//
                    DensityUtil.dp2px(context, 52));

            contentView.addView(bn_ll,bnLlLayoutParams);
        }

        // A weak reference, so the listener never keeps the callback alive by itself.
        clickListener = new ViewClickListener(new WeakReference<>(callback));

        Button cancelBn = new Button(context);
        {
            cancelBn.setText("取消");
            cancelBn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            final String cancelDefaultColor = "#1A1A1A";
            final String cancelDarkModeColor = "#CCFFFFFF";
            cancelBn.setTextColor(Color.parseColor(isDarkMode ? cancelDarkModeColor : cancelDefaultColor));
            cancelBn.setBackgroundColor(Color.TRANSPARENT);
            cancelBn.setOnClickListener(clickListener);
            // Tag 1 marks cancel; onClick treats every tag except Integer 2 as a refusal.
            cancelBn.setTag(1);
            // Width 0 with weight 1 on both buttons splits the row's remaining width equally on
            // either side of the divider.
            LinearLayout.LayoutParams cancelBnLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            cancelBnLp.weight = 1F;

            cancelBn.setLayoutParams(cancelBnLp);

            bn_ll.addView(cancelBn);
        }

        {
            View divider2 = new View(context);
            final String dividerDefaultColor = "#19000000";
            final String dividerDarkModeColor = "#1AFFFFFF";
            divider2.setBackgroundColor(Color.parseColor(isDarkMode ? dividerDarkModeColor : dividerDefaultColor));

            LinearLayout.LayoutParams divider2Lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context,1)>>1,ViewGroup.LayoutParams.MATCH_PARENT);
            bn_ll.addView(divider2,divider2Lp);
        }

        Button submitBn = new Button(context);
        {
            submitBn.setText("允许");
            submitBn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            final String submitDefaultColor = "#576b95";
            final String submitDarkModeColor = "#7D90A9";
            submitBn.setTextColor(Color.parseColor(isDarkMode ? submitDarkModeColor :submitDefaultColor));
            submitBn.setBackgroundColor(Color.TRANSPARENT);
            submitBn.setOnClickListener(clickListener);
            // Integer 2 is the only tag onClick reads as permission to jump.
            submitBn.setTag(2);

            LinearLayout.LayoutParams subBnLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            subBnLp.weight = 1F;

            submitBn.setLayoutParams(subBnLp);

            bn_ll.addView(submitBn);
        }

        // Typeface.create with a numeric weight needs API 28, so older devices keep the default
        // weight.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, 600, false);
            submitBn.setTypeface(boldTypeface);
            cancelBn.setTypeface(boldTypeface);
            textView.setTypeface(boldTypeface);
        }

        GradientDrawable drawable =new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(isDarkMode ? Color.parseColor("#2C2C2C") : Color.WHITE);
        drawable.setCornerRadius(DensityUtil.dp2px(context,6));

        contentView.setBackground(drawable);

        FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                               ViewGroup.LayoutParams.MATCH_PARENT);
        flLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        FrameLayout bgFrameLayout = new FrameLayout(context);
        bgFrameLayout.setLayoutParams(flLayoutParams);

        FrameLayout.LayoutParams contentViewLp = new FrameLayout.LayoutParams(getFormWidth(),getFormHeight(),Gravity.CENTER);
        bgFrameLayout.addView(contentView,contentViewLp);

        return bgFrameLayout;
    }

    private int getFormWidth() {
        return formWidth;
    }

    private int getFormHeight() {
        return formHeight;
    }

    /**
     * Width comes from DensityUtil.getWidthByRatio, and height is width times 0.508. For example,
     * a width of 878px gives (int) 446.024 = 446px.
     */
    public void initParams() {
        formWidth = DensityUtil.getWidthByRatio(context, 81333);

        if (formWidth <= 0) {
            GDTLogger.e("DirectLauncherConfirmUtil [initParams] formWidth error:" + formWidth);
            return;
        }

        double heightRatio = 0.508;

        formHeight = (int) (formWidth * heightRatio);
    }

    /**
     * Returns false without calling the callback when the arguments, the view or the window are
     * unusable, so the caller must release any waiter itself. interceptWithDialog runs it on the
     * main looper.
     */
    public boolean showDialog(Context context, View anchor) {
        if (context == null || anchor == null) {
            GDTLogger.e("[showDialog] param is invalid");
            return false;
        }

        final View contentView = createView();

        if (contentView == null) {
            GDTLogger.e("[showDialog] param is invalid");
            return false;
        }

        // Uses the constructor's context, not the parameter.
        final Dialog dialog = new Dialog(this.context);

        // Lets a button press cancel this dialog; the weak reference keeps the listener from
        // holding the dialog alive.
        ViewClickListener.setDialogRef(clickListener, new WeakReference<>(dialog));

        // Any removal of the dialog's window, a dismissal or its activity going away, reports a
        // refusal, so the caller is told even without a button press. This listener also keeps
        // the callback reachable while the dialog is shown.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });

        final Window dialogWindow = dialog.getWindow();
        // Null while the anchor is not attached to a window, and that case fails below.
        final IBinder binder = anchor.getWindowToken();

        if (dialogWindow == null || binder == null) {
            GDTLogger.e(" [showDialog] window is invalid");
            return false;
        } else {
            // Android requires window features to be requested before content is set, so this must
            // stay ahead of setContentView.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);

            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialogWindow.getAttributes());
            // A sub-panel needs its parent's token; using the anchor's token ties this window to
            // the anchor's window.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
            params.token = binder;
            // The window fills the screen and has a transparent background, so the visible card is
            // the one centered by createView.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            params.dimAmount = 0.5F;

            GradientDrawable windowBackground = new GradientDrawable();

            windowBackground.setColor(Color.TRANSPARENT);
            dialogWindow.setBackgroundDrawable(windowBackground);

            dialogWindow.setAttributes(params);

            // The window takes no key focus, so keys such as back are not delivered to it; touches
            // still reach the buttons because the window covers the screen.
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
        }
        return true;
    }

    /**
     * continueFlag true means the user allowed the jump. It can be called twice, once for a button
     * press and once when the view detaches, so implementations must tolerate repeats.
     */
    public interface ResultCallback {
        void onResult(boolean continueFlag);
    }

    public static class ViewClickListener implements View.OnClickListener {

        private final WeakReference<ResultCallback> callbackRef;
        /**
         * Null until setDialogRef runs; if it is still null, onClick reports the result but only
         * logs that nothing was cancelled.
         */
        private WeakReference<Dialog> dialogRef;

        public ViewClickListener(WeakReference<ResultCallback> callback) {
            this.callbackRef = callback;
        }

        @Override
        public void onClick(View v) {
            ResultCallback listener = callbackRef != null ? callbackRef.get() : null;

            if (v == null) {
                GDTLogger.e("DirectLauncherConfirmUtil [ViewClickListener] view is null");
                return;
            }
            // Tag 2 gives true; tag 1, a null tag or a non-Integer tag gives false.
            boolean canJump = (v.getTag() instanceof Integer) && (int) (v.getTag()) == 2;

            GDTLogger.i("DirectLauncherConfirmUtil [ViewClickListener] listener:" + (listener != null) +
                    ",allowed:" + canJump);

            // The choice is reported before the cancel. The cancel detaches the view and fires
            // onResult(false), which interceptWithDialog's callback then ignores; in the reverse
            // order, the refusal would win.
            if (listener != null) {
                listener.onResult(canJump);
            }

            Dialog dialog = dialogRef != null ? dialogRef.get() : null;

            // A failure while closing is logged, not thrown into the click dispatch.
            try {
                if (dialog != null) {
                    dialog.setCancelable(true);

                    dialog.cancel();
                } else {

                    GDTLogger.e("DirectLauncherConfirmUtil [ViewClickListener] dialog is null");
                }
            } catch (Throwable e) {
                GDTLogger.e("DirectLauncherConfirmUtil [ViewClickListener]", e);
            }
        }

        public static WeakReference setDialogRef(ViewClickListener listener, WeakReference dialogRef) {
            listener.dialogRef = dialogRef;
            return dialogRef;
        }
    }

    /** As interceptWithDialog(clickInfo, context) with the context of the click; packageName is the app to be opened. */
    public static boolean interceptWithDialog(ClickInfo clickInfo, String packageName) {
        GDTLogger.i("[userCancelJump] confirm opening " + packageName);
        return interceptWithDialog(clickInfo, clickInfo == null ? null : clickInfo.getClickScene().getContext());
    }

    /**
     * 在非主线程弹出确认框并阻塞等待用户选择，返回 true 表示用户未允许跳转
     */
    public static boolean interceptWithDialog(ClickInfo clickInfo, Context context) {
        // Every early exit returns false, so the jump goes ahead without asking.
        if (!SwitchConfig.isSwitchOn("directNodeInterceptDiloag", 1, 1)) {
            GDTLogger.i("[userCancelJump] switch not open");
            return false;
        }

        // The dialog is posted to the main looper and this thread then awaits it, so blocking on
        // the main thread would never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            GDTLogger.i("[userCancelJump] main thread");
            return false;
        }
        Object dialogAnchor = clickInfo != null && clickInfo.getViewHolder() != null ? clickInfo.getViewHolder().getView() : null;

        if (!(dialogAnchor instanceof View)) {
            GDTLogger.i("[userCancelJump] can't show dialog");
            return false;
        }

        // A per-click flag; it is cleared after the wait, so a later check on the same click goes
        // through without asking.
        if (clickInfo != null && clickInfo.isNeedConfirmDialog()) {
            GDTLogger.i("[userCancelJump] start dialog");
        } else {
            GDTLogger.i("[userCancelJump] not use dialog");
            return false;
        }

        // The count is 1: the first of four paths releases it, a button press, a dismissal, a
        // failed showDialog, or an exception while showing.
        final CountDownLatch latch = new CountDownLatch(1);
        // Stays false when the latch is released by a failed or throwing show, so those paths
        // block the jump.
        final AtomicBoolean allowed = new AtomicBoolean(false);
        final StatEvent statEvent = StatEventFactory.create(clickInfo, false);
        // One StatEvent is shared by the shown report and the result report.
        StatTracer.trackEvent(4002007, 0, statEvent);

        DirectLauncherConfirmUtil.ResultCallback callback = new DirectLauncherConfirmUtil.ResultCallback() {
            @Override
            public void onResult(boolean continueFlag) {
                // Ignores every report after the first, such as the detach that follows a button
                // press.
                if (latch.getCount() == 0) {
                    return;
                }
                allowed.set(continueFlag);

                if (continueFlag) {
                    StatTracer.trackEvent(4002009, 0, statEvent);
                } else {
                    StatTracer.trackEvent(4002017, 0, statEvent);
                }

                latch.countDown();
            }
        };

        // initParams runs here on the worker thread; the views are built later on the main thread.
        final DirectLauncherConfirmUtil launcher = new DirectLauncherConfirmUtil(context, callback);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // On a false return the callback never runs, so the latch is released here
                    // instead.
                    if (!launcher.showDialog(context, (View) dialogAnchor)) {
                        latch.countDown();
                    }
                } catch (Throwable e) {
                    GDTLogger.e("[userCancelJump]", e);
                    latch.countDown();
                }
            }
        });

        try {
            // Waits with no timeout; an interrupt is logged and the current value of allowed is
            // used.
            latch.await();
        } catch (Throwable e) {
            GDTLogger.e("[userCancelJump]", e);
        }

        // clickInfo is non-null here because the anchor check above required it.
        clickInfo.setNeedConfirmDialog(false);

        // Inverted: true means the user did not allow the jump, or the dialog could not be shown.
        return !allowed.get();
    }


}
