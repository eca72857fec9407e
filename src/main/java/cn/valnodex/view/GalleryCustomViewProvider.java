/*
 * Supplies the gallery template with a header view, an over-scroll view and fixed styling values.
 * The header is inflated with the banner view's context, and the over-scroll item uses the context
 * passed in. It fills the title and marker text and wires the close button to the given listener.
 */
package cn.valnodex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.valnodex.R;

import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerCustomView;
import com.lordaren.push.util.DensityUtil;

public class GalleryCustomViewProvider implements GalleryBannerCustomView {

    public final GalleryBannerView bannerView;

    public GalleryCustomViewProvider(GalleryBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public Integer checkBannerExposeRatio(View view) {
        // Returns null for every view, so no expose ratio is supplied.
        return null;
    }

    @Override
    public View createHeaderView(Context context, String title, String marker, boolean showClose, boolean flag, View.OnClickListener closeClickListener) {
        // Inflating with a null parent drops the XML root's layout attributes until a caller adds
        // the view. The title, ad_mark and close ids must exist, or the calls that follow throw
        // NullPointerException.
        View inflate = LayoutInflater.from(bannerView.getContext()).inflate(R.layout.gallery_header, null);
        TextView titleView = inflate.findViewById(R.id.title);
        titleView.setText(title);
        TextView markerView = inflate.findViewById(R.id.ad_mark);
        markerView.setText(marker);
        View closeView = inflate.findViewById(R.id.close);
        closeView.setOnClickListener(closeClickListener);
        return inflate;
    }

    @Override
    public View createOverScrollItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.gallery_over_scroll_item_view, null);
    }

    @Override
    public float getItemDecorationDp() {
        return 8.5f;
    }

    @Override
    public float getItemRadiusDp() {
        return 15f;
    }

    /**
     * Returns 0 here, while getItemRadiusDp returns 15.
     */
    @Override
    public float getItemRadiusPx() {
        return 0;
    }

    @Override
    public String getOverScrollBackgroundColor() {
        return "#FF111111";
    }

    @Override
    public int getOverScrollMaxDistancePx() {
        // 100dp is converted to pixels for the current screen density.
        return DensityUtil.dp2px(100.0F);
    }

    @Override
    public float getRecyclerViewMarginStartDp() {
        return 16f;
    }
}
