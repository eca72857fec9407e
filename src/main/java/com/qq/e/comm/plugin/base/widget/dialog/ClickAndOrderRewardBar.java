/*
 * Builds a horizontal reward bar with two panes, click reward on the left and order reward on the
 * right, and pops a ClickAndOrderRewardDialog as the reward state changes. The constructor builds
 * every child view from a ClickAndOrderInfo. Each icon is loaded by URL through MediaImageLoader,
 * and an embedded bitmap is used when the URL is empty or the load fails. The ClickAndOrderInfo is
 * shared state: the update callbacks set its flags, and the posted UI work and the right-pane
 * click read those flags to decide whether the dialog shows and how. Title changes and dialog
 * decisions are posted to the view's message queue, so they run on the UI thread whichever thread
 * calls the update methods.
 */
package com.qq.e.comm.plugin.base.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.landingpage.model.AdInfo;
import com.qq.e.comm.plugin.base.media.image.ImageLoadCallback;
import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.plugin.base.widget.reward.ClickAndOrderInfo;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.util.GDTLogger;

public class ClickAndOrderRewardBar extends LinearLayout implements RewardBarListener {

    /**
     * Created on the first showDialog call and reused by every later one.
     */
    ClickAndOrderRewardDialog dialog;
    /**
     * Shared with the caller. The flags hadOrdered, orderRewardReached, orderRewarded and
     * clickRewarded are read here, and some are set here, to steer the dialog and the title text.
     */
    private final ClickAndOrderInfo rewardInfo;
    /**
     * Assigned by addTitleRow during construction; updateClickRewardUI later swaps its text.
     */
    private TextView titleView;
    private TextView descView;

    // Set once the reward dialog has been popped automatically the first time
    private volatile boolean dialogShown = false;


    @Override
    public void updateOrderRewardUI(int orderType) {
        // The whole decision runs inside a posted Runnable, so reads and writes of dialogShown and
        // orderRewardReached happen on the UI thread, in the order the calls were posted.
        post(new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("ClickAndOrderRewardBar updateOrderRewardUI ordered? " + rewardInfo.hadOrdered);
                // Only orderType 21 and 20 are handled; any other value does nothing. Branch 21
                // first sets orderRewardReached, which also lets later right-pane clicks open the
                // dialog.
                if (orderType == 21) {
                    rewardInfo.orderRewardReached = true;
                    GDTLogger.i("ClickAndOrderRewardBar updateOrderRewardUI > N. first?" + dialogShown);
                    // If an order already exists, the dialog opens immediately. Otherwise the
                    // first automatic pop passes false and later ones pass true. Example: two
                    // calls with 21 and hadOrdered false give showDialog(false) and then
                    // showDialog(true).
                    if (rewardInfo.hadOrdered) {
                        GDTLogger.i("ClickAndOrderRewardBar origin hadOrdered!");
                        showDialog(true);
                    } else {
                        if (!dialogShown) {
                            dialogShown = true;
                            showDialog(false);
                        } else {
                            showDialog(true);
                        }
                    }
                } else if (orderType == 20) {
                    // Branch 20 pops the dialog only when nothing is ordered, no automatic pop has
                    // happened yet and no order reward was granted. It never sets
                    // orderRewardReached, so right-pane clicks stay ignored afterwards; because it
                    // sets dialogShown, a later 21 passes true.
                    if (!rewardInfo.hadOrdered && !dialogShown && !rewardInfo.orderRewarded) {
                        dialogShown = true;
                        showDialog(false);
                    }
                }
            }
        });
    }

    /**
     * This callback, onPause, onResume, onDestroy and onStart all do nothing. The bar changes only
     * through the two update methods and the right-pane click.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateClickRewardUI() {
        // The flag is set at once on the caller's thread, before the posted text change runs. The
        // title text is then replaced by passthroughInfo, and the reward value and icon in the row
        // stay unchanged.
        rewardInfo.clickRewarded = true;
        post(new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("ClickAndOrderRewardBar updateClickRewardUI");
                titleView.setText(rewardInfo.passthroughInfo);
            }
        });
    }

    @Override
    public long getDelay() {
        return 0;
    }

    @Override
    public void onStart() {

    }

    @Override
    public boolean canShowAd(AdInfo adInfo) {
        return false;
    }

    public ClickAndOrderRewardBar(Context context, ClickAndOrderInfo rewardInfo) {
        super(context);
        this.rewardInfo = rewardInfo;
        // With null info no child views are built, so the bar is an empty layout and titleView and
        // descView stay null.
        if (this.rewardInfo == null) {
            return;
        }
        initView();
    }

    private LinearLayout createVLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayout;
    }

    private void initView() {
        // Children are added left to right: main icon, left pane, divider, right pane.
        setOrientation(HORIZONTAL);

        // The colour is ARGB: alpha 0xB3 = 179 of 255, so roughly 70% opaque black.
        setBackgroundColor(Color.parseColor("#B3000000"));

        ImageView icon = new ImageView(getContext());
        if (TextUtils.isEmpty(rewardInfo.extraIconUrl)) {
            // built-in default icon, base64-encoded PNG
            icon.setImageBitmap(BitmapUtil.decodeBase64(
                    "iVBORw0KGgoAAAANSUhEUgAAAEIAAABECAMAAAAC0xPHAAAAAXNSR0IArs4c6QAAAAlwSFlzAAAWJQAAFiUBSVIk8AAAAEJQTFRFR3BM////////////////////////////////////////////////////////////////////////////////////9W2QjwAAABZ0Uk5TAA0ZJzdFVGh6iY+WnKOqsbjM1+Dp8sRQqdYAAASGSURBVHja7ZRZlqs6DEWPexljwITMf6pPkmlfKrVqAHeTJcm2tDE/QYfe7zdBMPYBOuu6LriRecOh81RodWdFR8sbI28EHJSFWaVHiulvisIbHgfrc+aLQuqdvCvCN4WLAleT5HBTbHsoH7do73elTn2/2zlCuLEbNvldChupWFFsW7JQ4rY1eGHbtiLZorMx740NnFXB2UvUz0n02rZohTAUQu/dQ8QTfyneHolXvaNtF6y485NiADDoLQLH/KHw3xTGfSosx/pUvLYGUZBXbgpatuVTYTg2CHZpVtrYEQEWRbDA9grnW0xXvFTBZ162X6sa1teLHfR6vSYAnKIE6lWH9jrIgSg4e2DkZI/zNkiwN0W6FNdoeioyp4DD0Q3fbmHk+Hab3BVpXxp/KHIwX26B2q88yeihOC+XGudVH2a2nCM4PBWk22ic0BWrB6S5AGllGoW8agEO8RZ2PC+yxgqGm0Vh1vW1AIF3kwFgY21r1UHDITwUpok+69alwCK7MKktJ3Mf9BzcQ4HaanIrY++KwlnveFGhg5EDngpj+mDGXZE/FWMfHM8KN+La+BIPRUjRqaKtKTLj2kaAP4cv0SI8VwFPQyMoxLXHiW+teVU3VggL79jUMu7ExobFQMk686kgVWhulCTgxBAL2mKhaMv3Wxg5nq1bOKVDkHjFBgd8ucVFgZtbf9vdwaV6cUC/KcL+NnUc3170zOBPCmmvFugOdfWWOQBfFcZ7744H8OmSX98eDe74lJLFP/6B3zEGCP3foS5LxQcmPPAAqNaMg0gTnYpxWUZ8YJd5OZm1I98bh3megDDPsyhm7rhwu2LeWTSqQtJB4k13KR7cFTr+s8LxZvyiMJeCwomHtaKwCpg6z/lQ5FLmwoyjyCouRcQN/nbemvQHhqZpMmGapwDApDlBcNM006Hgw4eC1/zrAUyYKNrAngCYoplJWnQs17FMJ1ZmGQ1gjIGJ0z6hhQNEWfBNUXRRSt0VLBgnwR9vT2qo4asCIH1D3BV+mGqd+PHqG6boSJaEhyISt1ESDEB1GkRRK+CoHgRY53wchioM9lLwMmp02OEpUVRR9P4YOHjeOkkGf1U4jmThn4rBAz8pgmMsngoQOeBUjPyU5PDA1FEUesiQKsYM6R/lHILPOXv4GIO3+D92HMeoUVHFqApe4YFjT8QnjjvDU5E5nQp3ITvJ3bgpvCpSpK6QGghdUcaDUkZ5bqDjSykOVmMqhaB1BCInUfwCOoHlDo6j7QquxxLkYPy7olhRFCMvTn3H9QROB7HspHCATpJh7dc6aczYFReWhmGgNJSBDJ6kYchA5BOOw5BgBo6i4G6chMzLbIykEvAg6wBxFEVJ8NzkVTEcCuNpYLIFbJaKvMGJ5Y2ob/b7LaTbXArjQhoUsqqjQUnBWShOh72MOZ/4hDdyAhJlVcR8EA0UG4cscIxgtMWBciakzKSkG7wQgJA7yeHEHF4PRlvhZCll9xOwLwCn88HggfH6CtcVlBMcZTJIvVts1y1M9M7gB4wL8Thw4goesI6xMAHYF+4/zSNz7X9MpZwAAAAASUVORK5CYII="));
        } else {
            // On success the loader fills the view. On failure the callback sets the same embedded
            // default as the empty-URL branch, so a failed load ends with the default icon.
            MediaImageLoader.getInstance().loadImage(rewardInfo.extraIconUrl, icon, new ImageLoadCallback() {
                @Override
                public void onLoadingComplete(String url, View view, Bitmap loadedBitmap,
                                              Movie movie) {
                    GDTLogger.i("ClickAndOrderRewardBar extra icon load success : " + url);
                }

                @Override
                public void onLoadingFailed(String url, View view, int errorCode) {
                    GDTLogger.i("ClickAndOrderRewardBar extra icon load fail : " + errorCode);
                    icon.setImageBitmap(BitmapUtil.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAAEIAAABECAMAAAAC0xPHAAAAAXNSR0IArs4c6QAAAAlwSFlzAAAWJQAAFiUBSVIk8AAAAEJQTFRFR3BM////////////////////////////////////////////////////////////////////////////////////9W2QjwAAABZ0Uk5TAA0ZJzdFVGh6iY+WnKOqsbjM1+Dp8sRQqdYAAASGSURBVHja7ZRZlqs6DEWPexljwITMf6pPkmlfKrVqAHeTJcm2tDE/QYfe7zdBMPYBOuu6LriRecOh81RodWdFR8sbI28EHJSFWaVHiulvisIbHgfrc+aLQuqdvCvCN4WLAleT5HBTbHsoH7do73elTn2/2zlCuLEbNvldChupWFFsW7JQ4rY1eGHbtiLZorMx740NnFXB2UvUz0n02rZohTAUQu/dQ8QTfyneHolXvaNtF6y485NiADDoLQLH/KHw3xTGfSosx/pUvLYGUZBXbgpatuVTYTg2CHZpVtrYEQEWRbDA9grnW0xXvFTBZ162X6sa1teLHfR6vSYAnKIE6lWH9jrIgSg4e2DkZI/zNkiwN0W6FNdoeioyp4DD0Q3fbmHk+Hab3BVpXxp/KHIwX26B2q88yeihOC+XGudVH2a2nCM4PBWk22ic0BWrB6S5AGllGoW8agEO8RZ2PC+yxgqGm0Vh1vW1AIF3kwFgY21r1UHDITwUpok+69alwCK7MKktJ3Mf9BzcQ4HaanIrY++KwlnveFGhg5EDngpj+mDGXZE/FWMfHM8KN+La+BIPRUjRqaKtKTLj2kaAP4cv0SI8VwFPQyMoxLXHiW+teVU3VggL79jUMu7ExobFQMk686kgVWhulCTgxBAL2mKhaMv3Wxg5nq1bOKVDkHjFBgd8ucVFgZtbf9vdwaV6cUC/KcL+NnUc3170zOBPCmmvFugOdfWWOQBfFcZ7744H8OmSX98eDe74lJLFP/6B3zEGCP3foS5LxQcmPPAAqNaMg0gTnYpxWUZ8YJd5OZm1I98bh3megDDPsyhm7rhwu2LeWTSqQtJB4k13KR7cFTr+s8LxZvyiMJeCwomHtaKwCpg6z/lQ5FLmwoyjyCouRcQN/nbemvQHhqZpMmGapwDApDlBcNM006Hgw4eC1/zrAUyYKNrAngCYoplJWnQs17FMJ1ZmGQ1gjIGJ0z6hhQNEWfBNUXRRSt0VLBgnwR9vT2qo4asCIH1D3BV+mGqd+PHqG6boSJaEhyISt1ESDEB1GkRRK+CoHgRY53wchioM9lLwMmp02OEpUVRR9P4YOHjeOkkGf1U4jmThn4rBAz8pgmMsngoQOeBUjPyU5PDA1FEUesiQKsYM6R/lHILPOXv4GIO3+D92HMeoUVHFqApe4YFjT8QnjjvDU5E5nQp3ITvJ3bgpvCpSpK6QGghdUcaDUkZ5bqDjSykOVmMqhaB1BCInUfwCOoHlDo6j7QquxxLkYPy7olhRFCMvTn3H9QROB7HspHCATpJh7dc6aczYFReWhmGgNJSBDJ6kYchA5BOOw5BgBo6i4G6chMzLbIykEvAg6wBxFEVJ8NzkVTEcCuNpYLIFbJaKvMGJ5Y2ob/b7LaTbXArjQhoUsqqjQUnBWShOh72MOZ/4hDdyAhJlVcR8EA0UG4cscIxgtMWBciakzKSkG7wQgJA7yeHEHF4PRlvhZCll9xOwLwCn88HggfH6CtcVlBMcZTJIvVts1y1M9M7gB4wL8Thw4goesI6xMAHYF+4/zSNz7X9MpZwAAAAASUVORK5CYII="));
                }

                @Override
                public void onLoadingStatus(String url, boolean cacheHit) {
                    GDTLogger.i("ClickAndOrderRewardBar extra icon onLoadingStatus  cacheHit ? "
                            + cacheHit);
                }
            });
        }

        // The main icon is fixed at 34 by 38 dp, with 12 dp on each side, and centred in the bar.
        LayoutParams iconLP = new LayoutParams(DensityUtil.dpToPx(getContext(), 34),
                DensityUtil.dpToPx(getContext(), 38));
        iconLP.leftMargin = DensityUtil.dpToPx(getContext(), 12);
        iconLP.rightMargin = DensityUtil.dpToPx(getContext(), 12);
        iconLP.gravity = Gravity.CENTER;
        addView(icon, iconLP);

        // Both panes get weight 1 out of the sum of 2 and width 0. After the icon, the divider and
        // the margins are placed, they split the remaining width in half each.
        setWeightSum(2);

        LinearLayout layout = createVLayout();
        layout.setOrientation(LinearLayout.VERTICAL);
        // A height of -1 is MATCH_PARENT, so the pane is as tall as the bar and its
        // centre_vertical gravity centres the rows.
        LayoutParams leftLP = new LayoutParams(0, -1, 1);
        leftLP.rightMargin = DensityUtil.dpToPx(getContext(), 4);
        addView(layout, leftLP);

        View divider = new View(getContext());
        // The alpha 0x4D = 77 of 255 gives a roughly 30% white line, 1 by 40 dp, centred
        // vertically.
        divider.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        LayoutParams dividerLP = new LayoutParams(DensityUtil.dpToPx(getContext(), 1),
                DensityUtil.dpToPx(getContext(), 40));
        dividerLP.gravity = Gravity.CENTER_VERTICAL;
        addView(divider, dividerLP);

        LinearLayout rightPane = createVLayout();
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rightLP = new LayoutParams(0, -1, 1);
        rightLP.leftMargin = DensityUtil.dpToPx(getContext(), 16);
        rightLP.rightMargin = DensityUtil.dpToPx(getContext(), 4);
        // A tap opens the dialog immediately only after the order reward is reached or an order
        // exists; before that, taps on the right pane are ignored.
        rightPane.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardInfo.orderRewardReached || rewardInfo.hadOrdered) {
                    showDialog(true);
                }
            }
        });
        addView(rightPane, rightLP);


        // The title row goes into the left pane and the description row into the right. These
        // calls also assign titleView and descView.
        addTitleRow(layout);
        addDescRow(rightPane);
    }

    /**
     * Inside the vertical targetParent, adds a horizontal row of order icon and optional reward
     * value, then the one-line order description below it.
     */
    private void addDescRow(LinearLayout targetParent) {
        LinearLayout descLayout = new LinearLayout(getContext());
        descLayout.setOrientation(HORIZONTAL);
        LayoutParams descLLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        descLLP.gravity = Gravity.CENTER_VERTICAL;
        // The 4 dp bottom margin separates the icon row from the description text beneath it.
        descLLP.bottomMargin = DensityUtil.dpToPx(getContext(), 4);
        targetParent.addView(
                descLayout,
                descLLP);

        ImageView descIcon = createIconView(rewardInfo.orderIconUrl);
        descLayout.addView(descIcon);

        // The value shows only when non-empty, and TextUtils.isEmpty also treats null as empty.
        // Example: orderRewardValue "10" shows as "+ 10" in bold orange at 16 sp.
        if (!TextUtils.isEmpty(rewardInfo.orderRewardValue)) {
            TextView orderPTV = new TextView(getContext());
            orderPTV.setText("+ " + rewardInfo.orderRewardValue);
            orderPTV.setTextColor(Color.parseColor("#FFA500"));
            orderPTV.setTextSize(16);
            orderPTV.setMaxLines(1);
            orderPTV.setEllipsize(TextUtils.TruncateAt.END);
            orderPTV.setGravity(Gravity.CENTER_HORIZONTAL);
            // Passing the current typeface keeps its family and only adds bold.
            orderPTV.setTypeface(orderPTV.getTypeface(), Typeface.BOLD);
            LayoutParams orderPTVLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            orderPTVLP.leftMargin = DensityUtil.dpToPx(getContext(), 4);
            descLayout.addView(orderPTV, orderPTVLP);
        }

        // One line at 12 sp, cut with an ellipsis at the end when it is too long.
        descView = new TextView(getContext());
        descView.setText(rewardInfo.orderDescription);
        descView.setTextColor(Color.parseColor("#FFFFFF"));
        descView.setTextSize(12);
        descView.setMaxLines(1);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        targetParent.addView(descView);
    }

    private void showDialog(final boolean showImmediately) {
        // The dialog is created lazily with this view's context.
        if (dialog == null) {
            dialog = new ClickAndOrderRewardDialog(getContext());
        }
        // While the dialog is showing, the call is dropped, along with its showImmediately value.
        if (dialog.isShowing()) {
            GDTLogger.i("ClickAndOrderRewardBar  dialog is shown");
            return;
        }
        // The show itself is posted again, so it runs after work already queued. Any Throwable
        // from the dialog is caught and logged instead of reaching the message loop.
        post(new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("ClickAndOrderRewardBar  pop dialog");
                try {
                    dialog.showRewardDialog(rewardInfo, showImmediately);
                } catch (Throwable e) {
                    GDTLogger.e("ClickAndOrderRewardBar ", e);
                }
            }
        });
    }

    /**
     * Mirrors addDescRow with the click fields. The title text comes from getClickDescription()
     * until updateClickRewardUI replaces it with passthroughInfo.
     */
    private void addTitleRow(LinearLayout targetParent) {
        LinearLayout orderLayout = new LinearLayout(getContext());
        orderLayout.setOrientation(HORIZONTAL);
        LayoutParams orderLLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        orderLLP.gravity = Gravity.CENTER_VERTICAL;
        orderLLP.bottomMargin = DensityUtil.dpToPx(getContext(), 4);
        targetParent.addView(
                orderLayout,
                orderLLP);

        ImageView hIcon = createIconView(rewardInfo.clickIconUrl);
        orderLayout.addView(hIcon);

        // Same rule as the order value: shown with a "+ " prefix only when clickRewardValue is
        // non-empty.
        if (!TextUtils.isEmpty(rewardInfo.clickRewardValue)) {
            TextView orderPTV = new TextView(getContext());
            orderPTV.setText("+ " + rewardInfo.clickRewardValue);
            orderPTV.setTextColor(Color.parseColor("#FFA500"));
            orderPTV.setTextSize(16);
            orderPTV.setMaxLines(1);
            orderPTV.setEllipsize(TextUtils.TruncateAt.END);
            orderPTV.setGravity(Gravity.CENTER_HORIZONTAL);
            orderPTV.setTypeface(orderPTV.getTypeface(), Typeface.BOLD);
            LayoutParams orderPTVLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            orderPTVLP.leftMargin = DensityUtil.dpToPx(getContext(), 4);
            orderLayout.addView(orderPTV, orderPTVLP);

        }

        titleView = new TextView(getContext());
        titleView.setText(rewardInfo.getClickDescription());
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setTextSize(12);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        targetParent.addView(titleView);
    }

    /**
     * Returns a 16 dp square icon that already carries its own layout params, so the row methods
     * can call addView without params and keep the size.
     */
    private ImageView createIconView(String url) {
        final ImageView icon = new ImageView(getContext());
        int iconSize = DensityUtil.dpToPx(getContext(), 16);
        LayoutParams iconLP = new LayoutParams(iconSize, iconSize);
        iconLP.gravity = Gravity.CENTER_VERTICAL;
        icon.setLayoutParams(iconLP);
        GDTLogger.i("ClickAndOrderRewardBar  icon url = " + url);
        // An empty URL sets the fallback at once. A non-empty one sets it only if loading fails,
        // which is why the view is final and captured by the callback.
        if (TextUtils.isEmpty(url)) {
            GDTLogger.i("ClickAndOrderRewardBar LandingPageRewardBar icon url is empty");
            setFallbackIcon(icon);
        } else {
            MediaImageLoader.getInstance().loadImage(url, icon, new ImageLoadCallback() {
                @Override
                public void onLoadingComplete(String url, View view, Bitmap loadedBitmap,
                                              Movie movie) {
                    GDTLogger.i("ClickAndOrderRewardBar icon load success : " + url);
                }

                @Override
                public void onLoadingFailed(String url, View view, int errorCode) {
                    GDTLogger.i("ClickAndOrderRewardBar icon load fail : " + errorCode);
                    setFallbackIcon(icon);
                }

                @Override
                public void onLoadingStatus(String url, boolean cacheHit) {
                    GDTLogger.i("ClickAndOrderRewardBar icon onLoadingStatus  cacheHit ? " + cacheHit);
                }
            });
        }
        return icon;
    }

    // Shows the built-in small icon (base64-encoded PNG)
    private void setFallbackIcon(ImageView icon) {
        // A null view leaves nothing to set, so the method returns without effect.
        if (icon == null) {
            return;
        }
        icon.setImageBitmap(BitmapUtil.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAMAAABEpIrGAAAAAXNSR0IArs4c6QAAAAlwSFlzAAAWJQAAFiUBSVIk8AAAAMZQTFRFR3BM/7kALgAAgIA9gVQNdjwgjnk2lGMG0Zwn9LQA79Rf+8Am/6UA+dN0/MAo/LgA//aD//Ju/9oA/9YA//+B/+YA/997/68A/8YS/9gA//6P//lc/+MA/9Fc/7EA/+Fv/9ty/9hr/9tP/9Zh/9NW/9FJ/9Es/844/8xB/8oq/9AA/8cb/8YC/8IA/74A/7oA/7cA/7QE/7AA/6wA/6gA/6QA/6EA/54A/5kA/5YA/5IA/48A/4wA/4cA/4AA/3kA/28A/2UABWnGqwAAAB90Uk5TAAEBAgUEHh5kaWqvr7CwsNPT09Pf3+Hh4u/7+/38/Wtk1NMAAAJOSURBVHjaZZMJb6MwEIXdHA1kt9u7zebAKQsLFIzNZYONMfn/f2rHJFKj7ieEh/fejEZCRl/Mbp27t+Px7c65naH/Wa63GB8nMN6ul9/99fb48QEPMIW2a3TN/AF/TEA3pCz44ebLX7wc/gD4GBd1XcQY26/DywJduJl8HAitWs6F0iLAU2KOzjwegiDAtW7KsqwqeDW6xiAdHi/7+dZXbVVV9QQUrbIJf9p0uQvDECteX1NxhUHeLe2AMA79RtQlNPLGAkVZi9qHhB2xi4G+bgOMMYMEL6EI2rq3+m6Gbv0oCkXDG4NhE8G5sKcBQYRR5K+QEyVJpDjnHbczuy4OQ59LEJR1HPQrSRIqhRCNgWWCsvbjODQNCJKC9QNt0jSpWiFaIY0fTfimE1apkjTdoAwCvAW6KE0upIm0Ck/SLEWEkFS0QP8XSAF79lYRGZhoQ0jGZdd1UiqlSZYRrZSchAYCG3QPqVJ3wDAMIyWEjlB0gC4Jye+RQ/I8M7afMlbkQMEYtTMMOMRBq08IaCmlhoEggQichTz/XKHZngKjVFq0oqNAB+tpJUcK7GcIuXCSflC9MeZUUFqcoOjV0GdguPZ37xml2Tj0wMDynJ2r0fr7JQJcQinLRtP3uh9Pp7HXujdjxigjLpp4KmD/TJ8GfWE46Ywx5j2hM/NXryiKvDDQbgwMMUUOgvc6RxcWkAByyqXWsqFgW39xdXGeqVcCBYN1Clt59HmOrnH3XvmFV+1d9I2F+5l7Fzv/7S7Rd+Y3s5Xz872q3n86q6vr/w82XJBLSQBiBwAAAABJRU5ErkJggg=="));
    }
}
