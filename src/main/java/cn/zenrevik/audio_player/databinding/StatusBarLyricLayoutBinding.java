/*
 * Wraps the views of the status-bar lyric layout so callers get typed fields instead of repeated
 * lookups. inflate creates the layout without attaching it, adds it to the parent only when asked,
 * and then hands the root to bind. bind resolves each required child by id and fails fast if one
 * is absent. The root view is also the container field, so both fields refer to the same
 * FrameLayout.
 */
package cn.zenrevik.audio_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.zenrevik.audio_player.R;
import cn.zenrevik.player.util.DeskLyricView;
import cn.zenrevik.player.util.MarqueeTextView;

public final class StatusBarLyricLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DeskLyricView lyric;

  @NonNull
  public final MarqueeTextView tvMvName;

  public StatusBarLyricLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull DeskLyricView lyric,
      @NonNull MarqueeTextView tvMvName) {
    this.rootView = rootView;
    this.container = container;
    this.lyric = lyric;
    this.tvMvName = tvMvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBarLyricLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the view is added exactly once, below. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.status_bar_lyric_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusBarLyricLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found.
    missingId: {
      // The root itself is the container, so a root that is not a FrameLayout throws
      // ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.lyric;
      DeskLyricView lyric = ViewBindings.findChildViewById(rootView, id);
      if (lyric == null) {
        break missingId;
      }

      id = R.id.tv_mv_name;
      MarqueeTextView tvMvName = ViewBindings.findChildViewById(rootView, id);
      if (tvMvName == null) {
        break missingId;
      }

      return new StatusBarLyricLayoutBinding((FrameLayout) rootView, container, lyric, tvMvName);
    }
    // Turns the numeric id into its resource name, so the exception message says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
