/*
 * Shows a non-cancelable AlertDialog with the reward result content. The content comes either from
 * a host RewardDialogContentViewHolder, whose update listener builds a view from a map of reward
 * state, or from a ViewProvider, which defaults to RewardResultViewProvider. Before a host view is
 * used, descendants carrying integer tags are wired so that a click passes the tag to the
 * ViewActionListener, and the tag check decides whether the view is accepted. showCustomDialog
 * requires a host view, while showDialog falls back to the provider. The setters have to be called
 * before either show method.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.dialog.RewardResultViewProvider;
import com.qq.e.comm.plugin.util.MapUtil;
import com.qq.e.comm.plugin.util.ViewHelper;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.rewardAD.RewardDialogContentViewHolder;

import java.util.HashMap;
import java.util.Map;

public class WidgetFactory extends AlertDialog {

  private final Context context;
  /**
   * Null until set; showDialog fills in RewardResultViewProvider when it is still null.
   */
  private ViewProvider viewFactory;
  /**
   * showCustomDialog dereferences this without a check, so if it is unset the exception is caught
   * and that method returns false.
   */
  private RewardDialogContentViewHolder contentViewHolder;

  public interface ViewProvider {

    /**
     * Creates the content view of the dialog.
     */
    View createView(Context context, int orientation, ViewActionListener listener, Map<String, Object> info);

  }

  public interface ViewActionListener {

    /**
     * Called with the tag of the clicked view.
     */
    void onAction(int operation);

  }


  public WidgetFactory(Context context) {
    super(context);
    this.context = context;
    // Not cancelable, so back presses and outside touches do not dismiss the dialog; only the
    // content's own actions can.
    setCancelable(false);
  }

  public void setViewFactory(ViewProvider viewFactory) {
    this.viewFactory = viewFactory;
  }

  public void setContentViewHolder(RewardDialogContentViewHolder contentViewHolder) {
    this.contentViewHolder = contentViewHolder;
  }

  /**
   * Returns true only when the host listener returns a view that has a descendant tagged 1 or 2.
   * Any other outcome, including a thrown exception, returns false without showing the dialog.
   */
  public boolean showCustomDialog(ViewActionListener listener, Map<String, Object> info) {
    try {
      RewardDialogContentViewHolder.ContentViewUpdateListener contentViewUpdateListener = contentViewHolder.getContentViewUpdateListener();

      if (contentViewUpdateListener == null) {
        GDTLogger.i("DynamicRewardPageAct: contentViewUpdateListener is null");
        return false;
      }
      // Renames "is_got_reward" to "hadRewarded". Missing times default to -1, and rewardAdType
      // defaults to 0 here but to 1 in createContentView.
      Map<String, Object> adInfo = new HashMap<>();
      adInfo.put("hadRewarded", MapUtil.getBoolean(info, "is_got_reward", false));
      adInfo.put("rewardAdType", MapUtil.getInt(info, "rewardAdType", 0));
      adInfo.put("rewardVideoDuration", MapUtil.getInt(info, "rewardVideoDuration", -1));
      adInfo.put("rewardAdPlayedTime", MapUtil.getInt(info, "rewardAdPlayedTime", -1));
      adInfo.put("rewardTime", MapUtil.getInt(info, "rewardTime", -1));
      // 2 for landscape, 1 otherwise
      int orientation = MapUtil.getInt(info, "screenOrientation", "l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation()) ? 2 : 1);
      adInfo.put("screenOrientation", orientation);

      GDTLogger.i("DynamicRewardPageAct: custom style ad info =" + adInfo.toString());
      View contentView = contentViewUpdateListener.update(adInfo);

      if (contentView == null) {
        GDTLogger.d("DynamicRewardPageAct: custom contentView is null");
        return false;
      }

      ViewHelper.prepareView(contentView);

      // The check here runs at any depth and requires a tag of 1 or 2; tag 3 alone gets a click
      // listener but fails the check.
      if (!bindActionListenerWithPrefix(contentView, listener, "DynamicRewardPageAct: ")) {
        GDTLogger.i("DynamicRewardPageAct:  custom dialog listener check fail");
        return false;
      }

      super.show();
      setContentView(contentView);

      return true;
    } catch (Throwable throwable) {
      GDTLogger.e(throwable.getMessage());
    }

    return false;

  }


  /**
   * A null listener or info returns without showing anything. The dialog is shown before its
   * content is built, so a null content view leaves it showing whatever it had.
   */
  public void showDialog(int orientation, ViewActionListener listener, Map<String, Object> info) {
    if (listener == null || info == null) {
      return;
    }

    try {
      super.show();
      if (viewFactory == null) {
        viewFactory = new RewardResultViewProvider();
      }

      boolean canUseCustomDialogStyle = MapUtil.getBoolean(info, "canUseCustomDialogStyle", false);
      boolean isShowOneMoreButton = MapUtil.getBoolean(info, "is_show_one_more_btn_unreward", false);
      boolean isShowOneMoreButtonComplete = MapUtil.getBoolean(info, "is_show_one_more_btn_rewarded", false);

      // Host content is allowed only when neither "one more" button flag is set. For example,
      // canUseCustomDialogStyle true with is_show_one_more_btn_unreward true falls through to the
      // provider.
      View contentView = createContentView(canUseCustomDialogStyle && !isShowOneMoreButton && !isShowOneMoreButtonComplete,
          orientation, listener, info);

      if (contentView == null) {
        return;
      }
      setContentView(contentView);

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }


  /**
   * A host view is requested only when the flag is true and the SDK version code is at least 320.
   * With "rewardDialogTagCheckLoginSwitch" on, the check runs at any depth; with it off, only
   * direct children count.
   */
  private View createContentView(boolean canUseCustomDialogStyle, int screenOrientation,
                                 ViewActionListener listener, Map<String, Object> info) {
    View contentView = null;

    if (canUseCustomDialogStyle
        && SDKStatus.getSDKVersionCode() >= 320) {
      if (contentViewHolder != null) {
        RewardDialogContentViewHolder.ContentViewUpdateListener contentViewUpdateListener = contentViewHolder.getContentViewUpdateListener();

        if (contentViewUpdateListener != null) {
          Map<String, Object> adInfo = new HashMap<>();
          adInfo.put("hadRewarded", MapUtil.getBoolean(info, "is_got_reward", false));
          adInfo.put("rewardAdType", MapUtil.getInt(info, "rewardAdType", 1));
          adInfo.put("rewardVideoDuration", MapUtil.getInt(info, "rewardVideoDuration", -1));
          adInfo.put("rewardAdPlayedTime", MapUtil.getInt(info, "rewardAdPlayedTime", -1));
          adInfo.put("rewardTime", MapUtil.getInt(info, "rewardTime", -1));
          adInfo.put("screenOrientation", screenOrientation);

          GDTLogger.i("custom style ad info =" + adInfo.toString());

          contentView = contentViewUpdateListener.update(adInfo);
          if (contentView != null) {
            ViewHelper.prepareView(contentView);
            // a custom view that fails the tag check is still used
            if (SwitchConfig.isEnabled("rewardDialogTagCheckLoginSwitch", 1, 1)) {
              if (bindActionListenerWithPrefix(contentView, listener, "NativeRewardPageAct: ")) {
                return contentView;
              }
            } else {
              if (bindActionListener(contentView, listener)) {
                return contentView;
              }
            }
          }
        }
      }
    }

    // Reached only when the host produced no view. viewFactory is non-null here because showDialog
    // sets the default before calling this method.
    if (contentView == null) {
      contentView = viewFactory.createView(context, screenOrientation, listener, info);
    }

    return contentView;
  }

  /**
   * Binds click listeners to descendants tagged 1, 2 or 3; returns whether any descendant is tagged 1 or 2.
   */
  private boolean bindActionListenerWithPrefix(View view, ViewActionListener listener, String prefix) {
    if (view == null) {
      return false;
    }
    if (listener == null) {
      return false;
    }

    // Only children are inspected, so a tag on the root view itself is never bound or counted.
    if (view instanceof ViewGroup) {
      ViewGroup container = (ViewGroup) view;
      int childrenCount = container.getChildCount();
      boolean checkTagValid = false;
      for (int index = 0; index < childrenCount; index++) {
        final View childView = container.getChildAt(index);
        if (childView != null) {
          GDTLogger.i(prefix + "[bindActionListenerNew] view = " + childView);
          // Recursing before reading the child's own tag lets deeper tags count. For example,
          // root, then frame, then a button tagged 2: the frame call returns true, so the root
          // returns true.
          boolean childCheckTagValid = bindActionListenerWithPrefix(childView, listener, prefix);
          Object tagObject = childView.getTag();
          boolean currentViewCheckTagValid = false;
          if (tagObject instanceof Integer) {
            final int tag = ((Integer) tagObject).intValue();
            currentViewCheckTagValid = tag == 1 || tag == 2;
            if (currentViewCheckTagValid || tag == 3) {
              childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (listener != null) {
                    listener.onAction(tag);
                  }
                }
              });
            }
          }

          checkTagValid = checkTagValid || childCheckTagValid || currentViewCheckTagValid;
          GDTLogger.i(prefix + "bindActionListenerNew: checkTagValid = " + checkTagValid
              + ", childHasValidTag = " + childCheckTagValid
              + ", currentViewValid = " + currentViewCheckTagValid);
        }
      }
      return checkTagValid;
    } else {
      // A leaf view has no children to inspect and yields false.
      GDTLogger.i(prefix + "bindActionListenerNew: not view group");
    }
    return false;
  }

  /**
   * Binds click listeners to all descendants with an integer tag; returns whether a direct child is tagged 1 or 2.
   */
  private boolean bindActionListener(View view, ViewActionListener listener) {
    if (view == null) {
      return false;
    }
    if (listener == null) {
      return false;
    }

    boolean checkTagValid = false;
    if (view instanceof ViewGroup) {
      ViewGroup container = (ViewGroup) view;
      int childrenCount = container.getChildCount();
      for (int index = 0; index < childrenCount; index++) {
        final View childView = container.getChildAt(index);
        // The recursive result is discarded. A button tagged 1 nested inside a child still gets
        // its listener, but the call returns false and logs the error.
        bindActionListener(childView, listener);
        if (childView != null) {
          Object tagObject = childView.getTag();
          if (tagObject instanceof Integer) {
            final int tag = ((Integer) tagObject).intValue();
            if (tag == 1 || tag == 2) {
              checkTagValid = true;
            }
            // Unlike the prefixed variant, every integer tag is bound. A view tagged 7 reports 7
            // to onAction even though it does not count as valid.
            childView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (listener != null) {
                  listener.onAction(tag);
                }
              }
            });
          }
        }
      }

      if (!checkTagValid) {
        GDTLogger.e("use custom dialog style: no action tag binding with any view");
      }
    }
    return checkTagValid;
  }


}
