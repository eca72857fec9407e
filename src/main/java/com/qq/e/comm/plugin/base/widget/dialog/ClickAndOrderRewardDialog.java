/*
 * Builds and shows a modal reward dialog for a click-and-order offer, with the whole layout built
 * in code rather than inflated from XML. showRewardDialog puts a dimmed full-window root, a
 * centered rounded frame and a ClickAndOrderContentView together, then sets up the window and
 * shows it. The nested content view reads the ClickAndOrderInfo flags once, at construction, to
 * choose one of three layouts. Every button or link it adds only dismisses the owning dialog, and
 * the Back key does the same.
 */
package com.qq.e.comm.plugin.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.qq.e.comm.plugin.base.widget.reward.ClickAndOrderInfo;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ViewHelper;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;

/**
 * Dialog whose content is built on each call to showRewardDialog rather than in the constructor,
 * so nothing is visible until that method runs.
 */
public class ClickAndOrderRewardDialog extends Dialog {
    /**
     * Kept from the constructor; the layout code below reads getContext() instead.
     */
    private Context context;

    public ClickAndOrderRewardDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the view tree, installs it, sets up the window and shows the dialog. isRegionClicked
     * takes priority over the reward flags when the content view picks its layout.
     */
    public void showRewardDialog(ClickAndOrderInfo rewardInfo, boolean isRegionClicked) {
        // The root fills the window (-1 is MATCH_PARENT), so its translucent black tint dims
        // everything behind the card.
        FrameLayout rootLayout = new FrameLayout(getContext());
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        int overlayColor = Color.parseColor("#80000000");
        rootLayout.setBackgroundColor(overlayColor);

        // Card frame that wraps its content (-2 is WRAP_CONTENT); the content view supplies the
        // fixed width.
        FrameLayout contentFrame = new FrameLayout(getContext());
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-2, -2);
        contentFrame.setLayoutParams(frameParams);
        Drawable backgroundDrawable = RoundRectUtil.createRoundRectDrawable(DensityUtil.dp2px(getContext(), 12), -1, 255);
        contentFrame.setBackgroundDrawable(backgroundDrawable);
        // Gravity is set on the same params object passed to addView below, so the card is
        // centered in the root.
        frameParams.gravity = Gravity.CENTER;
        rootLayout.addView(contentFrame, frameParams);

        // The content view picks its layout in its constructor, so rewardInfo must already hold
        // its final flags and texts at this point.
        ClickAndOrderContentView contentView = new ClickAndOrderContentView(getContext(), this, rewardInfo, isRegionClicked);
        // Fixed 260 dp width with wrapped height; the height grows with however many rows the
        // chosen layout adds.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(getContext(), 260), -2);
        // addView throws if the child already has a parent, so the view is detached first.
        ViewHelper.removeFromParent(contentView);
        contentFrame.addView(contentView, contentParams);

        // The content view must be set before the window attributes below, because the early
        // return on a null window skips only the window setup and show.
        setContentView(rootLayout);
        // Consumes the Back key on release and dismisses. Returning false for every other key
        // leaves them to the default dialog handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key released: close the dialog
                if (keyCode == 4 && event.getAction() == 1) {
                    ClickAndOrderRewardDialog.this.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Without a window the attributes cannot be applied, so the method logs and returns
        // without calling show.
        Window window = getWindow();
        if (window == null) {
            GDTLogger.e("ClickAndOrderRewardDialog [showDialog] window is null!");
            return;
        }
        // Replaces the default dialog window attributes with a full-screen layout, so the dim
        // overlay covers the whole screen.
        WindowManager.LayoutParams windowParams = buildWindowParams();
        window.setAttributes(windowParams);
        // A transparent window background drops the default dialog frame, leaving only the root's
        // tint and the rounded card visible.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        window.setBackgroundDrawable(drawable);

        // Cancelable but not on outside touches. A tap on the dimmed area does nothing, so the
        // dialog closes only through the buttons, the abandon link or Back.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        super.show();
    }

    /**
     * Window attributes used by showRewardDialog. A new object is created on each call.
     */
    private WindowManager.LayoutParams buildWindowParams() {
        // MATCH_PARENT in both directions, window type 99 (LAST_APPLICATION_WINDOW), flag 256
        // (FLAG_LAYOUT_IN_SCREEN) and pixel format -2 (PixelFormat.TRANSPARENT).
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 99, 256, -2);
        // layoutInDisplayCutoutMode only exists from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 28) {
            // Allow drawing into the display cutout area
            params.layoutInDisplayCutoutMode = 1;
        }
        return params;
    }

    /**
     * Vertical card body that stacks an icon, title, optional reward amount, tip text and buttons,
     * depending on the reward state.
     */
    public static class ClickAndOrderContentView extends LinearLayout {
        /**
         * Dialog that every action button and the abandon link dismiss. getDialog exposes it.
         */
        private Dialog dialog;
        private final ClickAndOrderInfo rewardInfo;
        /**
         * Captured once, at construction. Changing the dialog's state later does not rebuild the
         * layout.
         */
        private boolean regionClicked;

        /**
         * All children are added here through setupLayout, so the view is complete as soon as it
         * is built.
         */
        public ClickAndOrderContentView(Context context, Dialog dialog, ClickAndOrderInfo rewardInfo, boolean isRegionClicked) {
            super(context);
            this.rewardInfo = rewardInfo;
            this.dialog = dialog;
            this.regionClicked = isRegionClicked;
            setupLayout();
        }

        /**
         * Sets a vertical orientation (1) with centered children and a gradient background, then
         * adds one of the three child layouts.
         */
        private void setupLayout() {
            setOrientation(1);
            setGravity(Gravity.CENTER);
            // The start color is a translucent orange tint; the middle and end colors are both
            // opaque white.
            int startColor = Color.parseColor("#4DFC4C11");
            int midColor = Color.parseColor("#FFFFFF");
            int endColor = Color.parseColor("#FFFFFF");
            GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, midColor, endColor});
            // Moves the middle color stop to 75% of the height. The tint fades to white across the
            // top three quarters, and the bottom quarter stays solid white because the middle and
            // end colors match.
            backgroundDrawable.setGradientCenter(0.0f, 0.75f);
            backgroundDrawable.setCornerRadius(DensityUtil.dp2px(getContext(), 12));
            setBackgroundDrawable(backgroundDrawable);

            GDTLogger.i(String.format("ClickAndOrderRewardDialog  init mRegionClicked = %b; curHadClickRewarded = %b, curHadOrdered = %b", Boolean.valueOf(this.regionClicked), Boolean.valueOf(this.rewardInfo.hadClickRewarded), Boolean.valueOf(this.rewardInfo.hadOrdered)));
            // The cases are checked in order. With regionClicked false, hadClickRewarded true and
            // hadOrdered false, the click-rewarded layout is used. When neither regionClicked nor
            // hadClickRewarded is set, no children are added and only the background shows.
            if (this.regionClicked) {
                addRegionClickedContent();
            } else if (this.rewardInfo.hadClickRewarded && !this.rewardInfo.hadOrdered) {
                addClickRewardedContent();
            } else if (this.rewardInfo.hadClickRewarded && this.rewardInfo.hadOrdered) {
                // Reached only when both flags are true: shows the click reward and the tip text
                // instead of the order offer.
                addOrderedContent();
            }
        }

        /**
         * Tip-only layout: icon with a larger 40 dp top margin, fixed title, tipText and one
         * dismiss button. No reward amount is shown.
         */
        private void addRegionClickedContent() {
            addIcon(DensityUtil.dp2px(getContext(), 40));
            addTitle("温馨提示", DensityUtil.dp2px(getContext(), 10));
            addSubtitle(DensityUtil.dp2px(getContext(), 22));
            addActionButton("我知道了", DensityUtil.dp2px(getContext(), 56), DensityUtil.dp2px(getContext(), 20));
        }

        /**
         * Shows the click reward amount, a button naming the order reward, and a grey abandon
         * link. The button's bottom margin is 0 because the link below it supplies the bottom
         * spacing.
         */
        private void addClickRewardedContent() {
            addIcon(DensityUtil.dp2px(getContext(), 16));
            addTitle("恭喜获得点击奖励", DensityUtil.dp2px(getContext(), 10));
            addRewardText(this.rewardInfo.clickRewardText, DensityUtil.dp2px(getContext(), 32));
            // orderRewardText fills the %s in the button label. If it is null, String.format
            // inserts the text "null".
            addActionButton(String.format("去下单再领%s", this.rewardInfo.orderRewardText), DensityUtil.dp2px(getContext(), 32), 0);
            // Plain grey text rather than a Button. Its click only dismisses the dialog, the same
            // as the action button.
            TextView abandonText = new TextView(getContext());
            abandonText.setText("放弃福利");
            abandonText.setTextColor(Color.parseColor("#999999"));
            abandonText.setTextSize(14.0f);
            LinearLayout.LayoutParams abandonParams = new LinearLayout.LayoutParams(-2, -2);
            abandonParams.topMargin = DensityUtil.dp2px(getContext(), 24);
            abandonParams.bottomMargin = DensityUtil.dp2px(getContext(), 24);
            abandonParams.gravity = Gravity.CENTER;
            // The null check matches the one in addActionButton; the dialog field is set only in
            // the constructor.
            abandonText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ClickAndOrderContentView.this.dialog != null) {
                        ClickAndOrderContentView.this.dialog.dismiss();
                    }
                }
            });
            addView(abandonText, abandonParams);
        }

        /**
         * Same header and reward amount as the click-rewarded layout, followed by tipText and a
         * single dismiss button in place of the order offer.
         */
        private void addOrderedContent() {
            addIcon(DensityUtil.dp2px(getContext(), 16));
            addTitle("恭喜获得点击奖励", DensityUtil.dp2px(getContext(), 10));
            addRewardText(this.rewardInfo.clickRewardText, DensityUtil.dp2px(getContext(), 32));
            // Placed between the reward amount and the button, so the tip appears under the
            // amount.
            addSubtitle(DensityUtil.dp2px(getContext(), 16));
            addActionButton("我知道了", DensityUtil.dp2px(getContext(), 20), DensityUtil.dp2px(getContext(), 20));
        }

        /**
         * Adds a horizontal row with a "+" sign followed by the reward text, both orange, with 8
         * dp side padding.
         */
        private void addRewardText(String rewardText, int topMargin) {
            // A null or empty reward text adds no row, so the next view moves up and keeps only
            // its own top margin.
            if(TextUtils.isEmpty(rewardText)) {
                return;
            }
            LinearLayout rewardLayout = new LinearLayout(getContext());
            // Orientation 0 is horizontal, so the sign and the value sit side by side.
            rewardLayout.setOrientation(0);
            LinearLayout.LayoutParams rewardLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            rewardLayoutParams.topMargin = topMargin;
            int horizontalPadding = DensityUtil.dp2px(getContext(), 8);
            rewardLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            TextView plusText = new TextView(getContext());
            plusText.setText("+");
            plusText.setTextColor(Color.parseColor("#FF5722"));
            plusText.setTextSize(24.0f);
            // Bottom gravity on both the text and its layout params keeps the smaller 24 sp sign
            // level with the baseline area of the 30 sp value.
            plusText.setGravity(Gravity.BOTTOM);
            LinearLayout.LayoutParams plusParams = new LinearLayout.LayoutParams(-2, -2);
            plusParams.gravity = Gravity.BOTTOM;
            rewardLayout.addView(plusText, plusParams);
            TextView rewardValue = new TextView(getContext());
            rewardValue.setText(rewardText);
            rewardValue.setTextColor(Color.parseColor("#FF5722"));
            rewardValue.setTextSize(30.0f);
            // The value is limited to one ellipsized line so a long reward text cannot wrap the
            // row inside the 260 dp card.
            rewardValue.setMaxLines(1);
            rewardValue.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-2, -2);
            valueParams.leftMargin = DensityUtil.dp2px(getContext(), 4);
            rewardLayout.addView(rewardValue, valueParams);
            addView(rewardLayout, rewardLayoutParams);
        }

        /**
         * Adds the 48 dp square icon, centered horizontally. Only the top margin differs between
         * layouts.
         */
        private void addIcon(int topMargin) {
            ImageView iconView = new ImageView(getContext());
            iconView.setImageBitmap(BitmapUtil.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAMAAADVRocKAAAAAXNSR0IArs4c6QAAAAlwSFlzAAAWJQAAFiUBSVIk8AAAAXpQTFRFAAAA/xNq/0Jl/+eI/7x0/ylb/yRg/xpm/x9j+xpI//KV//OU/4Rv/9d2/3pt/81T/++P/7pJvR42/8hN//GTxAQ1/8tX/8FZ/8xW//CR//GQ/9pz/8lO/hxV/68w/xJs/5Zg/xRu/8JC/xts/1px/x9j+h5I/yVg/xpn/yxb/yde/y5Y/2Rb/zlo/1Bh/0dk/wxu/7Q7/xZp/yVO/9BJ/1te/yNh/zBW/xBs/yds/yBt/xNr/9RM/7A4/8hE/8xH/6c5/7g8/0xj/9tU/44+/zRp/1Rh/1dg/2Bc/7V2/2hZ/yxr+htI/2tY/25X/z5n/3dY/x9L/zBr/4pg/6Nt/8A//+Fc/9lL//ST/wZv/7xE/708/6w6/yxS/++H/6Qi/8VE/0Jm/9hU92k0/+dl/+t4/8M//6I79202/5c//506/8JE/6wr/15g/+J2/9Fg/4M7/6pP/309/9tq+3Y3/7Zh/8NZ/25o/5tS+F46/3pj/4Ni/6px/2xCiE3q7AAAACV0Uk5TAP7+IZ//gP7+/n3nIBB+uFwhBN82Dols/aDK+0CR0tuAUO8mv6RSeXIAAAjfSURBVHjalZeLW1JLF8YxLW/54YUUtfKc+sj6Mou8VaKCYmZXy2vgBUlFQkGyj+Pt/O/nXWsNe2T2hnnOb2bWrD2z1npnNhJPPg/q21uIQAC+nYBEt9fzk522ltaNMq29lrRAS9+1aATb4fLbjKT1BqofpY8jtgWSaPFZqO+j+P0yktdbX/2m25XRG331teu3cvm9/T1FnvM2PA4WaJWjSOga2l5+D7Gt9Zb6OmNtbW5t7nQtn9/f3jDT2nqlPEUyHH26htjWtuoCvcjZYzhhbi6dTkfS6VNKazfeJFenKGogTcHpOYT2+arRLvXlTFI9EhkFBZJoMW7K1Zm0ECFwmm2cxZtWqq8PH5HyMyAICa0QQGCeg3RpCQaR03yVl9QZoPrG4VF8OkUEtUL7BtWX4lwXnUIRTOAsVa7QK7fm8v7u7m5/ENVR/uBgdXU1Fyyouwc2tqm8OjTV7uJoOgsBhSqfQt9++fDBu7Jyt0GqJ5OxWDJXyLcG6P3v50/TKK3w93RIcM+DFA4Dpgv9nu+oDRdQ76bHWexoQHWUD4MEFNq4vrwSokuOIgo5HIYv2x/w/BLso75cGwfQEl1cfgpAoaV3P5+m2vJCuisqPMBhiFSh3VMgP6du3lWx3nEf1Y8IKOxv5wujVJo++gd8fI0fdyUSQW8BvFm5eaGt8t3d5/o7Ozubpf18YYY+d7Da1eEzBBJ813Cs1OP5GeDV8sVnCi0+QwHViaN+1KfPHbjr1wcT9CaPpsI5uZpJF+rjdPxXYCqIwOb+aTCFPyoQQ32DlmCi/CrrPQW6R/ny+Cs4Na7Q2SFXKOQLOa4eiz3ocH+GpfCR0OXr9BK4i9vz8VKFfkOg8w++QL6QouJ40zH3W+4t4ALyJht83vhzVJ7+Cvrbzb37dIF+vGX+GMMo4bpAMLwjHN31eXM3R+fjr1SfudeDw/UX5FNE6/C6AEKY+75q+NVXKlxyXyG6M9VfCk8dMV4XKDkXgLqLtp4G4P+/orTY1VCJv2t6Jo2vGH+BZ/x+v7lfQpqwqJZ6REj0F22k1yuZiyza6fYpOhavrlZqM7puEFyxcXXlKDRcrSxbmImUWY+so0dSy1bOVhbbRODq7PJiqTbTEc0o9USVwM+Od3G5vNIjb2jlcumzhdSoQaJq6CfHu1j+gwVuLy99/mQhN2MIxD7ZWbpUApef39vIzRiE39v5dFEW+DRkIyE/6BiK8JCd9/9SAByIQS9Wi3w3pFlSAhfv39lIpA5SBw5wi+/sDP31HyUwNAaOZcAcH2OgqycasQODImKplbtkk9Vl3jkC78ZshFdBEh2N3eKYnWNH4HjBxlTSoLhgZ8wRGHtrYWETNWNCkloyg1UrZYG/xoZtbIZjlWSG7SwMlQUWhmdnawRiLxo2ODNDtOsUe+sIvJ21EcUvMToGGpnsrJ1hR2D4uY3MFLMpHV72uZ3ZY7fADW2BXs1sGmTdYe5MR2B298aN3Ru74AY6fAIrevoZraQYV8EEu4J24VwT+GIjGzWIf7Gzu1AWeP7lGYE1WE+yGYO4DtWeseAIDO1e356vIvCTwJRhc2lGzM9rF42F3iqB4915G/GfBifzdp45Al++2YhnDU6+2ZkfhgBx/OyDDZfArw9Wvs3PKoH/Pntt4ySuyKqx9NrOt9nbInD7y+vXb7jDvMEMI55YDCWgWaIt2XcynHjyMD7c8ikeDryx8Msl8MYO1xc6/7w3Hgo9Dslw8/j3L4O/9Z62OrlpfODWQ58gCne2Rh49+ogGmjHY15z/MDjnEEFyKhm5d6fTS6ACiwCjdewCXzn6o1idTgMCh4c/fqADmg/PJYx30XRoLQGJhZVUeZKH88NKfpxjE12MigTsYfqqBDRK4GNzM4U1NzdTPHwYGrhAJee0ivaIrQIe5XkKdG5BQX1UCIIRR13KLYBDyGuRFIBwesSE+iO3pL4WmNgaGflalcPfBudfa4D6W0pAMzGBO1Tl94nB3yM12ZrwEICEJyMYJ3FG/4P069o+mgkEfKYA83TiKToGO/zAg34PdjCAzCflXZgtJ4PnLWxNeAjUJJuJ4ndyh1uGRlzvoZ6BpwDEEQswaweGyUYz0Z2oIoMex1G5OIdx1/cFXgLeTCgBg/hTCy6BJ0+fPMFQ2+LQAixwC2AZEWJ0EppkegjU5OdmdFMRZTfuEYTqmloCN8VS1wIGpoAE1xLgejASrGWqCtzUJ0CiPEoi8BRAE+CIlU5kpgziOo5QtXURD4H/od0Uq7oEewqEsxyrwROnwMBD9xQAsHqiWVqG//vBRuasDpEzVYAFl4CzN8hd5kHYQfLc/4UyKqoUhhNdAoNYpJqMBKHzwvjgIAvEwtpmeXtQR2lk3SWAKmBchkyMTNEYCMc0Z4OVXE8fR3cLqF2CQ8ThgVaMgUQCAzNM+EwiJUaH6zT3DcabsAwbagrRzM/khWi9iOJoZIWzpiaEqsoqV3khDA+BplBoPAQQQhohWEwIZyBQQZIEeI9z0PHMWU30BM8lIKFNUl18sdyKq4nEKkYymUjCQkCi2aownUI7XjeQSB4G48VVhxxbEVBGa1HjCp43eNwI00iw85gMVmmeyhmc8RaZRqQoES4B4/mKHoPGRrJUET51AV4YNVM5gd0zvdcoOnD5eCSLRS+BRhmiA09NRDhlcIZS2NMy2pN87xtIcZ1SrvEmPH2NFMZZo4rWqFvLhrfAS+kYsGj6XIlpg6JU5GClBA+DFeC4BF4ilLqgZxmJGYOiDsPEszagzi0widWXdTAY6A7YqJv0FJjkWJ3DaTUEUKcOhp3JyZf0gFkeEqPMDIY4RazWYQOdPLiApWiGdQlMvqIQWDGcr5eUgAYCsvfqlVR3Qutk2SXwCotoZBy0X4qMjnKPRCJsizoGnQ2GznrhEhh4RcsYNGFmiwVxSxGDIkdLRyCGdjjjT1PglkQI4mlIYB2NLJl1ElCRaNwrswZ8JncGvr94gY4hRk+gtG5Q1Hvw2Do5aN9xAZOH974D2tQzwoXS+twcF4blqag2dKzEy+OArv8PYXjTS0Vrss0AAAAASUVORK5CYII="));
            // Width and height both use iconSize, so the bitmap is scaled into a square.
            int iconSize = DensityUtil.dp2px(getContext(), 48);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconParams.topMargin = topMargin;
            addView(iconView, iconParams);
        }

        /**
         * Adds a bold (style 1), 16 sp, black, horizontally centered title with the given top
         * margin.
         */
        private void addTitle(String titleText, int topMargin) {
            TextView titleView = new TextView(getContext());
            titleView.setText(titleText);
            titleView.setTextColor(Color.parseColor("#000000"));
            titleView.setTextSize(16.0f);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setTypeface(titleView.getTypeface(), 1);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
            titleParams.topMargin = topMargin;
            addView(titleView, titleParams);
        }

        /**
         * Shows rewardInfo.tipText in a fixed 196 dp column, narrower than the 260 dp card. Longer
         * text wraps to at most two lines, then ends with an ellipsis.
         */
        private void addSubtitle(int topMargin) {
            TextView subtitleView = new TextView(getContext());
            ClickAndOrderInfo clickAndOrderInfo = this.rewardInfo;
            subtitleView.setText(clickAndOrderInfo.tipText);
            subtitleView.setTextColor(Color.parseColor("#FF7B00"));
            subtitleView.setTextSize(14.0f);
            subtitleView.setMaxLines(2);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 196), -2);
            subtitleParams.topMargin = topMargin;
            subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(subtitleView, subtitleParams);
        }

        /**
         * Adds an orange, 210 by 50 dp button with white (-1) single-line text. A click only
         * dismisses the dialog, whatever the label says.
         */
        private void addActionButton(String buttonText, int topMargin, int bottomMargin) {
            Button actionButton = new Button(getContext());
            actionButton.setText(buttonText);
            actionButton.setTextColor(-1);
            actionButton.setTextSize(16.0f);
            actionButton.setMaxLines(1);
            actionButton.setEllipsize(TextUtils.TruncateAt.END);
            GradientDrawable buttonBackground = new GradientDrawable();
            buttonBackground.setColor(Color.parseColor("#FC4C11"));
            // 25 dp is half of the 50 dp button height, so the ends of the button are fully
            // rounded.
            int cornerRadius = 25;
            buttonBackground.setCornerRadius(DensityUtil.dp2px(getContext(), cornerRadius));
            actionButton.setBackgroundDrawable(buttonBackground);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 210), DensityUtil.dp2px(getContext(), 50));
            buttonParams.topMargin = topMargin;
            buttonParams.bottomMargin = bottomMargin;
            // The dialog reference is read when the button is clicked, not when the listener is
            // built.
            actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ClickAndOrderContentView.this.dialog != null) {
                        ClickAndOrderContentView.this.dialog.dismiss();
                    }
                }
            });
            addView(actionButton, buttonParams);
        }

        /**
         * Static accessor that returns the dialog the given view was built with.
         */
        public static Dialog getDialog(com.qq.e.comm.plugin.base.widget.dialog.ClickAndOrderRewardDialog.ClickAndOrderContentView param) {
            return param.dialog;
        }
    }

}
