/*
 * Builds an acrylic-elements easter egg view from an ad's easter egg animation info and relays its
 * interaction events. The constructor builds the view at once. If the ad, animation info, play
 * info or image resources fail a check, the view stays null: pause, resume, close and setTopViews
 * then do nothing, and the getters return null. View events go to the EasterEggListener from
 * setListener, and clicks on a known area are also replayed on the overlay views from setTopViews.
 * onVolumeChanged tracks the mute state, which decides whether a click on the view with id 19 or
 * 20 is replayed.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.easteregg;

import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.common.VoiceButtonView;
import com.qq.e.comm.plugin.tangramsplash.resource.SplashResourceChecker;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.DisplayUtil;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;
import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.easteregg.AcrylicElementInfo;
import com.tencent.ams.fusion.widget.easteregg.AcrylicElementsEasterEggView;
import com.tencent.ams.fusion.widget.easteregg.IEasterEggView;

import java.util.ArrayList;
import java.util.List;

public class EasterEggViewWrapper implements VoiceButtonView.OnVolumeChangeListener {


    private final AdData adInfo;
    private final String placementId; //id
    private EasterEggListener listener; //响应事件
    private boolean muted = false; //是否静音
    /**
     * Overlay views drawn above the animation; a click inside one can be replayed with
     * performClick. close clears it.
     */
    private AnimatorView.ViewShowOnTop[] topViews;
    private final boolean isHotStart;
    /**
     * Set once by the constructor; null when building failed.
     */
    private IEasterEggView easterEggView;

    public IEasterEggView getEasterEggView() {
        return easterEggView;
    }

    public View getView() {
        return easterEggView != null ? easterEggView.getEasterEggView() : null;
    }

    public EasterEggViewWrapper(final AdData adInfo, final String placementId
            , final boolean isHotStart) {
        this.adInfo = adInfo;
        this.placementId = placementId;
        this.isHotStart = isHotStart;

        // Building reads adInfo, so the fields above must be set first.
        easterEggView = buildEasterEggView();
    }

    /**
     * Returns null at the first failed check, logging which check failed; otherwise configures
     * physics, elements, guide animation and the interaction relay.
     */
    private IEasterEggView buildEasterEggView() {
        if (adInfo == null) {
            GDTLogger.e("buildImageEasterEggAnimationView mAdInfo == null");
            return null;
        }

        final InteractiveInfo.AnimationInfo animationInfo = adInfo.getEasterEggAnimationInfo();
        if (animationInfo == null) {
            GDTLogger.e("buildImageEasterEggAnimationView animationInfo == null");
            return null;
        }

        if (!SplashAdUtil.isPlayInfoValid(adInfo)) {
            GDTLogger.e("buildImageEasterEggAnimationView !SplashUtil.isPlayInfoValid");
            return null;
        }
        if (!SplashResourceChecker.checkImageAnimationImageList(adInfo)) {
            GDTLogger.e("buildImageEasterEggAnimationView checkImageAnimationImageList fail");
            return null;
        }
        // getPlayInfo is read right after this call and can still be null, which is checked.
        animationInfo.buildPlayInfo(adInfo.getPosId(), true);
        final AnimationPlayInfo playInfo = animationInfo.getPlayInfo();
        if (playInfo == null) {
            GDTLogger.e("buildImageEasterEggAnimationView invalid playInfo");
            return null;
        }

        //使用新引擎
        AnimatorConfig.setUsePhysicsAnimationPlayerV2(true);

        final AcrylicElementInfo elementInfo = new AcrylicElementInfo();
        elementInfo.setFriction(playInfo.getFriction());
        elementInfo.setGravity(playInfo.getGravity());
        elementInfo.setGravityAngle(playInfo.getGravityAngle());
        // Each factor comes from SwitchConfig as a string, defaulting to 1.0 (edge factor 2.0). A
        // value that fails to parse throws, and the catch leaves that factor and every later one
        // in this block unset.
        try {
            elementInfo.setXGravityFactor(
                    Float.parseFloat(SwitchConfig.getString("", "XGravityFactor", "1.0")));
            elementInfo.setYGravityFactor(
                    Float.parseFloat(SwitchConfig.getString("", "YGravityFactor", "1.0")));
            elementInfo.setZGravityFactor(
                    Float.parseFloat(SwitchConfig.getString("", "ZGravityFactor", "1.0")));
            elementInfo.setEdgeHeightFactor(
                    Float.parseFloat(SwitchConfig.getString("", "edgeFactor", "2.0")));
        } catch (Throwable e) {
            GDTLogger.e("ImageEasterEggAnimationViewWrapper setGravityFactor error :", e);
        }
        elementInfo.setEnableGravityAngleControlBySensor(playInfo.isEnableGravityAngleControlBySensor());
        elementInfo.setRestitution(playInfo.getRestitution());
        elementInfo.setFPS(playInfo.getFPS());
        elementInfo.setFixedRotation(playInfo.getFixedRotation());

        //初始化元素
        final List<AnimationItem> animationItems = playInfo.getAnimationItems();
        // Null items, and items whose bitmap gives no element, are skipped; with no item list, no
        // items are set.
        if (ListUtil.isNotEmpty(animationItems)) {
            final List<AcrylicElementInfo.AcrylicElementItem> acrylicElementItems = new ArrayList<>();
            for (AnimationItem item : animationItems) {
                if (item == null) {
                    continue;
                }

                final AcrylicElementInfo.AcrylicElementItem acrylicElementItem = createElementItem(item
                );
                if (acrylicElementItem == null) {
                    continue;
                }
                acrylicElementItems.add(acrylicElementItem);
            }
            elementInfo.setAnimationItems(acrylicElementItems);
        }

        final AcrylicElementsEasterEggView easterEggView = new AcrylicElementsEasterEggView(
                GDTADManager.getInstance().getAppContext());

        easterEggView.setAcrylicElementInfo(elementInfo);
        // 设置手势引导动画
        easterEggView.setGuideAnimatorEnable(true);
        easterEggView.setEnableShowBackground(false);
        // Each callback reads the listener field when it fires, so a listener set or cleared later
        // is honoured.
        easterEggView.setOnInteractListener(new IEasterEggView.IOnInteractListener() {
            @Override
            public void onAnimatorStart() {
                GDTLogger.i("ImageEasterEggAnimationViewWrapper onAnimatorStart");
                EasterEggListener listener =
                        EasterEggViewWrapper.this.listener;
                if (listener != null) {
                    listener.onAnimatorStart();
                }
            }

            @Override
            public void onAnimatorFinish(boolean b) {
                GDTLogger.i("ImageEasterEggAnimationViewWrapper onAnimatorFinish :" + b);
                EasterEggListener listener =
                        EasterEggViewWrapper.this.listener;
                if (listener != null) {
                    listener.onAnimatorFinish(b);
                }
            }

            @Override
            public void onJump(int jumpType) {
                GDTLogger.i("ImageEasterEggAnimationViewWrapper onJump, jumpType:" + jumpType);
                EasterEggListener listener =
                        EasterEggViewWrapper.this.listener;
                if (listener != null) {
                    listener.onJump(jumpType);
                }
            }

            /**
             * 点击回调
             */
            @Override
            public void onClick(int clickType, float x, float y) {
                GDTLogger.i("ImageEasterEggAnimationViewWrapper onClick x:" + x
                        + ", y:" + y + ", clickArea:" + clickType);

                EasterEggListener listener =
                        EasterEggViewWrapper.this.listener;
                if (listener != null) {
                    listener.onClick(clickType, x, y);
                }

                //未知点击区域交给系统处理
                if (clickType == 0) {
                    GDTLogger.e("ImageEasterEggAnimationViewWrapper clickArea ==" +
                            " EasterEggClickArea.UNKNOWN just let system call click");
                    return;
                }

                //硬点击也要做个透传的回调

                final AnimatorView.ViewShowOnTop[] topViews =
                        EasterEggViewWrapper.this.topViews;

                if (ListUtil.isNullOrEmpty(topViews)) {
                    return;
                }

                // Only the first overlay in array order that contains the point and passes the
                // icon check gets performClick; an icon that fails the check doesn't stop the
                // search.
                for (AnimatorView.ViewShowOnTop viewShowOnTop : topViews) {
                    if (viewShowOnTop == null) {
                        continue;
                    }
                    final View targetView = viewShowOnTop.getView();
                    if (targetView == null) {
                        continue;
                    }

                    //判断点击是不是在交互元素内
                    if (!isPointInView(x, y, targetView)) {
                        continue;
                    }

                    GDTLogger.i("ImageEasterEggAnimationViewWrapper isClickInTargetView :" + targetView.getId());

                    //如果点击的是交互元素,需要判断回调
                    final boolean isIconViews = isInteractiveView(targetView);
                    boolean needCallClick = true;
                    if (isIconViews) {
                        //如果是声音的icon, 需要判断当前软静音状态
                        final boolean isHotStartIcon = (muted && targetView.getId() == 19);
                        final boolean isColdStartIcon = (!muted && targetView.getId() == 20);
                        needCallClick = isHotStartIcon || isColdStartIcon;
                    }
                    GDTLogger.i("ImageEasterEggAnimationViewWrapper need call click :" + needCallClick);
                    if (needCallClick) {
                        targetView.performClick();
                        return;
                    }
                }
            }

            @Override
            public void onTimeTick(long leftTime) {
                GDTLogger.i("ImageEasterEggAnimationViewWrapper onTimeTick leftTime :" + leftTime);
                EasterEggListener listener =
                        EasterEggViewWrapper.this.listener;
                if (listener != null) {
                    listener.onTimeTick(leftTime);
                }
            }
        });
        return easterEggView;
    }

    /**
     * Delegates to the view; does nothing if building failed.
     */
    public void pause() {
        GDTLogger.i("ImageEasterEggAnimationViewWrapper pause");
        if (easterEggView != null) {
            easterEggView.pause();
        }
    }


    public void resume() {
        GDTLogger.i("ImageEasterEggAnimationViewWrapper resume");

        if (easterEggView != null) {
            easterEggView.resume();
        }
    }


    /**
     * Stops the view, then posts the hide to the view's queue so setVisibility runs on the thread
     * that owns the view. The listener and overlays are dropped at once, so callbacks arriving
     * after close reach no listener and replay nothing.
     */
    public void close() {

        GDTLogger.i("ImageEasterEggAnimationViewWrapper closeImageEasterEggAnimationView");

        if (easterEggView == null || easterEggView.getEasterEggView() == null) {
            return;
        }
        easterEggView.stop();
        easterEggView.getEasterEggView().post(new Runnable() {
            @Override
            public void run() {
                easterEggView.getEasterEggView().setVisibility(View.GONE);
            }
        });

        listener = null;
        topViews = null;
        AnimatorConfig.setUsePhysicsAnimationPlayerV2(false);
    }

    /**
     * 判断onView是不是在交互元素内
     */
    private boolean isPointInView(float onX, float onY, View targetView) {
        if (targetView == null) {
            return false;
        }
        if (targetView.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Bounds are strict and come from getLeft/Right/Top/Bottom, which are relative to the
        // parent, so x and y must be in that parent's coordinates. Example: left 10 and right 60
        // reject x=10 and accept x=11. Views that aren't VISIBLE never match.
        return (onX > targetView.getLeft()) && (onX < targetView.getRight())
                && onY > targetView.getTop() && onY < targetView.getBottom();
    }

    /**
     * Builds an image element from the item's bitmap. When the item has a body, it copies the
     * position as a fraction of the screen size, plus border, angle, scale and animation time.
     */
    private AcrylicElementInfo.AcrylicElementItem createElementItem(final AnimationItem item) {
        if (item == null) {
            return null;
        }
        AcrylicElementInfo.AcrylicElementItem acrylicElementItem =
                AcrylicElementInfo.AcrylicElementItem.createImageItem(item.getBitmapElement());
        if (acrylicElementItem == null) {
            return null;
        }
        final AnimationItem.AnimationBody body = item.getBody();
        if (body != null) {
            final int screenWidth = DisplayUtil.getScreenWidth(GDTADManager.getInstance().getAppContext());
            final int screenHeight = DisplayUtil.getScreenHeight(GDTADManager.getInstance().getAppContext());
            // A zero screen size leaves that coordinate at its default instead of dividing by
            // zero.
            if (screenWidth != 0) {
                acrylicElementItem.setX(body.getElementX() / screenWidth);
            }
            if (screenHeight != 0) {
                acrylicElementItem.setY(body.getElementY() / screenHeight);
            }
            acrylicElementItem.setBorder(body.isBorder());
            acrylicElementItem.setAngle(body.getAngle());
            acrylicElementItem.setScale(body.getScale());
            acrylicElementItem.setAnimationTime(body.getAnimationTime());
        }
        // An element is clickable only when the item carries user data.
        acrylicElementItem.setClickable(item.getElementUserData() != null);
        return acrylicElementItem;
    }


    /**
     * True only for ids 19 and 20, the two ids the mute check in onClick handles.
     */
    private boolean isInteractiveView(View targetView) {
        if (targetView == null) {
            return false;
        }
        return (targetView.getId() == 19)
                || (targetView.getId() == 20);
    }

    /**
     * Only stores the flag; onClick reads it on the next click on id 19 or 20.
     */
    @Override
    public void onVolumeChanged(boolean isMute) {
        GDTLogger.i("ImageEasterEggAnimationViewWrapper onVolumeChanged :" + isMute);
        this.muted = isMute;
    }

    public void setListener(EasterEggListener listener) {
        this.listener = listener;
    }

    /**
     * The field is always replaced, even with null or empty, but only a non-empty array reaches
     * the view. So an empty array stops click replay without removing overlays already on the
     * view.
     */
    public void setTopViews(AnimatorView.ViewShowOnTop[] topViews) {
        this.topViews = topViews;
        if (easterEggView != null && ListUtil.isNotEmpty(topViews)) {
            easterEggView.setViewsShowOnTop(topViews);
        }
    }


}
