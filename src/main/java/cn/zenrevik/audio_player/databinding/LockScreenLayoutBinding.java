/*
 * View binding for lock_screen_layout. bind finds each required child under an inflated
 * RelativeLayout root, and both inflate overloads create that root and then bind it. The root is
 * stored twice, as rootView and as rootContainer. The first child id that cannot be found ends
 * binding with a NullPointerException naming it, so the layout file and this class must change
 * together.
 */
package cn.zenrevik.audio_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.zenrevik.audio_player.R;
import cn.zenrevik.player.lockscreen.LockScreenLyricView;
import cn.zenrevik.player.util.CheckedImageView;
import cn.zenrevik.player.util.MarqueeTextView;

import com.sherlockshi.widget.AspectRatioImageView;

public final class LockScreenLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The field name starts with a capital to match the layout id Play_control_panel.
   */
  @NonNull
  public final LinearLayout PlayControlPanel;

  @NonNull
  public final AspectRatioImageView albumPic;

  @NonNull
  public final AspectRatioImageView albumPicBlur;

  @NonNull
  public final ImageView bottomControlPanel;

  @NonNull
  public final ImageView btnBuffering;

  @NonNull
  public final AspectRatioImageView ivBottomShadow;

  @NonNull
  public final AspectRatioImageView ivCenterShadow;

  @NonNull
  public final CheckedImageView ivCollect;

  @NonNull
  public final ImageView ivPlayMode;

  /**
   * Same object as rootView; it is taken from the root itself, not looked up by id.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final MarqueeTextView lockScreenArtistText;

  @NonNull
  public final TextView lockScreenDateText;

  @NonNull
  public final ImageView lockScreenNextButton;

  @NonNull
  public final ImageView lockScreenPreButton;

  @NonNull
  public final MarqueeTextView lockScreenSongTitleText;

  @NonNull
  public final TextView lockScreenTimeText;

  @NonNull
  public final TextView lockScreenWeekDayText;

  @NonNull
  public final LockScreenLyricView lyricView;

  @NonNull
  public final RelativeLayout songInfoControl;

  @NonNull
  public final LinearLayout timeControl;

  /**
   * Bound from the id toggleLayout, which is written in camel case unlike the other ids.
   */
  @NonNull
  public final ImageView toggleLayout;

  public LockScreenLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout PlayControlPanel, @NonNull AspectRatioImageView albumPic,
      @NonNull AspectRatioImageView albumPicBlur, @NonNull ImageView bottomControlPanel,
      @NonNull ImageView btnBuffering, @NonNull AspectRatioImageView ivBottomShadow,
      @NonNull AspectRatioImageView ivCenterShadow, @NonNull CheckedImageView ivCollect,
      @NonNull ImageView ivPlayMode, @NonNull RelativeLayout rootContainer,
      @NonNull MarqueeTextView lockScreenArtistText, @NonNull TextView lockScreenDateText,
      @NonNull ImageView lockScreenNextButton, @NonNull ImageView lockScreenPreButton,
      @NonNull MarqueeTextView lockScreenSongTitleText, @NonNull TextView lockScreenTimeText,
      @NonNull TextView lockScreenWeekDayText, @NonNull LockScreenLyricView lyricView,
      @NonNull RelativeLayout songInfoControl, @NonNull LinearLayout timeControl,
      @NonNull ImageView toggleLayout) {
    // Stores references only. No lookup or null check happens here, so any caller other than bind
    // supplies every view itself.
    this.rootView = rootView;
    this.PlayControlPanel = PlayControlPanel;
    this.albumPic = albumPic;
    this.albumPicBlur = albumPicBlur;
    this.bottomControlPanel = bottomControlPanel;
    this.btnBuffering = btnBuffering;
    this.ivBottomShadow = ivBottomShadow;
    this.ivCenterShadow = ivCenterShadow;
    this.ivCollect = ivCollect;
    this.ivPlayMode = ivPlayMode;
    this.rootContainer = rootContainer;
    this.lockScreenArtistText = lockScreenArtistText;
    this.lockScreenDateText = lockScreenDateText;
    this.lockScreenNextButton = lockScreenNextButton;
    this.lockScreenPreButton = lockScreenPreButton;
    this.lockScreenSongTitleText = lockScreenSongTitleText;
    this.lockScreenTimeText = lockScreenTimeText;
    this.lockScreenWeekDayText = lockScreenWeekDayText;
    this.lyricView = lyricView;
    this.songInfoControl = songInfoControl;
    this.timeControl = timeControl;
    this.toggleLayout = toggleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root that holds every bound child.
    return rootView;
  }

  @NonNull
  public static LockScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout params; attaching is done below. attachToParent true with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.lock_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws when a child is missing, so a returned binding has every field set.
    return bind(root);
  }

  @NonNull
  public static LockScreenLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labelled block jumps to the error path. id is assigned before each
    // lookup, so after a break it holds the id that was not found.
    missingId: {
      id = R.id.Play_control_panel;
      // findChildViewById looks only in the root's children, so a match on the root itself does
      // not count.
      LinearLayout PlayControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (PlayControlPanel == null) {
        break missingId;
      }

      id = R.id.album_pic;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at the assignment rather than with the missing-view error.
      AspectRatioImageView albumPic = ViewBindings.findChildViewById(rootView, id);
      if (albumPic == null) {
        break missingId;
      }

      id = R.id.album_pic_blur;
      AspectRatioImageView albumPicBlur = ViewBindings.findChildViewById(rootView, id);
      if (albumPicBlur == null) {
        break missingId;
      }

      id = R.id.bottom_control_panel;
      ImageView bottomControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlPanel == null) {
        break missingId;
      }

      id = R.id.btn_buffering;
      ImageView btnBuffering = ViewBindings.findChildViewById(rootView, id);
      if (btnBuffering == null) {
        break missingId;
      }

      id = R.id.iv_bottom_shadow;
      AspectRatioImageView ivBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomShadow == null) {
        break missingId;
      }

      id = R.id.iv_center_shadow;
      AspectRatioImageView ivCenterShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterShadow == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      CheckedImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_play_mode;
      ImageView ivPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayMode == null) {
        break missingId;
      }

      // This cast sits between the lookups. A root that is not a RelativeLayout throws
      // ClassCastException here, before the remaining ids are checked, even if one of them is
      // missing.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.lock_screen_artist_text;
      MarqueeTextView lockScreenArtistText = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenArtistText == null) {
        break missingId;
      }

      id = R.id.lock_screen_date_text;
      TextView lockScreenDateText = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenDateText == null) {
        break missingId;
      }

      // Lookup order decides which id is reported. If both lock_screen_next_button and lyric_view
      // are absent, the break at the earlier one wins and the message names
      // lock_screen_next_button.
      id = R.id.lock_screen_next_button;
      ImageView lockScreenNextButton = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenNextButton == null) {
        break missingId;
      }

      id = R.id.lock_screen_pre_button;
      ImageView lockScreenPreButton = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenPreButton == null) {
        break missingId;
      }

      id = R.id.lock_screen_song_title_text;
      MarqueeTextView lockScreenSongTitleText = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenSongTitleText == null) {
        break missingId;
      }

      id = R.id.lock_screen_time_text;
      TextView lockScreenTimeText = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenTimeText == null) {
        break missingId;
      }

      id = R.id.lock_screen_week_day_text;
      TextView lockScreenWeekDayText = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenWeekDayText == null) {
        break missingId;
      }

      id = R.id.lyric_view;
      LockScreenLyricView lyricView = ViewBindings.findChildViewById(rootView, id);
      if (lyricView == null) {
        break missingId;
      }

      id = R.id.song_info_control;
      RelativeLayout songInfoControl = ViewBindings.findChildViewById(rootView, id);
      if (songInfoControl == null) {
        break missingId;
      }

      id = R.id.time_control;
      LinearLayout timeControl = ViewBindings.findChildViewById(rootView, id);
      if (timeControl == null) {
        break missingId;
      }

      id = R.id.toggleLayout;
      ImageView toggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayout == null) {
        break missingId;
      }

      // This cast repeats the one made for rootContainer, so by this point it cannot fail.
      return new LockScreenLayoutBinding((RelativeLayout) rootView, PlayControlPanel, albumPic,
          albumPicBlur, bottomControlPanel, btnBuffering, ivBottomShadow, ivCenterShadow, ivCollect,
          ivPlayMode, rootContainer, lockScreenArtistText, lockScreenDateText, lockScreenNextButton,
          lockScreenPreButton, lockScreenSongTitleText, lockScreenTimeText, lockScreenWeekDayText,
          lyricView, songInfoControl, timeControl, toggleLayout);
    }
    // getResourceName returns the qualified name, such as package:id/time_control, which is
    // appended to the fixed message before the exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
