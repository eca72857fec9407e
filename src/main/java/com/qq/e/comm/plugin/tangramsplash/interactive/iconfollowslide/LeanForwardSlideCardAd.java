/*
 * Builds and runs a tilt-to-draw card view for a splash ad, on top of the SlopeSlideAd base. init
 * first builds the SlopeCardView from the ad's area info and interactive info. It then registers
 * an enable callback: when drawing is enabled, the view is added full-screen through the life
 * listener and started; otherwise the view is disabled and hidden. Interaction events pass through
 * the inner AnimatorListener to onClickTrigger, which notifies the life listener on a worker
 * thread. The end card can jump after a delay through autoJumpTask, or at once when clicked;
 * release, destroy and the end card click remove that pending task.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.slopecard.SlopeCardView;
import com.tencent.ams.fusion.widget.slopeslide.SlopeSlideView;

import java.io.File;

public class LeanForwardSlideCardAd extends SlopeSlideAd {

  /**
   * Set only in buildSlopeCardView, and only when area info and the app context exist; otherwise
   * it stays null, so most users check it first.
   */
  private SlopeCardView cardView;

  public LeanForwardSlideCardAd(AdData adData, InteractiveAdCallback interactiveAdCallback) {
    super(adData, interactiveAdCallback);
  }

  private void enableDrawAfterAdShow() {
    startEnableDrawAfterAdShow(new InteractiveCallbackHolder.EnableCallback() {
      @Override
      public void onEnableChanged(boolean enable) {
        GDTLogger.d("startEnableDrawAfterAdShow：" + "enable " + enable);
        // Read once into a local so the null check and the calls below use the same reference.
        final SlopeCardView cardViewRef = cardView;
        if (enable) {
          onDrawEnabled();
          if (mLifeListener != null && cardViewRef != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            // Adding and starting the view are wrapped so that an exception is logged instead of
            // escaping the enable callback.
            try {
              mLifeListener.addInteractiveView(cardViewRef, params);
              cardViewRef.start();
            } catch (Throwable throwable) {
              GDTLogger.e("LeanForwardSlideCardAd ", throwable);
            }
          }
        } else {
          // When drawing is not allowed, the view is disabled, stopped, hidden and detached from
          // its listener, and then the stored mInteractCode is passed to handleInteract.
          if (cardViewRef != null) {
            cardViewRef.setEnabled(false);
            cardViewRef.stopAnimation();
            cardViewRef.setVisibility(View.GONE);
            cardViewRef.setOnSlopeSlideInteractListener(null);
          }
          handleInteract(mInteractCode);
          GDTLogger.d("Interactive View Task wo not enable");
        }
      }
    });
  }

  /**
   * Posted on the card view when the end card animation finishes for end card types 1 or 3. It
   * jumps only when mPlayerHelper exists.
   */
  private final Runnable autoJumpTask = new Runnable() {
    @Override
    public void run() {
      if (mPlayerHelper != null) {
        GDTLogger.d("LeanForwardSlideCardAd end card animation finished auto jump");
        onAutoJump();
        mPlayerHelper.jump();
      }
    }
  };

  /**
   * Installed on the card view; forwards the view's animation and interaction events to the life
   * listener and the base class hooks.
   */
  public class AnimatorListener extends InteractListener {

    public AnimatorListener() {
      super();
    }

    @Override
    public void onAnimatorStart() {
      super.onAnimatorStart();
      final InteractiveLifeListener listener = mLifeListener;
      if (listener != null) {
        listener.onInteractStart();
      }
      onInteractAnimatorStart();
    }

    @Override
    public void onAnimatorFinish() {
      onInteractAnimatorFinish();
      // The auto jump is scheduled only if the interaction has not already finished. For example,
      // endCardType 3 with autoJumpDelay 3000 posts autoJumpTask 3000 ms later; a click on the end
      // card before then removes it and jumps at once.
      if (!mInteractFinished) {
        final SlopeCardView cardViewRef = cardView;
        InteractiveInfo.EasterEggInfo easterEggInfo =
            (mInteractiveInfo != null) ? mInteractiveInfo.getEasterEggInfo() : null;
        if (easterEggInfo != null) {
          int endCardType = easterEggInfo.endCardType;
          if (cardViewRef != null && (endCardType == 1
              || endCardType == 3)) {
            cardViewRef.postDelayed(autoJumpTask, easterEggInfo.autoJumpDelay);
          }
        }
      }
    }

    @Override
    public void onInteractResult(int actionType, boolean isInteract, int actionCode,
        Point point, float force) {
      super.onInteractResult(actionType, isInteract, actionCode, point, force);
      // Only a successful interaction triggers, and its actionType becomes the interact code.
      if (isInteract) {
        onClickTrigger(actionType);
      }
    }
  }

  /**
   * Null interactive info gives false, so show and onClickTrigger then treat the easter egg as
   * present.
   */
  private boolean isEasterEggDisabled() {
    return mInteractiveInfo != null
        && mInteractiveInfo.getEasterEggState() == InteractiveState.NO_EASTER_EGG;
  }

  /**
   * 创建抽卡交互View
   */
  private void buildSlopeCardView() {
    final AdData adData = mAdInfo;
    final InteractiveInfo interactiveInfo = mInteractiveInfo;
    if (adData == null || interactiveInfo == null) {
      GDTLogger.e("buildSlopeCardView error, adInfo or interactiveInfo null");
      return;
    }
    InteractiveInfo.EasterEggInfo easterEggInfo = interactiveInfo.getEasterEggInfo();
    if (easterEggInfo == null) {
      GDTLogger.e("buildSlopeCardView error, easterEggInfo null");
      return;
    }
    // The view is built only when the area info of type 10 and the app context are both present.
    SplashAreaInfo mSplashAreaInfo = adData.getSplashAreaInfo(10);
    GDTADManager adManager = GDTADManager.getInstance();
    Context mContext = adManager.getAppContext();
    if (mSplashAreaInfo != null && mContext != null) {
      //SlopeCard 的描述  标题，副标题，热区，抽卡，滑动阈值，结束页
      cardView = new SlopeCardView(mContext);
      // Empty titles fall back to fixed default text.
      cardView.setTitle(TextUtils.isEmpty(interactiveInfo.getTitle()) ? "向上滑动"
          : interactiveInfo.getTitle());
      cardView.setSubTitle(TextUtils.isEmpty(interactiveInfo.getSubTitle()) ? "跳转详情页或第三方应用"
          : interactiveInfo.getSubTitle());
      // 抽卡素材
      File backFile = DynamicImageFileUtil
          .getFile(1, adData.getResourceKey(), interactiveInfo.getIconBackUrl());
      File activeImageFile = DynamicImageFileUtil.getFile(1,
          adData.getResourceKey(), easterEggInfo.iconUrl);
      // If either image file is missing, the error goes to the life listener, but the build still
      // continues with no bitmaps set.
      if (backFile.exists() && activeImageFile.exists()) {
        cardView.setIconBitmap(BitmapUtils.decodeFile(activeImageFile, null));
        cardView.setIconBackBitmap(BitmapUtils.decodeFile(backFile, null));
      } else {
        handleError(-1, "抽卡素材不存在");
      }
      if (TextUtils.isEmpty(easterEggInfo.jumpTips)) {
        cardView.setJumpTipsText("即将跳转详情页或第三方应用");
      } else {
        cardView.setJumpTipsText(easterEggInfo.jumpTips);
      }
      // 设置热区
      int leftMargin = DensityUtil.convertWidth(mContext, mSplashAreaInfo.getLeftMargin());
      int rightMargin = DensityUtil.convertWidth(mContext, mSplashAreaInfo.getRightMargin());
      int screenWidth = DensityUtil.getScreenWidth(mContext);
      int screenHeight = DensityUtil.getScreenHeight(mContext);
      // Hot area width is the screen width minus both margins. For example, 1080 - 40 - 40 = 1000;
      // if the margins add up to 1080 or more, the full screen width is used instead.
      int width = screenWidth - leftMargin - rightMargin;
      if (width <= 0) {
        GDTLogger.d("LeanForwardSlideCardAd margin too large");
        width = screenWidth;
      }
      // Height comes from the width and the area's height ratio; a non-positive result falls back
      // to the full screen height.
      int height = DensityUtil.getRatioHeight(width, mSplashAreaInfo.getHeightRatio());
      if (height <= 0) {
        GDTLogger.d("LeanForwardSlideCardAd height invalid");
        height = screenHeight;
      }
      int bottomMargin = DensityUtil.convertHeight(mContext, mSplashAreaInfo.getBottomMargin());
      // A bottom margin equal to or larger than the screen height is reset to 0.
      if (bottomMargin >= screenHeight) {
        GDTLogger.d("LeanForwardSlideCardAd bottomMargin invalid");
        bottomMargin = 0;
      }
      cardView.setHotArea(0, leftMargin, rightMargin,
          bottomMargin, height);
      // 设置滑动阈值
      cardView.setSlideThreshold(1, adData.getSlideThreshold());
      // 设置抽卡阈值和反向抽卡差值
      cardView.setRotationThreshold(interactiveInfo.getRotationThreshold());
      cardView.setReverseRotationThreshold(interactiveInfo.getReverseRotationThreshold());
      // 设置描边
      if (interactiveInfo.isStrokeEnabled()) {
        float strokeWidthDp = interactiveInfo.getStrokeWidth();
        // A width of zero or less becomes 8 dp.
        if (strokeWidthDp <= 0) {
          strokeWidthDp = 8f;
        }
        cardView.setStrokeWidthDp(strokeWidthDp);
        // Color.parseColor throws on a string it cannot parse. Catching it leaves the stroke color
        // unset and lets the build continue.
        try {
          int strokeColor = Color.parseColor(interactiveInfo.getStrokeColor());
          cardView.setStrokeColor(strokeColor);
        } catch (Throwable e) {
          GDTLogger.e("LeanForwardSlideCardAd track color error", e);
        }
      } else {
        cardView.setEnableShowStroke(false);
      }
      // 结束页的类型，可点击时设置点击监听
      int endCardType = easterEggInfo.endCardType;
      // Types 2 and 3 get a click listener and types 1 and 3 get the auto jump, so type 3 has
      // both.
      if (endCardType == 2
          || endCardType == 3) {
        cardView.setEndCardClickListener(new SlopeCardView.EndCardClickListener() {
          @Override
          public void onClick(float degree, float tilt) {
            GDTLogger.d("LeanForwardSlideCardAd end card clicked remove auto jump task and jump "
                + "now");
            onEndCardClick();
            final SlopeCardView cardViewRef = cardView;
            // Removes the pending auto jump so that the click and the delayed task do not both
            // call jump.
            cardViewRef.removeCallbacks(autoJumpTask);
            if (mPlayerHelper != null) {
              mPlayerHelper.jump();
            }
          }
        });
      }
      cardView.setOnSlopeSlideInteractListener(new AnimatorListener());
      cardView.updateEnableOrientationCheck(SplashAdUtil.isOrientationCheckEnabled(mContext));
    } else {
      GDTLogger.e("buildSlidView error, splashAreaInfo or context null");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The field is held as its SlopeSlideView supertype here.
    final SlopeSlideView videoChoiceView = cardView;
    // Animation is paused and resumed only when the ad asks for it.
    final boolean needAnim = (mAdInfo != null && mAdInfo.needPauseAnimation());
    if (videoChoiceView != null && needAnim) {
      videoChoiceView.resumeAnimation();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    final SlopeSlideView videoChoiceView = cardView;
    final boolean needAnim = (mAdInfo != null && mAdInfo.needPauseAnimation());
    if (videoChoiceView != null && needAnim) {
      videoChoiceView.pauseAnimation();
    }
  }

  @Override
  public void release() {
    try {
      final SlopeCardView cardViewRef = this.cardView;
      if (cardViewRef != null) {
        // The pending jump is removed at once. The view teardown is posted so that it runs on the
        // view's UI thread.
        cardViewRef.removeCallbacks(autoJumpTask);
        cardViewRef.post(new Runnable() {
          @Override
          public void run() {
            cardViewRef.setEnabled(false);
            cardViewRef.stopAnimation();
            cardViewRef.setVisibility(View.GONE);
            cardViewRef.setOnSlopeSlideInteractListener(null);
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // cleanUp runs only when mNeedCleanUp is set, and always before the base release.
    if (mNeedCleanUp) {
      cleanUp();
    }
    super.release();
  }

  @Override
  public void clearFromOutside() {
    GDTLogger.i("LeanForwardSlideCardAd  clearFromOutSide :" + Thread.currentThread());
    try {
      // Unlike release, this only disables and stops the view; it stays visible and keeps its
      // listener.
      final SlopeCardView cardViewRef = cardView;
      if (cardViewRef != null) {
        cardViewRef.setEnabled(false);
        cardViewRef.stopAnimation();
      }
    } catch (Throwable throwable) {
      GDTLogger.e("LeanForwardSlideCardAd  clearFromOutSide error :", throwable);
    }
  }

  @Override
  public void destroy() {
    if (cardView != null) {
      cardView.removeCallbacks(autoJumpTask);
    }
    // Only the pending jump is removed here; the view itself is left to clearInteractive.
    clearInteractive();
  }

  /**
   * Logs the error and passes the code and message to the life listener if one is set.
   */
  private void handleError(int actionCode, String errorMsg) {
    GDTLogger.e(
            "LeanForwardSlideCardAd  handleError :" + actionCode + " message :" + errorMsg);
    final InteractiveLifeListener listener = mLifeListener;
    if (listener != null) {
      listener.onError(actionCode, errorMsg);
    }
  }

  @Override
  public void onClickTrigger(final int interactCode) {
    // handleInteract runs on the calling thread. Vibration and the listener notification run later
    // on a ThreadUtil2 worker.
    handleInteract(interactCode);
    ThreadUtil2.execute(new Runnable() {
      @Override
      public void run() {
        final InteractiveLifeListener listenerRef = mLifeListener;
        try {
          InteractiveInfo interactiveInfo = mInteractiveInfo;
          if (interactiveInfo == null) {
            return;
          }
          if (interactiveInfo.isVibrateEnabled()) {
            SplashAdUtil.vibrate(500L);
          }
          // onTriggered(true) is sent when there is no easter egg or the player helper is missing
          // or unavailable; onTriggered(false) is sent only when all checks pass. With no
          // listener, nothing is notified.
          if (isEasterEggDisabled() || mPlayerHelper == null || !mPlayerHelper.isAvailable()
              || listenerRef == null) {
            if (listenerRef != null) {
              listenerRef.onTriggered(true);
            }
            return;
          }
          listenerRef.onTriggered(false);
        } catch (Throwable throwable) {
          // The throwable is swallowed and logged without its stack trace.
          GDTLogger.e("LeanForwardSlideCardAd clickTrigger");
        }
      }
    });
  }

  @Override
  public boolean show() {
    // Returns false only when the ad or interactive info is missing. With no easter egg it returns
    // true without showing the view.
    if (mAdInfo == null || mInteractiveInfo == null) {
      GDTLogger.e("mAdInfo or mInteractiveInfo is null");
      return false;
    }
    if (isEasterEggDisabled()) {
      GDTLogger.d("无彩蛋页");
      return true;
    }
    showInteractiveView();
    return true;
  }

  @Override
  public void init() {
    // The build runs first so that cardView is already set when the enable callback reads it.
    buildSlopeCardView();
    enableDrawAfterAdShow();
  }

}
