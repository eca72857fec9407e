/*
 * View binding for dest_lyric_layout. bind looks up each required child of an inflated root by id
 * and stores it, with the root, in final fields. inflate creates the root and then calls bind. A
 * child that cannot be found stops binding with a NullPointerException naming its id, so the
 * layout and this class must change together.
 */
package cn.zenrevik.audio_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.zenrevik.audio_player.R;
import cn.zenrevik.player.util.CheckedImageView;
import cn.zenrevik.player.util.DeskLyricView;
import cn.zenrevik.player.util.MarqueeTextView;

public final class DestLyricLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * ConstraintLayout groups reference other children and set the visibility of all of them at
   * once.
   */
  @NonNull
  public final Group groupControl;

  @NonNull
  public final Group groupControlEmo;

  @NonNull
  public final Group groupSetting;

  /**
   * The five colour choices are bound in order, from iv_change_color_0 to iv_change_color_4.
   */
  @NonNull
  public final CheckedImageView ivChangeColor0;

  @NonNull
  public final CheckedImageView ivChangeColor1;

  @NonNull
  public final CheckedImageView ivChangeColor2;

  @NonNull
  public final CheckedImageView ivChangeColor3;

  @NonNull
  public final CheckedImageView ivChangeColor4;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFontSizeBig;

  @NonNull
  public final ImageView ivFontSizeSmall;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final CheckedImageView ivMusicCollect;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivPre;

  @NonNull
  public final ImageView ivSetting;

  /**
   * Bound from the layout id lyric, not from deskLyric, so renaming either one means keeping the
   * other in step.
   */
  @NonNull
  public final DeskLyricView deskLyric;

  @NonNull
  public final MarqueeTextView tvMvName;

  public DestLyricLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupControl,
      @NonNull Group groupControlEmo, @NonNull Group groupSetting,
      @NonNull CheckedImageView ivChangeColor0, @NonNull CheckedImageView ivChangeColor1,
      @NonNull CheckedImageView ivChangeColor2, @NonNull CheckedImageView ivChangeColor3,
      @NonNull CheckedImageView ivChangeColor4, @NonNull ImageView ivClose,
      @NonNull ImageView ivFontSizeBig, @NonNull ImageView ivFontSizeSmall,
      @NonNull ImageView ivLock, @NonNull ImageView ivLogo,
      @NonNull CheckedImageView ivMusicCollect, @NonNull ImageView ivNext,
      @NonNull ImageView ivPause, @NonNull ImageView ivPre, @NonNull ImageView ivSetting,
      @NonNull DeskLyricView deskLyric, @NonNull MarqueeTextView tvMvName) {
    // Stores references only. No lookup or null check happens here, so any caller other than bind
    // must supply every view itself.
    this.rootView = rootView;
    this.groupControl = groupControl;
    this.groupControlEmo = groupControlEmo;
    this.groupSetting = groupSetting;
    this.ivChangeColor0 = ivChangeColor0;
    this.ivChangeColor1 = ivChangeColor1;
    this.ivChangeColor2 = ivChangeColor2;
    this.ivChangeColor3 = ivChangeColor3;
    this.ivChangeColor4 = ivChangeColor4;
    this.ivClose = ivClose;
    this.ivFontSizeBig = ivFontSizeBig;
    this.ivFontSizeSmall = ivFontSizeSmall;
    this.ivLock = ivLock;
    this.ivLogo = ivLogo;
    this.ivMusicCollect = ivMusicCollect;
    this.ivNext = ivNext;
    this.ivPause = ivPause;
    this.ivPre = ivPre;
    this.ivSetting = ivSetting;
    this.deskLyric = deskLyric;
    this.tvMvName = tvMvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout given at construction, which holds every bound child.
    return rootView;
  }

  @NonNull
  public static DestLyricLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a non-null parent supply layout params without
    // adding the view; the view is added by hand below. A true flag with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.dest_lyric_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required child is missing, so a returned binding has every field set.
    return bind(root);
  }

  @NonNull
  public static DestLyricLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break straight to the error path. id is set
    // before each lookup, so after a break it still holds the id that failed.
    missingId: {
      id = R.id.group_control;
      // findChildViewById searches only the root's children, so a match on the root itself does
      // not count.
      Group groupControl = ViewBindings.findChildViewById(rootView, id);
      if (groupControl == null) {
        break missingId;
      }

      id = R.id.group_control_emo;
      Group groupControlEmo = ViewBindings.findChildViewById(rootView, id);
      if (groupControlEmo == null) {
        break missingId;
      }

      id = R.id.group_setting;
      Group groupSetting = ViewBindings.findChildViewById(rootView, id);
      if (groupSetting == null) {
        break missingId;
      }

      id = R.id.iv_change_color_0;
      CheckedImageView ivChangeColor0 = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeColor0 == null) {
        break missingId;
      }

      id = R.id.iv_change_color_1;
      CheckedImageView ivChangeColor1 = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeColor1 == null) {
        break missingId;
      }

      id = R.id.iv_change_color_2;
      CheckedImageView ivChangeColor2 = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeColor2 == null) {
        break missingId;
      }

      id = R.id.iv_change_color_3;
      CheckedImageView ivChangeColor3 = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeColor3 == null) {
        break missingId;
      }

      id = R.id.iv_change_color_4;
      CheckedImageView ivChangeColor4 = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeColor4 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_font_size_big;
      ImageView ivFontSizeBig = ViewBindings.findChildViewById(rootView, id);
      if (ivFontSizeBig == null) {
        break missingId;
      }

      id = R.id.iv_font_size_small;
      ImageView ivFontSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivFontSizeSmall == null) {
        break missingId;
      }

      // Lookups run in a fixed order, and the first missing view decides the error. If iv_lock is
      // absent, every earlier lookup succeeds and the message names iv_lock.
      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_music_collect;
      CheckedImageView ivMusicCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicCollect == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_pre;
      ImageView ivPre = ViewBindings.findChildViewById(rootView, id);
      if (ivPre == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.lyric;
      DeskLyricView deskLyric = ViewBindings.findChildViewById(rootView, id);
      if (deskLyric == null) {
        break missingId;
      }

      id = R.id.tv_mv_name;
      MarqueeTextView tvMvName = ViewBindings.findChildViewById(rootView, id);
      if (tvMvName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups. A root of another type
      // throws ClassCastException rather than the missing-view error.
      return new DestLyricLayoutBinding((ConstraintLayout) rootView, groupControl, groupControlEmo,
          groupSetting, ivChangeColor0, ivChangeColor1, ivChangeColor2, ivChangeColor3,
          ivChangeColor4, ivClose, ivFontSizeBig, ivFontSizeSmall, ivLock, ivLogo, ivMusicCollect,
          ivNext, ivPause, ivPre, ivSetting, deskLyric, tvMvName);
    }
    // getResourceName gives the qualified name, such as package:id/iv_lock, and it is appended to
    // the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
