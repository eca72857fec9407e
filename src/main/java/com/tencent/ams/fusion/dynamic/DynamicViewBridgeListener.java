package com.tencent.ams.fusion.dynamic;

import java.util.Map;

import org.json.JSONObject;

/**
 * 动态化模块与上层的交互接口
 */
public interface DynamicViewBridgeListener {
    /**
     * 能否展示声音按钮
     */
    boolean canShowCustomVoiceButton();

    /**
     * 是否需要在指定区域显示声音按钮
     */
    boolean canShowVideoVoiceButton();

    /**
     * 动态模板view自定义skipView
     */
    boolean canShowCustomSkipButton(boolean isShowSkipCountTime);

    /**
     * dsdk统一的预加载
     */
    boolean canShowCustomWifiPreload();

    /**
     * 动态模板view自定义免广币标签
     */
    boolean canShowFreeMode();

    /**
     * 动态模板view自定义广告标签
     */
    boolean canShowCustomAdIcon();

    /**
     * 获取广告底部安全区域的高度
     */
    int getBottomSafeAreaHeight();

    /**
     * 获取默认的声量按钮位置
     */
    Map<String, Integer> getDefaultVolumeButtonPosition();

    /**
     * 获取默认的标签位置
     */
    Map<String, Integer> getDefaultAdSymbolPosition();

    /**
     * 模板view渲染完成，播放动画
     */
    void onViewLoadComplete();

    /**
     * 模板view发生错误
     */
    void onError(int resultCode);

    /**
     * 模板view跳过点击
     *
     * @param isClickSkipBtn 是否是点击跳过按钮进行的跳过
     * @param skipType       手动跳开屏方式，1-点击倒计时，2-点击跳过
     */
    void onAdSkipped(boolean isClickSkipBtn, int skipType);

    /**
     * 模板view点击跳转
     */
    void onAdJump(JSONObject jumpParamsObj);

    /**
     * 声量按钮点击
     */
    boolean handleVoiceButtonClick();

    /**
     * 检测点击区域是否需要模板view进行处理
     */
    JSONObject isSupport(JSONObject jsonObject);

    /**
     * 获取当前模板的存在时间
     */
    int getTimeLife();

    /**
     * 获取当前模板Timer的间隔时间
     */
    int getTimerIntervalMs();

    /**
     * 追踪Timer
     */
    void onTimerTick(int timerTick);

    /**
     * 模板view获取是否要降级
     */
    int onDowngrade();

    /**
     * 获取当前视频指定清晰度是否可用
     *
     * @param vid       播放的视频vid
     * @param videoSize 播放的视屏尺寸
     * @return 指定清晰度是否可用
     */
    boolean isVideoPlayable(String vid, String videoSize);

    /**
     * 检测到视频播放状态变化
     *
     * @param event 视频动作事件
     */
    void onVideoPlayerEventChange(int event);

    /**
     * 通知视频的静音状态变化
     */
    void onVideoMuteChanged(float volume);

    /**
     * JS处理出错回调
     */
    void onJSHandlerError();

    /**
     * mosaic 渲染结束回调
     */
    void onRenderFinish();
}
