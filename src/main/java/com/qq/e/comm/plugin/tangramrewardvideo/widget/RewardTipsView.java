/*
 * Builds the overlay controls of a reward video inside a RelativeLayout supplied by the caller.
 * These are a close button at top right, a sound icon to its left, a skip label at top left and,
 * when the placement switch allows, a tip label beside the skip label. The constructor adds each
 * view to the container hidden. show() reveals them, and the skip label can be delayed by a number
 * of seconds configured per placement. hide() takes them out of layout, and callers attach click
 * listeners, mute state and tip text through the public methods afterwards.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.ALIGN_TOP;
import static android.widget.RelativeLayout.LEFT_OF;
import static android.widget.RelativeLayout.RIGHT_OF;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.obretor.bodian.R;
import com.qq.e.comm.plugin.base.widget.CloseView;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardPosHelper;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;

public class RewardTipsView {
  private ImageView soundIcon;
  private CloseView closeBackground;
  private RelativeLayout container;
  private TextView rewardTipText;
  private TextView jumpText;
  private Context context;
  private String placementId;
  private int horizontalMargin;
  private int verticalMargin;

  /**
   * A null context or container returns at once and leaves every field null, so every public
   * method then does nothing and every getter returns null. The margins (10dp horizontal, 15dp
   * vertical) are computed before any create call because those methods read them into their
   * layout params and would otherwise get 0.
   */
  public RewardTipsView(Context context, RelativeLayout container, String placementId) {
    if (context == null || container == null) {
      return;
    }
    this.context = context;
    this.container = container;
    this.placementId = placementId;
    horizontalMargin = DensityUtil.dpToPx(context, 10);
    verticalMargin = DensityUtil.dpToPx(this.context, 15);
    createCloseBackground();
    createJumpText();
    // The tip label exists only when "rewardShowTips" is enabled for this placement. Otherwise
    // rewardTipText stays null, getRewardTipText returns null and setRewardTipText does nothing. A
    // failure while building it is logged and swallowed, so the sound icon is still created.
    if (SwitchConfig.isEnabledForPlacement(placementId, "rewardShowTips", 1, 1)) {
      try {
        createRewardTipText(this.context);
      } catch (Throwable e) {
        GDTLogger.e(e.getMessage());
      }
    }
    createSoundIcon();
  }

  /**
   * Static accessor read by the delayed runnable in updateJumpTextVisibility; it dereferences its
   * argument without a null check.
   */
  public static TextView jumpTextOf(RewardTipsView view) {
    return view.jumpText;
  }

  /**
   * The sound icon is a 30dp square pinned to the top, placed LEFT_OF the id given to
   * closeBackground, with the horizontal margin as the gap between them. No image is set here;
   * setSoundIconState supplies the bitmap.
   */
  private void createSoundIcon() {
    soundIcon = new ImageView(context);
    soundIcon.setId(R.style.AlertDialog_AppCompat_Light);
    soundIcon.setScaleType(ScaleType.FIT_CENTER);

    LayoutParams soundIconLayoutParams = new LayoutParams(DensityUtil.dpToPx(context, 30),
        DensityUtil.dpToPx(context, 30));
    soundIconLayoutParams.addRule(ALIGN_PARENT_TOP, -1);
    soundIconLayoutParams.addRule(LEFT_OF, R.style.ActivityTranslucent);
    soundIconLayoutParams.topMargin = verticalMargin;
    soundIconLayoutParams.rightMargin = horizontalMargin;

    container.addView(soundIcon, soundIconLayoutParams);
    // INVISIBLE, unlike GONE, keeps the view's space in the layout until show() is called.
    soundIcon.setVisibility(View.INVISIBLE);
  }

  /**
   * Builds a pill-shaped label with a translucent dark fill and a light border. Padding, corner
   * radius and stroke are raw pixels, not dp, so the pill's size varies with screen density. Any
   * throwable is swallowed without logging.
   */
  private void createJumpText() {
    try {
      jumpText = new TextView(this.context);
      jumpText.setTextColor(Color.WHITE);
      jumpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
      jumpText.setSingleLine(true);
      jumpText.setEllipsize(TextUtils.TruncateAt.END);
      jumpText.setPadding(33, 13, 33, 13);
      GradientDrawable jumpTextDrawable = new GradientDrawable();
      jumpTextDrawable.setCornerRadius(42);
      jumpTextDrawable.setStroke(4, Color.parseColor("#4DFFFFFF"));
      jumpTextDrawable.setColor(Color.parseColor("#4D000000"));
      jumpTextDrawable.setShape(GradientDrawable.RECTANGLE);
      jumpText.setBackgroundDrawable(jumpTextDrawable);

      // The label text comes from RewardPosHelper. setMaxEms(6) together with end ellipsis cuts
      // longer text to about six characters' width.
      this.jumpText.setText(RewardPosHelper.getNativeSkipText());
      // createRewardTipText anchors the tip label to this id with RIGHT_OF and ALIGN_TOP, so the
      // two ids must stay the same.
      this.jumpText.setId(R.style.AlertDialog_AppCompat);
      this.jumpText.setMaxEms(6);
      this.jumpText.setEllipsize(TextUtils.TruncateAt.END);
      this.jumpText.setGravity(Gravity.CENTER_VERTICAL);

      LayoutParams jumpTextLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);

      jumpTextLayoutParams.addRule(ALIGN_PARENT_TOP, -1);
      jumpTextLayoutParams.addRule(ALIGN_PARENT_LEFT, -1);
      jumpTextLayoutParams.topMargin = verticalMargin;
      jumpTextLayoutParams.leftMargin = horizontalMargin;

      container.addView(jumpText, jumpTextLayoutParams);
      jumpText.setVisibility(View.INVISIBLE);
    } catch (Throwable e) {
      ;
    }
  }

  /**
   * The close view is a 30dp square at top right with a 2dp stroke and a 14dp foreground. Alpha 77
   * of 255 gives a stroke of about 30% white, and 128 of 255 gives a fill of about 50% black. No
   * click listener is set here; callers reach the view through getCloseBackground.
   */
  private void createCloseBackground() {
    closeBackground = new CloseView(context);
    // The sound icon is laid out LEFT_OF this id, so changing it means changing the rule in
    // createSoundIcon too.
    closeBackground.setId(R.style.ActivityTranslucent);
    closeBackground.setStrokeWidth((float) DensityUtil.dpToPx(context, 2));
    closeBackground.setStrokeColor(Color.argb(77, 255, 255, 255));
    closeBackground.setForegroundColor(Color.WHITE);
    closeBackground.setFillColor(Color.argb(128, 0, 0, 0));
    closeBackground.setForegroundSize((float) DensityUtil.dpToPx(context, 14));
    LayoutParams closeBackgroundLayoutParams = new LayoutParams(DensityUtil.dpToPx(context, 30),
        DensityUtil.dpToPx(context, 30));
    closeBackgroundLayoutParams.addRule(ALIGN_PARENT_RIGHT, -1);
    closeBackgroundLayoutParams.addRule(ALIGN_PARENT_TOP, -1);
    closeBackgroundLayoutParams.topMargin = verticalMargin;
    closeBackgroundLayoutParams.rightMargin = horizontalMargin;
    container.addView(closeBackground, closeBackgroundLayoutParams);
    closeBackground.setVisibility(View.INVISIBLE);
  }

  /**
   * A null listener is ignored, so this method cannot clear a listener that is already set.
   */
  public void setJumpTextClickListener(OnClickListener listener) {
    if (jumpText == null || listener == null) {
      return;
    }
    jumpText.setOnClickListener(listener);
  }

  public TextView getRewardTipText() {
    return rewardTipText;
  }

  public TextView getJumpText() {
    return jumpText;
  }

  /**
   * The close view, tip and sound icon become visible at once. The skip label goes through
   * updateJumpTextVisibility, so each call to show() reads the switch again and may post a new
   * delayed reveal.
   */
  public void show() {
    if (closeBackground != null) {
      closeBackground.setVisibility(View.VISIBLE);
    }
    if (rewardTipText != null) {
      rewardTipText.setVisibility(View.VISIBLE);
    }
    if (soundIcon != null) {
      soundIcon.setVisibility(View.VISIBLE);
    }
    updateJumpTextVisibility(this.placementId);
  }

  /**
   * GONE removes the views from layout entirely, whereas show() and hideBackground() use VISIBLE
   * and INVISIBLE.
   */
  public void hide() {
    if (soundIcon != null) {
      soundIcon.setVisibility(View.GONE);
    }
    if (closeBackground != null) {
      closeBackground.setVisibility(View.GONE);
    }
    if (rewardTipText != null) {
      rewardTipText.setVisibility(View.GONE);
    }
    if (jumpText != null) {
      jumpText.setVisibility(View.GONE);
    }
  }

  /**
   * Only the close view is hidden. INVISIBLE keeps its space, so the sound icon laid out to its
   * left does not shift.
   */
  public void hideBackground() {
    if (closeBackground != null) {
      closeBackground.setVisibility(View.INVISIBLE);
    }
  }

  public void setSoundIconClickListener(OnClickListener listener) {
    if (soundIcon == null || listener == null) {
      return;
    }
    soundIcon.setOnClickListener(listener);
  }

  public ImageView getSoundIcon() {
    return soundIcon;
  }

  /**
   * Uses the same pill styling as the skip label, with room for 13 ems on one ellipsized line. The
   * fixed text here stays until setRewardTipText replaces it. Exceptions from this method reach
   * the try in the constructor.
   */
  private void createRewardTipText(Context context) {
    rewardTipText = new TextView(context);
    rewardTipText.setTextColor(Color.WHITE);
    rewardTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    rewardTipText.setSingleLine(true);
    rewardTipText.setEllipsize(TextUtils.TruncateAt.END);
    rewardTipText.setPadding(33, 13, 33, 13);
    GradientDrawable rewardTipTextDrawable = new GradientDrawable();
    rewardTipTextDrawable.setCornerRadius(42);
    rewardTipTextDrawable.setStroke(4, Color.parseColor("#4DFFFFFF"));
    rewardTipTextDrawable.setColor(Color.parseColor("#4D000000"));
    rewardTipTextDrawable.setShape(GradientDrawable.RECTANGLE);
    rewardTipText.setBackgroundDrawable(rewardTipTextDrawable);

    rewardTipText.setText("观看15s领取奖励");
    rewardTipText.setMaxEms(13);
    rewardTipText.setGravity(Gravity.CENTER_VERTICAL);

    LayoutParams rewardTipTextLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Sits to the right of the skip label, 10dp away and top-aligned with it, so it inherits the
    // skip label's 15dp top margin.
    rewardTipTextLayoutParams.addRule(RIGHT_OF, R.style.AlertDialog_AppCompat);
    rewardTipTextLayoutParams.addRule(ALIGN_TOP, R.style.AlertDialog_AppCompat);
    rewardTipTextLayoutParams.leftMargin = DensityUtil.dpToPx(context, 10);

    container.addView(rewardTipText, rewardTipTextLayoutParams);
    rewardTipText.setVisibility(View.INVISIBLE);
  }

  /**
   * The switch "rewardVideoJumpOverShowtime" is read in seconds with a default of 0. Multiplying
   * by 1000L does the arithmetic in long, so for example 5 becomes 5000 ms, after which the posted
   * runnable makes the label VISIBLE. A value of 0 or a negative value shows the label at once.
   */
  private void updateJumpTextVisibility(String placementId) {
    if (this.jumpText == null) {
      return;
    }
    this.jumpText.setVisibility(View.INVISIBLE);
    long delayMs = SwitchConfig.getIntForPlacement(placementId, "rewardVideoJumpOverShowtime", 0) * 1000L;
    if (delayMs > 0) {
      this.jumpText.setVisibility(View.INVISIBLE);
      ThreadUtil2.postDelayed(new Runnable() {
        @Override
        public void run() {
          try {
            // Reads the field again when the runnable fires rather than capturing it when the
            // runnable is posted; any exception is printed and dropped.
            if (jumpTextOf(RewardTipsView.this) != null) {
              jumpTextOf(RewardTipsView.this).setVisibility(View.VISIBLE);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }, delayMs);
    } else {
      this.jumpText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Picks the muted or unmuted icon data and sets the result as the bitmap.
   * BitmapUtil.decodeBitmap is called on every call; nothing is cached here.
   */
  public void setSoundIconState(boolean isMute) {
    if (soundIcon == null) {
      return;
    }
    if (isMute) {
      soundIcon.setImageBitmap(BitmapUtil.decodeBitmap(CLOSED_SOUND_ICON_BASE64));
    } else {
      soundIcon.setImageBitmap(BitmapUtil.decodeBitmap(OPENING_SOUND_ICON_BASE64));
    }
  }

  public void setRewardTipText(String text) {
    if (rewardTipText != null) {
      rewardTipText.setText(text);
    }
  }

  public CloseView getCloseBackground() {
    return closeBackground;
  }

  /**
   * Applies the same alpha to all four controls, skipping any that were never created.
   */
  public void setAlpha(float alpha) {
    if (soundIcon != null) {
      soundIcon.setAlpha(alpha);
    }
    if (closeBackground != null) {
      closeBackground.setAlpha(alpha);
    }
    if (rewardTipText != null) {
      rewardTipText.setAlpha(alpha);
    }
    if (jumpText != null) {
      jumpText.setAlpha(alpha);
    }
  }

  /**
   * Takes a raw View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it only to the
   * sound icon.
   */
  public void setSoundIconVisibility(int visibility) {
    if (soundIcon != null) {
      soundIcon.setVisibility(visibility);
    }
  }

  /**
   * Icon data set by setSoundIconState when isMute is true.
   */
  private static final String CLOSED_SOUND_ICON_BASE64 = "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAMAAACdt4HsAAAA51BMVEUAAAAAAAD///////9VVVUM\n" + "DAzj4+MTExMeHh49PT339/f////////////////////////////+/v4SEhL5+fnt7e0aGhoEBAQs\n" + "LCxQUFBkZGRycnJ4eHiLi4uioqKnp6e/v7/Z2dny8vL////////////////////////7+/vHx8dC\n" + "QkIrKyv39/fw8PDa2tpiYmLe3t66urqzs7Ourq6MjIyHh4f////V1dWampqTk5NxcXFra2tPT09I\n" + "SEg1NTXp6enl5eXOzs5bW1s/Pz/y8vLm5ubCwsK8vLyioqJ4eHgeHh7////ORlUAAAAATHRSTlOA\n" + "AE1HmXrmdnJoTkA9KyceEQT9hPjthn5tY15cW1hVVFFQTkQyIxoKB/vRkov28N6e4cjEwbCtNtq3\n" + "s6Ohl5SO6+fVm5Hy587JuqaHiSSVHgAAAuFJREFUWMOll2lX4jAUhu9QCxRZSssqm8paliICCiIu\n" + "os7f//97hiSUtHSLJ+8HOJwkD7lrEvgWotEg38t2lURC6WZ7+cEobF4wQM9dJs50mdNFAcU+X+1l\n" + "9IsCgGJeSYRKyRfjAIXT8utmvZZSq1U1Vas3r0+IQiRgmGXTMm1NBY9UrZ1hY9lhOEBX2PKGCgFS\n" + "Gwyh6GGAQoKqlYIQpVpsRiEYkKODnTREKN2hk3JBgEc6dAUxuqLTHjnA8/+3GsRKu/XsAdz236RB\n" + "QOkb6gcvQKfrVRCSSgm6GzBUyP7TIKg0sUIZugA0fzQQlkYzigMKPv8LxaLgAIoKiT98SR1iRPEI\n" + "yBNcoAPukvZDiBvImjwFsA20IEBPBqJhBhNadAsU0Cf1E5T/94jLn3gRUheksvoUQPpPA3yaztFa\n" + "QzIMAA3SowhAJxtQ/ebb+OMDIgBqhmYT0CJow0n/Pj8nB60MXEzBB1jfwUltWhJALeA5tDWQyVgB\n" + "+AAVw+I/NWoDjEg8uAUzLFPNP4AD3H61pycbyMoRDEj/5DMQgcsPgAX+Bkek0w6AZFFTAGAC1cSw\n" + "Xp2xJskl6B0+6/GAqTUGqjEunbH6YWkPSCHW4gHmDP+y8OKbM1YjJQndw2dKwIQ12o6bHRtSh6Vd\n" + "UEgQRJxYRpYDc3x2hUEBEouqCOA7Ph2d4BRolawVB9zjn+P31g0QN2GDa74DboKYE1kYXrgPuBNF\n" + "wwhLXDBQCafuMAonkmGwDTzjuyeRRFPZnG+dYKw8qfzVYtqjNfUU03k5I1aYggHmOy695XzeUGw8\n" + "KrkPAozxreJpKL6WtiuXqCy0HvwA0yhNvC0ttKmavxBX/h3sXnxNlbd1/6kyhri2Hnmw7Eq4MZPR\n" + "B0v00XYxw0UZ91FHW8zhOrERZ1GHa+zx/jreXEQd77IXDNkrjvQlS/aaJ3vRlL3qSl+25a/78g8O\n" + "+SeP/KNL/tkn//CUf/rKP76ln///AWO5YPW0P5qvAAAAAElFTkSuQmCC\n";

  /**
   * Icon data set by setSoundIconState when isMute is false.
   */
  private static final String OPENING_SOUND_ICON_BASE64 = "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAMAAACdt4HsAAAAw1BMVEUAAAAAAAD///8nJyfp6en+\n" + "/v7///9UVFTj4+MMDAz19fX///8eHh49PT11dXX///////////////////8FBQUTExP///8bGxsW\n" + "FhYsLCxQUFBkZGSLi4uioqKnp6e/v7/Z2dn////////////////////////////////5+fns7OxB\n" + "QUETExPe3t78/Pz29vbm5ubw8PDV1dWwsLCHh4dbW1va2trExMSTk5NxcXFjY2Py8vLt7e3IyMi6\n" + "urqbm5v///8IvZbOAAAAQHRSTlOAAE2K6k1HmeZ6Tj9yaFsrJx4EAX93M4Z1bWNeWFVUUVBEPCMa\n" + "EhAKB/nskoTh/Pbn8drCrpvez7Okn/Lt0ci3+fRniwAAArFJREFUWMOll+l2qkAMgHNrQdGibFq1\n" + "LrWubXHvete8/1NdMmgjCMGeyQ8PByaf2WcGfuTIYuK0aiPTMMxRreVMFnnrsgGzRu0qJbXG7FKA\n" + "N2btJGPsXQDwHPMqV0zHKwD47lHdGNa7nbYVBFa7060PjSPC9SXA/CFeVu3bFiTEsvvV+NvDPB8w\n" + "NWP1OmufMuoxwpzmAVxD2d5rQo40e/EKNxPgNxR/cAOC3AzUooZ/DvBb6tMdFMidWtbyzwAN5b0N\n" + "hWJXlQ1pgEtv79l8yY17WusmAVOD9JtwkTSJYExPAXOT7Of/L7KBvDDnDPBV/dhwsdiqovwvgCvE\n" + "X8iFewR4JuUfviUDcsI7AByKSWYAfla2LzlhoKg7BDgY0IMM+VghrsJsQk+ZoABjykBGBoO/iPsN\n" + "lnNySZkYKwDNnzqcSekNVy9QyQNAnWYUAWZkgHXu/hZ/vYIAsMiEWQSgJujz+9tnJXvEZQkkAPRV\n" + "S4DygGvoHx5lH4AMsJUPsKAcsgdrfFLyFplfALAokwuYRL9DfovIzwzYRe5wdJc7UDKMVCfgUA6K\n" + "AEu8/iKUrnHJeXCABlFXBpBSTEg+dmk0AcWwIwJYLakPHYoijKLftgxgxYQ+tCPVEVAjWDKACQl9\n" + "sKgdgHIRyAAmJPQhoAq4BMAE1meA4IIAYBeEIEoucBCFNEpB5DQKhSSlkQtJKGWpkLiUhWaSSpmb\n" + "Kd3OiLexJACbZDNtTto5PVC2eJBKmQHhenPazpt1yAMlPdI+fz8qWUUTlS1IjfaQR1ruUA3fEfdQ\n" + "PFSFsf6B+B4UjXVxY/l8xF1YkTcWeWt7XePyiQDC1iZvrs9bxHUgb67y9l76sytL27vuAUP7iKN7\n" + "yNI95ukeNHWPutqHbf3jvv6FQ//Ko3/p0r/26V889a+++pdv7ev/f9d/WD42EM2oAAAAAElFTkSu\n" + "QmCC\n";

}
