/*
 * Binding with a public, non-final View root and no constructor or bind; getRoot returns the root
 * as it was set.
 */
package cn.zenrevik.audio_player.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LockscreenLyricViewBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
