/*
 * Builds a white rounded card with an ad's icon, name, description, an action button with a text
 * label over it, and a small corner image. The orientation passed to the constructor picks one of
 * two arrangements. In portrait the icon sits at the left, the button at the right, and name and
 * description stack between them. In landscape the icon, name, description and button stack down
 * the centre, with the icon and button pushed in from the top and bottom edges by cardOffset. The
 * views are built once and handed out through getters for callers to fill. addToContainer attaches
 * the card to a RelativeLayout once, and while an AdItem is set, touches on the card are written
 * into that item's click info before normal dispatch.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obretor.bodian.R;
import com.qq.e.comm.plugin.base.ad.AdItem;
import com.qq.e.comm.plugin.base.widget.ProgressButton;
import com.qq.e.comm.plugin.base.widget.RoundImageView;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;
import com.lordaren.push.device3.ScreenInfo;

public class BottomCardLayout extends RelativeLayout {
    /**
     * Kept for the dp conversions in addToContainer, which runs after construction.
     */
    private final Context context;
    private final RoundImageView iconView;
    private final RoundImageView cornerView;
    private AdItem adItem;
    private final TextView nameView;
    private final TextView descView;
    private ProgressButton actionButton;
    private TextView titleView;
    /**
     * Gap in pixels above the icon and below the button in landscape; it stays 0 in portrait,
     * where nothing reads it.
     */
    private int cardOffset;

    public BottomCardLayout(Context context) {
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, so this builds the portrait card;
        // the card height is only read in landscape.
        this(context, 1, 0);
    }

    public BottomCardLayout(Context context, int ori, int cardHeight) {
        super(context);
        this.context = context;
        GDTLogger.d("BottomCardLayout ori =" + ori + "cardHeight =" + cardHeight);

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape rounds only the middle four of the eight radii to 15dp, while the portrait
            // branch rounds every corner with one 15dp radius.
            setBackgroundDrawable(
                    RoundRectUtil.createRoundRectDrawable(
                            new float[]{
                                    0, 0, DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 15),
                                    DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 15), 0, 0
                            }, Color.WHITE,
                            0xFF));
            if (cardHeight > 0) {
                // Half of what remains after 100dp goes above the icon and below the button: e.g.
                // cardHeight 400px at density 2 gives (400 - 200) / 2 = 100px.
                cardOffset = (cardHeight - DensityUtil.dpToPx(context, 100)) / 2;
            } else {
                // With no card height given, a fixed 40dp gap is used instead.
                cardOffset = DensityUtil.dpToPx(context, 40);
            }
            
        }
        else {
            setBackgroundDrawable(
                RoundRectUtil.createRoundRectDrawable(DensityUtil.dpToPx(context, 15), Color.WHITE, 0xFF));
        }
        iconView = new RoundImageView(context);
        iconView.setCornerRadius(DensityUtil.dpToPx(context, 15));
        // The name and description anchor to this id through RIGHT_OF, ALIGN_TOP and BELOW rules,
        // so it must be set before layout resolves those rules.
        iconView.setId(R.string.abc_action_menu_overflow_description);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, 50),
                DensityUtil.dpToPx(context, 50)
        );

        // An orientation other than portrait or landscape adds no rules, which leaves the icon at
        // RelativeLayout's default top-left spot; the button below is treated the same way.
        if(ori == Configuration.ORIENTATION_PORTRAIT){
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.leftMargin = DensityUtil.dpToPx(context, 7);
            layoutParams.rightMargin = DensityUtil.dpToPx(context, 7);
        } 
        else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.topMargin = cardOffset;
        }

       
        addView(iconView, layoutParams);

        actionButton = new ProgressButton(context);
        // The name and description use this id to stay LEFT_OF the button in portrait.
        actionButton.setId(R.string.abc_activity_chooser_view_see_all);
        actionButton.setCornerRadius((float) DensityUtil.dpToPx(context, 28));
        actionButton.setRounded(true);
        actionButton.setProgress(100);

        
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            layoutParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dpToPx(context, 102),
                    DensityUtil.dpToPx(context, 29)
            );
        }
        else {
            layoutParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dpToPx(context, 100),
                    DensityUtil.dpToPx(context, 29)
            );
        }

        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.rightMargin = DensityUtil.dpToPx(context, 10);
            layoutParams.leftMargin = DensityUtil.dpToPx(context, 7);

        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.bottomMargin = cardOffset;
        }

        addView(actionButton, layoutParams);

        titleView = new TextView(context);
        titleView.setBackgroundDrawable(null);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Passes the button's params object, so the title fills exactly the button's box and,
        // being added later, draws over it as a white label. The variable is then pointed at fresh
        // params, so neither view's params change afterwards.
        addView(titleView, layoutParams);

        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameView.setId(R.string.abc_action_mode_done);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);

        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        if(ori == Configuration.ORIENTATION_PORTRAIT){
            // In portrait the name spans the gap between icon and button and starts 5dp below the
            // icon's top edge.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.string.abc_action_menu_overflow_description);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.string.abc_activity_chooser_view_see_all);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.string.abc_action_menu_overflow_description);
            layoutParams.topMargin = DensityUtil.dpToPx(context, 5);
        }
        else if(ori == Configuration.ORIENTATION_LANDSCAPE){
            // In landscape the name is centred 8dp under the icon.
            layoutParams.addRule(RelativeLayout.BELOW, R.string.abc_action_menu_overflow_description);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.topMargin = DensityUtil.dpToPx(context, 8);
        }
        addView(nameView, layoutParams);

        descView = new TextView(context);
        descView.setTextColor(Color.parseColor("#878B99"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        descView.setEllipsize(TextUtils.TruncateAt.END);

        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        
        
        if(ori == Configuration.ORIENTATION_PORTRAIT){
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.string.abc_action_menu_overflow_description);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.string.abc_activity_chooser_view_see_all);
            // The description sits under the name: one line between icon and button in portrait;
            // up to two lines, 10dp down and 12dp in from each side, in landscape.
            layoutParams.addRule(RelativeLayout.BELOW, R.string.abc_action_mode_done);
            descView.setSingleLine(true);
            layoutParams.topMargin = DensityUtil.dpToPx(context, 5);
        }
        else if(ori == Configuration.ORIENTATION_LANDSCAPE){
            layoutParams.addRule(RelativeLayout.BELOW, R.string.abc_action_mode_done);
            layoutParams.topMargin = DensityUtil.dpToPx(context, 10);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.leftMargin = DensityUtil.dpToPx(context, 12);
            descView.setMaxLines(2);
            layoutParams.rightMargin = DensityUtil.dpToPx(context, 12);
        }
        
        addView(descView, layoutParams);

        this.cornerView = new RoundImageView(context);
        // Only the fifth and sixth of the eight radii are rounded to 15dp; the view is pinned to
        // the card's bottom-right at 46x21dp in both orientations.
        this.cornerView.setCornerRadii(new float[] {
                0, 0, 0, 0, DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 15), 0, 0
        });
        layoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, 46),
                DensityUtil.dpToPx(context, 21)
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(cornerView, layoutParams);


    }

    /**
     * Adds the card only while it has no parent, so repeated calls are ignored. Both layouts are
     * 80dp tall and keep 8dp from the bottom and the side edges they touch.
     */
    public void addToContainer(RelativeLayout container, boolean flag) {
        if (getParent() == null) {
            boolean centerSwitch = SwitchConfig.isEnabled(
                    "bigScreenBottomCardLayoutCenter", 0, 1);
            // The large-screen case needs both a large screen layout and the switch; either one
            // missing sends a flagged card to the fixed-width corner style.
            boolean isBigScreen = ScreenInfo.isLargeScreenLayout() && centerSwitch;
            GDTLogger.i("BottomCard addToContainer bigScreen ?" + isBigScreen);
            LayoutParams layoutParams;

            // flag为true且大屏居中未生效时，使用右下角固定宽度的样式
            if (flag && !isBigScreen) {
                layoutParams = new LayoutParams(
                        DensityUtil.dpToPx(context, 358),
                        DensityUtil.dpToPx(context, 80)
                );
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.bottomMargin = DensityUtil.dpToPx(context, 8);
                layoutParams.rightMargin = DensityUtil.dpToPx(context, 8);
            } else {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(context, 80));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.leftMargin = DensityUtil.dpToPx(context, 8);
                layoutParams.bottomMargin = DensityUtil.dpToPx(context, 8);
                layoutParams.rightMargin = DensityUtil.dpToPx(context, 8);
            }

            container.addView(this, layoutParams);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RoundImageView getIconView() {
        return iconView;
    }

    public RoundImageView getCornerView() {
        return cornerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        GDTLogger.d("bottomCard dispatchTouchEvent");
        if (adItem == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                adItem.getClickInfo().setMoved(true);
                break;
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the old click info first, so a moved flag left by an
                // earlier swipe does not carry into this tap.
                adItem.getClickInfo().reset();
                adItem.getClickInfo().setDownX(ev.getX());
                adItem.getClickInfo().setDownY(ev.getY());
                adItem.getClickInfo().setDownTime(System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_UP:
                adItem.getClickInfo().setUpX(ev.getX());
                adItem.getClickInfo().setUpY(ev.getY());
                adItem.getClickInfo().setUpTime(System.currentTimeMillis());
                break;
            default:
                break;
        }
        // Returns the normal dispatch result, so recording never consumes or blocks a touch.
        return super.dispatchTouchEvent(ev);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getDescView() {
        return descView;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public ProgressButton getActionButton() {
        return actionButton;
    }

    /**
     * Touches are recorded only after this is set; passing null turns recording off.
     */
    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }
}
