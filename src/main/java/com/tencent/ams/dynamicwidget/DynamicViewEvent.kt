package com.tencent.ams.dynamicwidget

import com.tencent.ams.dynamicwidget.data.AdInfo

/**
 * Lifecycle and view events for one dynamic view. The DWMethodHandler calls onViewWillShow and
 * onViewRenderFinish on the UI thread.
 */
interface DynamicViewEvent {

    fun isNeedWaitPreDestroy(): Boolean

    fun onVideoSwitchToFullScreen()

    fun onVideoSwitchToSmallScreen()

    /**
     * 任务开始
     *
     * @param moduleId 模块ID
     * @param ad 广告信息
     */
    fun onEngineLoadStart(moduleId: String?, ad: AdInfo?)

    /**
     * 任务成功
     *
     * @param moduleId 模块ID
     * @param ad 广告信息
     * @param cost 总耗时
     */
    fun onEngineLoadFinish(moduleId: String?, ad: AdInfo?, cost: Long)

    /**
     * JS 引擎未就绪
     *
     * @param moduleId 模块ID
     * @param ad 广告信息
     * @param cost 总耗时
     * @param error 错误码
     */
    fun onEngineNotReady(moduleId: String?, ad: AdInfo?, cost: Long, error: Int)

    /**
     * JS 侧异常
     *
     * @param moduleId 模块ID
     * @param ad 广告信息
     * @param errorMsg 异常
     */
    fun onJsRuntimeError(moduleId: String?, ad: AdInfo?, errorMsg: String?)

    /**
     * 渲染超时。
     *
     * @param moduleId 模块ID
     * @param ad 广告信息
     */
    fun onViewRenderTimeout(moduleId: String?, ad: AdInfo?)

    /**
     * 动态效果即将显示
     *
     * @param moduleId 模块ID
     * @param ad 广告信息
     */
    fun onViewWillShow(moduleId: String?, ad: AdInfo?)

    /**
     * 动态渲染完成
     *
     * @param moduleId 模块ID
     * @param ad 广告信息
     */
    fun onViewRenderFinish(moduleId: String?, ad: AdInfo?)

    /**
     * 容器创建开始
     *
     * @param moduleId 模块ID
     * @param ad 广告信息
     * @param cost 耗时
     */
    fun onViewCreateStart(moduleId: String?, ad: AdInfo?, cost: Long)

    /**
     * 容器创建成功
     *
     * @param moduleId 模块ID
     * @param ad 广告信息
     */
    fun onViewCreateSuccess(moduleId: String?, ad: AdInfo?)

    /**
     * 容器创建失败
     *
     * @param moduleId 模块ID
     * @param ad 广告信息
     * @param code 错误码
     */
    fun onViewCreateFailed(moduleId: String?, ad: AdInfo?, code: Int)

    /**
     * Handing over the interceptor lets the implementation take over the system back key and
     * report through it whether the view should close.
     */
    fun interceptSystemBackPressed(interceptor: SystemBackPressedInterceptor)

    /**
     * exposureArea comes from the JS side and is 0 when the JS call gives none.
     */
    fun onOriginalExposure(exposureArea: Int)

}
