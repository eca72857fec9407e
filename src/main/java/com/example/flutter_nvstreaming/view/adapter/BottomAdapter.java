/*
 * Binds BaseBean items into the shared row layout of the bottom-bar lists: name text, a selection
 * background, an icon loaded through Glide, and a status overlay. The status overlay uses a
 * FrameAnimationController stored in the row view's tag. It is created on the first bind with
 * status 1, and because recycled rows keep the tag, later binds reuse or stop it.
 * getLoadingFrameIds builds the controller's frame table from drawables looked up by name.
 */
package com.example.flutter_nvstreaming.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.bean.BaseBean;
import com.example.flutter_nvstreaming.view.widgets.NiceImageView;

import app.editor.base.ResourceHelper;
import app.editor.base.util.FrameAnimationController;

public class BottomAdapter<B extends BaseBean> extends BaseQuickAdapter<B, BaseViewHolder> {

    public BottomAdapter() {
        super(R.layout.item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseBean bean) {
        // text
        helper.setText2(R.id.item_name_tv, bean.name);
        // item bg
        helper.setInvisible(R.id.item_bg, bean.selected);
        // item icon
        NiceImageView iconImageView = helper.findView(R.id.item_icon_iv);
        // An empty iconUrl loads nothing here, and FilterBottom's adapter sets its own icon in
        // that case.
        if (!TextUtils.isEmpty(bean.iconUrl)) {
            Glide.with(iconImageView.getContext()).load(bean.iconUrl).into(iconImageView);
        }
        // item status
        helper.setVisible(R.id.item_status_bg, true);
        helper.setVisible(R.id.item_status, true);
        ImageView statusImageView = helper.findView(R.id.item_status);
        Object tag = helper.itemView.getTag();
        // The tag holds a controller only if an earlier status-1 bind created it on this row view;
        // any other tag value is treated as no controller.
        FrameAnimationController loadingController = tag instanceof FrameAnimationController ? (FrameAnimationController) tag : null;
        switch (bean.status) {
            // Statuses 3 and 0 both show the download icon and stop any running animation, so a
            // recycled row does not keep animating.
            case 3:
                statusImageView.setImageResource(R.drawable.icon_down);
                if (loadingController != null) {
                    loadingController.stop();
                }
                break;
            case 0:
                statusImageView.setImageResource(R.drawable.icon_down);
                if (loadingController != null) {
                    loadingController.stop();
                }
                break;
            // Created once per row view and kept in its tag. setImageView runs on every bind so
            // the controller drives this row's status image.
            case 1:
                if (loadingController == null) {
                    loadingController = new FrameAnimationController();
                    loadingController.setFrames(getLoadingFrameIds());
                    helper.itemView.setTag(loadingController);
                }
                loadingController.setImageView(statusImageView);
                loadingController.start();
                break;
            // Any other status hides both status views and stops the animation.
            default:
                helper.setVisible(R.id.item_status_bg, false);
                helper.setVisible(R.id.item_status, false);
                if (loadingController != null) {
                    loadingController.stop();
                }
                break;
        }
    }

    /**
     * Returns 14 rows of {drawable id, 25}, with names zero-padded to two digits: i = 3 gives
     * ic_loading_03 and i = 12 gives ic_loading_12. The table is rebuilt on each call, and convert
     * calls it only when it creates a controller.
     */
    public int[][] getLoadingFrameIds() {
        int[][] loadingFrameIds = new int[14][2];
        for (int i = 0; i < loadingFrameIds.length; i++) {
            StringBuilder fileName = new StringBuilder().append("ic_loading_");
            if (i < 10) {
                fileName.append("0");
            }
            int id = ResourceHelper.getResourceId(fileName.append(i).toString(), "drawable");
            loadingFrameIds[i][0] = id;
            loadingFrameIds[i][1] = 25;
        }
        return loadingFrameIds;
    }
}
