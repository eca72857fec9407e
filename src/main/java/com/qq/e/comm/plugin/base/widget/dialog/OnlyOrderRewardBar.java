/*
 * Builds a horizontal bar that shows an icon and up to two lines of text from a DialogInfo, and
 * opens a PromptDialog with that same data. The constructor lays out the views only when data is
 * present. The icon comes from MediaImageLoader when a URL is given; with no URL, a failed load or
 * an empty bitmap, it comes from an embedded fallback image. Two paths reach showRewardDialog: a
 * tap on the bar while rewardTriggered or ordered is set, and updateOrderReward with state 21,
 * which also sets rewardTriggered. Dialog display is posted to the view's message queue, and one
 * PromptDialog instance is reused for every show.
 */
package com.qq.e.comm.plugin.base.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Movie;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.landingpage.BaseAdPageView;
import com.qq.e.comm.plugin.base.media.loader.ImageLoadCallback;
import com.qq.e.comm.plugin.base.media.loader.MediaImageLoader;
import com.qq.e.comm.plugin.base.widget.model.DialogInfo;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.util.GDTLogger;

/**
 * Acts both as the layout shown on screen and as the RewardBarListener through which the host
 * drives it.
 */
public class OnlyOrderRewardBar extends LinearLayout implements RewardBarListener {

    /**
     * Null until the first showRewardDialog call, then kept and reused, so isShowing can detect a
     * dialog that is already on screen.
     */
    PromptDialog dialog;
    /**
     * May be null; the constructor then skips initView, so the bar has no children and no click
     * listener, and updateOrderReward does nothing. updateOrderReward sets its rewardTriggered
     * flag.
     */
    private final DialogInfo rewardData;
    /**
     * Both views are assigned only in initView, so they stay null when rewardData is null.
     */
    private TextView titleView;
    private ImageView iconView;

    public OnlyOrderRewardBar(Context context, DialogInfo data) {
        super(context);
        rewardData = data;
        if (rewardData == null) {
            return;
        }
        // initView reads rewardData fields directly, so it must run only after the null check
        // above.
        initView();
    }

    /**
     * The lifecycle callbacks here do nothing; the bar reacts only to updateOrderReward and to
     * taps.
     */
    @Override
    public void onStart() {
    }

    /**
     * Reports a duration of zero; nothing in this class times the bar.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Declines binding: the page view is ignored and false is returned.
     */
    @Override
    public boolean bindAd(BaseAdPageView baseAdPageView) {
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Static accessor for the DialogInfo passed to the constructor, which may be null.
     */
    public static DialogInfo getRewardData(OnlyOrderRewardBar bar) {
        return bar.rewardData;
    }

    /**
     * Lets the anonymous listeners reach the outer instance's dialog logic, including its check
     * for a dialog already showing.
     */
    public static void triggerShowDialog(OnlyOrderRewardBar bar) {
        bar.showRewardDialog();
    }

    /**
     * Returns the icon created by initView, or null if the constructor skipped it.
     */
    public static ImageView getIconView(OnlyOrderRewardBar bar) {
        return bar.iconView;
    }

    private void initView() {
        Context context = getContext();
        setOrientation(HORIZONTAL);
        // Semi-transparent black background with alpha 0xC8, which is 200 of 255.
        setBackgroundColor(Color.parseColor("#C8000000"));
        // 8dp of padding above and below only; horizontal spacing comes from the children's
        // margins.
        setPadding(0, DensityUtil.dpToPx(context, 8), 0, DensityUtil.dpToPx(context, 8));
        //icon
        iconView = new ImageView(context);
        // The height is fixed at 20dp while the width wraps its content; the load-success callback
        // later sets the width so the icon keeps its aspect ratio at that height.
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 20));
        iconParams.gravity = android.view.Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = DensityUtil.dpToPx(context, 10);
        addView(iconView, iconParams);
        // A null or empty iconUrl skips the loader and uses the embedded image string, decoded
        // through BitmapUtil.decodeBitmap.
        if (TextUtils.isEmpty(rewardData.iconUrl)) {
            iconView.setImageBitmap(BitmapUtil.decodeBitmap(
                    "iVBORw0KGgoAAAANSUhEUgAAAK4AAAA8CAMAAADIfHGUAAAAflBMVEUAAAD+ETn+ETn/EDj+Ejj+ETj+ETn+Ejn/EED+Ejn////+h5z+TWr/4eb+prX+aoP/4OX+Ezr/xM3/8PL/prX+MFL+Tmz/xM7/pbT/w83/a4P/eo/+L1L+IUX/l6j/tcH+XHf/0tr/4ub+Pl7+IUb/iJz/prT+h5v+QF7+p7UBgkAnAAAACXRSTlMA628gf76/nxB0z+qHAAAFR0lEQVRo3tWajXKiMBCAq9deuxCIgIg28lew7b3/C142G5IYpYrezcg300IDJB9hd41TnjRvz78X8KAsfi9/Pbn8+g0PzqsjvHzYibUsloPtM8yCZz23MBOWKm5nEAnEAuP3FWbDi5xcmBFv84lcyraHr7jH0TCbREMWTzAjkmREN2eMdTBKuZccN2FLee5UJpFb3PjHxzsfOXNMNw6CILXmLh2OHUiOfSPZEsIx6Pcu21dyILyCgUcXejR67BDOc1k3DI6Jr9Rt1lnAf9TFgx7bqboiRTJ5Sab26lt1Kxrd1c0+LKt/oxt7HUSjuqnhrC5DP0fX5z/pNmtkh7tqj5OKy1ndEp8QG9Wl2aVeLfxuXT1XNpgv6JadTusCW0Z1d6RLOxb28ZGZsInEZV0yJIrJuq0crNNZgC6DLnB+CFquUCFQndfdBC7hNbpZGLq61VpS4y2vkRyL23pg5+ni1HBdAfFQOejCtzxDWCVmdBm3sKm6/b7C8whpylHE4lcj7s8uTRyStIXYQ6V1E9VNh3s1NWndNHZDZKquX2gn6saqdhhYatJqo/ZygIPqdkT3uyiwp4g203XzEd2SndGli1vQfKOsmcqQNA/UMqJrK0N8i25KIoyotW5eSZHyVJf+zvQNfQaIlfsMMsboDhpHN1QT2RZINV2359nnXsJU2pCIyUPSLc2Qvm43fN6Vhyw41t1vsvrDxqRJNdMtMlWXYusgZzCiMCRdhn+Yfm1GCU/X3EiryzalWlIEDgLu1fWD4bNREZ+P6KJENJwcWV1TyWjaM4FGnu6ug3+pCybmshxGdJmqqWbpZnXtvBeyfvdwoltwIDzdNpXsmht0oTJFYEy3HIoRatSubjw0sErKHut+1ALD+qwuwXVZ5lfr7kVqrm4rVp7TJc1YP/vQ6JrosLD1dltB2bw3FAMnultft5iiKwKP/amutWL0EKyurmQeyYGm0Sc8p9til9fqMorasNuuaM/ObmV19QKdwhysrlPJuo1Dio9q49J5ugdea118YN21uqU0LESfSJpYOuxIt8GLrS5FgVDHaqvrluQiGGeY68pmVQch6faUxdfGLo/a1JC1DekKlDC6ZLPjnB6g1bWV7LKuzqqQonU/6G5Ubl6te7xGiIF0sePO1WVND2VEEezqUiW7TpeyijYl6epl8r26EUYx6XoFj3u626zdNrhdGTJTyG1bPSwqmdpkQLo0418TdWkUq9tgjPq6gtYDnu4peaRU8ac7Lhi0BO4xD40unscm6tLzJl0RhmFEa79W7ua2aCLskm6yUbahUM4cHL6xiaK1HnQbKoS36ppVT4S/D8elFDu8oNvTR2Q9fA5/5mBAtZaektC6yRpr2326yowLdzGVp9riJ90k2VQZJVYPULYBCbMk0Ws/ex+M7p/nug4myZ8JugmyIV2axx3kK9y+O1MWtP24br4R9ZBj1fFaJKsF64E8vyBXGdC816irv9rl+P39psrQpfpLlvVttMa2h1FdERhWjanpK9sqdFbRwiGhUQ+4qehb9G26fLAdfHMoaY4EwLhuY4rXV+/ehRFmlGklVTOtq37nd+jS5xfaal/M7TqgtlFdM+BOkKyFF3SkA64yjanHr3VrOcDWXv11hW61dZByjKZR+3JKwh3zrlr5kyFVtpxcPfImllmHO7yWQnmsPh12CMtj9SBLGr051b1Mf7rfwUX2/c+HXX9vtHFm9b+J+enO7B9VM/s34ExeZiCWT28wI+QbAi8wG17n9/rFfF4RWM7x1aG5vZgl4/fhX8h58d7TW7486BQnyeLl+U1r/gXx4KmJQStJxAAAAABJRU5ErkJggg=="));
        } else {
            // The callback handles the result itself so it can resize the view and substitute the
            // fallback image instead of leaving an empty icon.
            MediaImageLoader.getInstance().load(rewardData.iconUrl, iconView, new ImageLoadCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, Movie movie) {
                    try {
                        // A null bitmap or one with height zero takes the fallback path; the
                        // height check also keeps the width calculation below from dividing by
                        // zero.
                        if (loadedImage == null || loadedImage.getHeight() == 0) {
                            GDTLogger.i("LandingPageRewardBar onLoadingComplete, but bitmap is null");
                            ImageView iconView = getIconView(OnlyOrderRewardBar.this);
                            if (iconView != null) {
                                iconView.setImageBitmap(BitmapUtil.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAK4AAAA8CAMAAADIfHGUAAAAflBMVEUAAAD+ETn+ETn/EDj+Ejj+ETj+ETn+Ejn/EED+Ejn////+h5z+TWr/4eb+prX+aoP/4OX+Ezr/xM3/8PL/prX+MFL+Tmz/xM7/pbT/w83/a4P/eo/+L1L+IUX/l6j/tcH+XHf/0tr/4ub+Pl7+IUb/iJz/prT+h5v+QF7+p7UBgkAnAAAACXRSTlMA628gf76/nxB0z+qHAAAFR0lEQVRo3tWajXKiMBCAq9deuxCIgIg28lew7b3/C142G5IYpYrezcg300IDJB9hd41TnjRvz78X8KAsfi9/Pbn8+g0PzqsjvHzYibUsloPtM8yCZz23MBOWKm5nEAnEAuP3FWbDi5xcmBFv84lcyraHr7jH0TCbREMWTzAjkmREN2eMdTBKuZccN2FLee5UJpFb3PjHxzsfOXNMNw6CILXmLh2OHUiOfSPZEsIx6Pcu21dyILyCgUcXejR67BDOc1k3DI6Jr9Rt1lnAf9TFgx7bqboiRTJ5Sab26lt1Kxrd1c0+LKt/oxt7HUSjuqnhrC5DP0fX5z/pNmtkh7tqj5OKy1ndEp8QG9Wl2aVeLfxuXT1XNpgv6JadTusCW0Z1d6RLOxb28ZGZsInEZV0yJIrJuq0crNNZgC6DLnB+CFquUCFQndfdBC7hNbpZGLq61VpS4y2vkRyL23pg5+ni1HBdAfFQOejCtzxDWCVmdBm3sKm6/b7C8whpylHE4lcj7s8uTRyStIXYQ6V1E9VNh3s1NWndNHZDZKquX2gn6saqdhhYatJqo/ZygIPqdkT3uyiwp4g203XzEd2SndGli1vQfKOsmcqQNA/UMqJrK0N8i25KIoyotW5eSZHyVJf+zvQNfQaIlfsMMsboDhpHN1QT2RZINV2359nnXsJU2pCIyUPSLc2Qvm43fN6Vhyw41t1vsvrDxqRJNdMtMlWXYusgZzCiMCRdhn+Yfm1GCU/X3EiryzalWlIEDgLu1fWD4bNREZ+P6KJENJwcWV1TyWjaM4FGnu6ug3+pCybmshxGdJmqqWbpZnXtvBeyfvdwoltwIDzdNpXsmht0oTJFYEy3HIoRatSubjw0sErKHut+1ALD+qwuwXVZ5lfr7kVqrm4rVp7TJc1YP/vQ6JrosLD1dltB2bw3FAMnultft5iiKwKP/amutWL0EKyurmQeyYGm0Sc8p9til9fqMorasNuuaM/ObmV19QKdwhysrlPJuo1Dio9q49J5ugdea118YN21uqU0LESfSJpYOuxIt8GLrS5FgVDHaqvrluQiGGeY68pmVQch6faUxdfGLo/a1JC1DekKlDC6ZLPjnB6g1bWV7LKuzqqQonU/6G5Ubl6te7xGiIF0sePO1WVND2VEEezqUiW7TpeyijYl6epl8r26EUYx6XoFj3u626zdNrhdGTJTyG1bPSwqmdpkQLo0418TdWkUq9tgjPq6gtYDnu4peaRU8ac7Lhi0BO4xD40unscm6tLzJl0RhmFEa79W7ua2aCLskm6yUbahUM4cHL6xiaK1HnQbKoS36ppVT4S/D8elFDu8oNvTR2Q9fA5/5mBAtZaektC6yRpr2326yowLdzGVp9riJ90k2VQZJVYPULYBCbMk0Ws/ex+M7p/nug4myZ8JugmyIV2axx3kK9y+O1MWtP24br4R9ZBj1fFaJKsF64E8vyBXGdC816irv9rl+P39psrQpfpLlvVttMa2h1FdERhWjanpK9sqdFbRwiGhUQ+4qehb9G26fLAdfHMoaY4EwLhuY4rXV+/ehRFmlGklVTOtq37nd+jS5xfaal/M7TqgtlFdM+BOkKyFF3SkA64yjanHr3VrOcDWXv11hW61dZByjKZR+3JKwh3zrlr5kyFVtpxcPfImllmHO7yWQnmsPh12CMtj9SBLGr051b1Mf7rfwUX2/c+HXX9vtHFm9b+J+enO7B9VM/s34ExeZiCWT28wI+QbAi8wG17n9/rFfF4RWM7x1aG5vZgl4/fhX8h58d7TW7486BQnyeLl+U1r/gXx4KmJQStJxAAAAABJRU5ErkJggg=="));
                            }
                            return;
                        }
                        GDTLogger.i("LandingPageRewardBar icon load success : " + imageUri);
                        ImageView iconView = getIconView(OnlyOrderRewardBar.this);
                        if (iconView != null) {
                            // The width scales the 20dp height by the bitmap's aspect ratio. For
                            // example, a 300x100 bitmap at density 2 gives 300 / 100 * 40 = 120
                            // px. The division is done in float, and the result is truncated by
                            // the int cast.
                            iconView.getLayoutParams().width =
                                    (int) (((float) loadedImage.getWidth()) / loadedImage.getHeight() * DensityUtil.dpToPx(context, 20));
                            iconView.setImageBitmap(loadedImage);
                        }
                    } catch (Throwable e) {
                        // Any error while sizing or setting the bitmap is logged by its message
                        // only and is not rethrown.
                        GDTLogger.e(e.getMessage());
                    }
                }

                @Override
                public void onLoadingStatus(String imageURI, boolean isHitLoad) {
                    // Logs only whether the loader served the image from its cache.
                    GDTLogger.i("OnlyOrderRewardBar extra icon onLoadingStatus  cacheHit ? " + isHitLoad);
                }

                @Override
                public void onLoadingFailed(String imgUri, View view, int reason) {
                    GDTLogger.i("OnlyOrderRewardBar extra icon load fail : " + reason);
                    // On failure the fallback image replaces whatever is shown, the same as the
                    // empty-URL and empty-bitmap cases.
                    getIconView(OnlyOrderRewardBar.this).setImageBitmap(BitmapUtil.decodeBitmap(
                            "iVBORw0KGgoAAAANSUhEUgAAAK4AAAA8CAMAAADIfHGUAAAAflBMVEUAAAD+ETn+ETn/EDj+Ejj+ETj+ETn+Ejn/EED+Ejn////+h5z+TWr/4eb+prX+aoP/4OX+Ezr/xM3/8PL/prX+MFL+Tmz/xM7/pbT/w83/a4P/eo/+L1L+IUX/l6j/tcH+XHf/0tr/4ub+Pl7+IUb/iJz/prT+h5v+QF7+p7UBgkAnAAAACXRSTlMA628gf76/nxB0z+qHAAAFR0lEQVRo3tWajXKiMBCAq9deuxCIgIg28lew7b3/C142G5IYpYrezcg300IDJB9hd41TnjRvz78X8KAsfi9/Pbn8+g0PzqsjvHzYibUsloPtM8yCZz23MBOWKm5nEAnEAuP3FWbDi5xcmBFv84lcyraHr7jH0TCbREMWTzAjkmREN2eMdTBKuZccN2FLee5UJpFb3PjHxzsfOXNMNw6CILXmLh2OHUiOfSPZEsIx6Pcu21dyILyCgUcXejR67BDOc1k3DI6Jr9Rt1lnAf9TFgx7bqboiRTJ5Sab26lt1Kxrd1c0+LKt/oxt7HUSjuqnhrC5DP0fX5z/pNmtkh7tqj5OKy1ndEp8QG9Wl2aVeLfxuXT1XNpgv6JadTusCW0Z1d6RLOxb28ZGZsInEZV0yJIrJuq0crNNZgC6DLnB+CFquUCFQndfdBC7hNbpZGLq61VpS4y2vkRyL23pg5+ni1HBdAfFQOejCtzxDWCVmdBm3sKm6/b7C8whpylHE4lcj7s8uTRyStIXYQ6V1E9VNh3s1NWndNHZDZKquX2gn6saqdhhYatJqo/ZygIPqdkT3uyiwp4g203XzEd2SndGli1vQfKOsmcqQNA/UMqJrK0N8i25KIoyotW5eSZHyVJf+zvQNfQaIlfsMMsboDhpHN1QT2RZINV2359nnXsJU2pCIyUPSLc2Qvm43fN6Vhyw41t1vsvrDxqRJNdMtMlWXYusgZzCiMCRdhn+Yfm1GCU/X3EiryzalWlIEDgLu1fWD4bNREZ+P6KJENJwcWV1TyWjaM4FGnu6ug3+pCybmshxGdJmqqWbpZnXtvBeyfvdwoltwIDzdNpXsmht0oTJFYEy3HIoRatSubjw0sErKHut+1ALD+qwuwXVZ5lfr7kVqrm4rVp7TJc1YP/vQ6JrosLD1dltB2bw3FAMnultft5iiKwKP/amutWL0EKyurmQeyYGm0Sc8p9til9fqMorasNuuaM/ObmV19QKdwhysrlPJuo1Dio9q49J5ugdea118YN21uqU0LESfSJpYOuxIt8GLrS5FgVDHaqvrluQiGGeY68pmVQch6faUxdfGLo/a1JC1DekKlDC6ZLPjnB6g1bWV7LKuzqqQonU/6G5Ubl6te7xGiIF0sePO1WVND2VEEezqUiW7TpeyijYl6epl8r26EUYx6XoFj3u626zdNrhdGTJTyG1bPSwqmdpkQLo0418TdWkUq9tgjPq6gtYDnu4peaRU8ac7Lhi0BO4xD40unscm6tLzJl0RhmFEa79W7ua2aCLskm6yUbahUM4cHL6xiaK1HnQbKoS36ppVT4S/D8elFDu8oNvTR2Q9fA5/5mBAtZaektC6yRpr2326yowLdzGVp9riJ90k2VQZJVYPULYBCbMk0Ws/ex+M7p/nug4myZ8JugmyIV2axx3kK9y+O1MWtP24br4R9ZBj1fFaJKsF64E8vyBXGdC816irv9rl+P39psrQpfpLlvVttMa2h1FdERhWjanpK9sqdFbRwiGhUQ+4qehb9G26fLAdfHMoaY4EwLhuY4rXV+/ehRFmlGklVTOtq37nd+jS5xfaal/M7TqgtlFdM+BOkKyFF3SkA64yjanHr3VrOcDWXv11hW61dZByjKZR+3JKwh3zrlr5kyFVtpxcPfImllmHO7yWQnmsPh12CMtj9SBLGr051b1Mf7rfwUX2/c+HXX9vtHFm9b+J+enO7B9VM/s34ExeZiCWT28wI+QbAi8wG17n9/rFfF4RWM7x1aG5vZgl4/fhX8h58d7TW7486BQnyeLl+U1r/gXx4KmJQStJxAAAAABJRU5ErkJggg=="));
                }
            });
        }
        titleView = new TextView(getContext());
        // Title and description are joined with no separator, and a null part counts as empty. For
        // example, title "Get" with a null description shows "Get".
        titleView.setText(TextUtils.concat(rewardData.title == null ? "" : rewardData.title,
                rewardData.description == null ? "" : rewardData.description));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The text is limited to two lines and cut with an end ellipsis. setLineSpacing adds 8 raw
        // pixels between lines, not scaled by density, with multiplier 1.
        titleView.setMaxLines(2);
        titleView.setLineSpacing(8, 1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        // 6dp on each side separates the text from the icon and from the bar's right edge.
        titleParams.leftMargin = DensityUtil.dpToPx(getContext(), 6);
        titleParams.rightMargin = DensityUtil.dpToPx(getContext(), 6);
        // The listener is set on the whole bar, so a tap anywhere on it is handled here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the reward has been triggered or the order placed; after
                // that, each tap asks to show the dialog.
                if (rewardData.rewardTriggered || rewardData.ordered) {
                    triggerShowDialog(OnlyOrderRewardBar.this);
                }
            }
        });
        // The text is added after the icon, so in this horizontal layout it sits to the icon's
        // right.
        addView(titleView, titleParams);
    }

    @Override
    public void updateOrderReward(final int state) {
        // Posting runs the flag change and the dialog request on the UI thread, whatever thread
        // the caller is on.
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardData == null) {
                    return;
                }
                GDTLogger.i("OnlyOrderRewardBar updateOrderRewardUI ordered? " + rewardData.ordered);
                // Only state 21 is acted on; any other value is logged and ignored. Setting
                // rewardTriggered first also makes later taps on the bar reopen the dialog.
                if (state == 21) {
                    rewardData.rewardTriggered = true;
                    triggerShowDialog(OnlyOrderRewardBar.this);
                }
            }
        });
    }

    private void showRewardDialog() {
        if (dialog == null) {
            // Created lazily with the bar's context and kept for the bar's lifetime.
            dialog = new PromptDialog(getContext());
        }
        // A dialog already on screen is left alone, so repeated triggers do not stack dialogs.
        if (dialog.isShowing()) {
            GDTLogger.i("OnlyOrderRewardBar  dialog is shown");
        } else {
            // The show is deferred to the message queue, so it runs after messages already queued
            // on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    GDTLogger.i("OnlyOrderRewardBar  pop dialog");
                    try {
                        // The same rewardData object is passed on every show, so the dialog sees
                        // any flags changed since the last show.
                        dialog.showDialog(rewardData);
                    } catch (Throwable throwable) {
                        // The throwable is logged and does not escape the posted runnable.
                        GDTLogger.e("OnlyOrderRewardBar ", throwable);
                    }
                }
            });
        }
    }
}
