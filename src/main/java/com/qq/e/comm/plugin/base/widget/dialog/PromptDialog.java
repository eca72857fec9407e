/*
 * Builds and shows a modal prompt entirely in code: a full-screen transparent window holds a
 * centered white rounded card, and inside it a vertical ContentView stacks an icon, a title, the
 * description text and one closing button. showDialog assembles the view tree, installs a back-key
 * handler, configures the window and only then shows the dialog. ContentView keeps a reference to
 * its owning Dialog so that its button can close it. Whether the column gets any children depends
 * on DialogInfo.showContent; otherwise only its gradient background is drawn.
 */
package com.qq.e.comm.plugin.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.widget.model.DialogInfo;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ViewHelper;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;

public class PromptDialog extends Dialog {
    
    private Context context;

    public PromptDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds a fresh view hierarchy on every call before showing. If getWindow() returns null, the
     * method logs and returns without calling show, so the dialog stays hidden.
     */
    public void showDialog(DialogInfo dialogInfo) {

        FrameLayout rootLayout = new FrameLayout(getContext());
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundColor(Color.parseColor(""));

        FrameLayout contentFrameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentFrameLayout.setLayoutParams(linearParams);
        // The card has a 12dp corner radius and a white fill, and its alpha is 255 * 1 = 255,
        // which is fully opaque.
        GradientDrawable drawable = RoundRectUtil.createRoundRectDrawable(DensityUtil.dpToPx(getContext(), 12), Color.WHITE,
                (int) (255 * 1));
        contentFrameLayout.setBackgroundDrawable(drawable);
        // The gravity is set on the same params object that addView receives below, so the card is
        // still centered inside the full-screen root.
        linearParams.gravity = Gravity.CENTER;
        rootLayout.addView(contentFrameLayout, linearParams);

        PromptDialog.ContentView contentView = new PromptDialog.ContentView(getContext(), this, dialogInfo);
        // The content is fixed at 260dp wide and wraps its height, so the card around it sizes to
        // 260dp by the column's height.
        FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 260),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        ViewHelper.prepareView(contentView);
        contentFrameLayout.addView(contentView, contentViewParams);
        setContentView(rootLayout);
        // The dialog closes on key release through dismiss(). Returning true consumes that
        // release, so the default back handling does not also act on it. Key-down events return
        // false and pass through.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        Window window = getWindow();
        if (null == window) {
            GDTLogger.e("");
            return;
        }
        // The window's attributes are replaced with the full-screen set built below, and it gets a
        // background of color 0 (fully transparent). As a result, only the root layout's own color
        // surrounds the card.
        window.setAttributes(createWindowParams());
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0);
        window.setBackgroundDrawable(shape);
        setCancelable(true);
        setCanceledOnTouchOutside(false); // 点击蒙层与蒙层下的其他位置时不取消弹窗
        super.show();
    }

    private WindowManager.LayoutParams createWindowParams() {

        // The window matches the parent in both directions, is laid out in screen coordinates and
        // uses a transparent pixel format, so the overlay can span the whole display.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);
        // On API 28 and above, the window also extends into display cutouts along the short edges,
        // so the overlay covers the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return layoutParams;
    }

    /**
     * A centered vertical column that holds the owning Dialog so its button can dismiss it.
     */
    public static class ContentView extends LinearLayout {

        private final DialogInfo info;
        private Dialog dialog;

        public ContentView(Context context, Dialog dialog, DialogInfo info) {
            super(context);
            this.info = info;
            this.dialog = dialog;
            setupView();
        }

        public static Dialog getDialog(ContentView contentView) {
            return contentView.dialog;
        }

        /**
         * The order of these calls sets the top-to-bottom order. The vertical spacing is 40dp
         * above the icon, 10dp above the title, 22dp above the body, and 56dp above and 20dp below
         * the button.
         */
        private void buildContent() {
            addIcon(DensityUtil.dpToPx(getContext(), 40));
            addTitle("", DensityUtil.dpToPx(getContext(), 10));
            addBody(DensityUtil.dpToPx(getContext(), 22));
            addButton("", DensityUtil.dpToPx(getContext(), 56), DensityUtil.dpToPx(getContext(), 20));
        }

        private void setupView() {
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);

            int topColor = Color.parseColor("");
            int centerColor = Color.parseColor("");
            int bottomColor = Color.parseColor("");
            int[] colors = {topColor, centerColor, bottomColor};
            GradientDrawable contentBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            // Placing the gradient center at 0.75 makes the top-to-center blend fill the first
            // three quarters. For example, on a 400px-tall column the center color lands at 300px,
            // and the last 100px blend to the bottom color.
            contentBg.setGradientCenter(0, 0.75f);
            contentBg.setCornerRadius(DensityUtil.dpToPx(getContext(), 12));
            setBackgroundDrawable(contentBg);

            GDTLogger.i(String.format("", info.showContent));

            // When showContent is false, no children are added, and the column keeps only its
            // rounded gradient background.
            if (info.showContent) {
                buildContent();
            }

        }

        private void addBody(int topMargin) {
            TextView body = new TextView(getContext());
            body.setText(info.description);
            body.setTextColor(Color.parseColor(""));
            body.setTextSize(14);
            // The description is limited to two lines and cut with an ellipsis at the end. Its
            // 196dp width sits inside the 260dp column, and the text is centered within it.
            body.setMaxLines(2);
            body.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(getContext(), 196), LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = topMargin;
            body.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(body, layoutParams);
        }


        private void addIcon(int topMargin) {
            ImageView icon = new ImageView(getContext());
            Bitmap bitmap = BitmapUtil.decodeBitmap("");
            icon.setImageBitmap(bitmap);
            // The decoded bitmap is shown in a 48dp square and centered horizontally in the
            // column.
            int iconSize = DensityUtil.dpToPx(getContext(), 48);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = topMargin;
            addView(icon, layoutParams);

        }

        private void addTitle(String title, int topMargin) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor(""));
            titleView.setTextSize(16);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Bold is applied on top of the view's current typeface rather than replacing it with
            // a new family.
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = topMargin;
            addView(titleView, layoutParams);
        }

        private void addButton(String text, int topMargin, int bottomMargin) {
            Button button = new Button(getContext());
            button.setText(text);
            button.setTextColor(Color.WHITE);
            button.setTextSize(16);
            button.setMaxLines(1);
            button.setEllipsize(TextUtils.TruncateAt.END);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor(""));
            // A 25dp radius is half of the 50dp button height, so both ends are fully rounded into
            // a pill shape.
            bg.setCornerRadius(DensityUtil.dpToPx(getContext(), 25));
            button.setBackgroundDrawable(bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 210),
                    DensityUtil.dpToPx(getContext(), 50));
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The Dialog is read through the static accessor, and the null check keeps the
                    // click harmless if no dialog was supplied at construction.
                    if (getDialog(ContentView.this) != null) {
                        getDialog(ContentView.this).dismiss();
                    }
                }
            });
            addView(button, layoutParams);
        }
    }
}
