/*
 * Binding with a public, non-final root and no constructor or bind, so the root stays null until
 * it is assigned.
 */
package cn.zenrevik.audio_player.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zenrevik.player.lockscreen.KwSwipeBackLayout;

public final class LockBaseBinding implements ViewBinding {
  @NonNull
  public KwSwipeBackLayout rootView;

  @Override
  @NonNull
  public KwSwipeBackLayout getRoot() {
    return rootView;
  }

}
