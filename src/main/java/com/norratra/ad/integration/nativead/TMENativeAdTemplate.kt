/*
 * Collects the views a host layout uses for a native ad and routes their clicks to one listener.
 * The Builder stores each view, build passes them to the private constructor, and init sorts them
 * into two lists. The click list holds the cover, logo, title and description. The creative list
 * holds the action buttons, cards, recall button, world cup container and timeline. Init also sets
 * click listeners that report a type string from the companion object. These listeners read
 * widgetClickListener only when a click happens, so setWidgetClickListener may be called after
 * build.
 */
package com.norratra.ad.integration.nativead

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
class TMENativeAdTemplate private constructor(
    ivCover: View?,
    ivLogo: View?,
    tvTitle: View?,
    tvDesc: View?,
    dynamicSmallCard: View?,
    dynamicBigCard: View?,
    btnActions: List<View>?,
    recallButton: View?,
    worldCupBallContainer: ViewGroup?,
    timelineContainer: View?
) {

    /**
     * Filled only in init with the non-null cover, logo, title and description views, in that
     * order.
     */
    private val clickViewList = arrayListOf<View>()

    /**
     * Filled only in init. Action buttons come first, in the order they were given to the Builder,
     * followed by the small card, big card, recall button, world cup container and timeline.
     */
    private val creativeViewList = arrayListOf<View>()

    /**
     * Returns the internal list itself, typed as read-only, not a copy.
     */
    fun clickViewList(): List<View> {
        return clickViewList
    }

    fun creativeViewList(): List<View> {
        return creativeViewList
    }

    /**
     * Lets other code report a click on any view with any type string through the same listener as
     * the wired views. Nothing happens while no listener is set.
     */
    fun appendCardClick(view: View, viewType: String) {
        widgetClickListener?.onWidgetClick(view, viewType)
    }

    /**
     * Null until it is set. While it is null, clicks on the wired views are dropped.
     */
    private var widgetClickListener: WidgetClickListener? = null

    fun setWidgetClickListener(widgetClickListener: WidgetClickListener?) {
        this.widgetClickListener = widgetClickListener
    }

    /**
     * Each wired view gets a new OnClickListener, which replaces any listener set on it before.
     * This includes one set by an earlier build of the same views, so only the latest template
     * receives their clicks.
     */
    init {
        ivCover?.let {
            clickViewList.add(it)
            it.setOnClickListener { view -> widgetClickListener?.onWidgetClick(view, COVER) }
        }

        ivLogo?.let {
            clickViewList.add(it)
            it.setOnClickListener { view -> widgetClickListener?.onWidgetClick(view, ICON) }
        }

        tvTitle?.let {
            clickViewList.add(it)
            // Title and description both report BACKGROUND, so the listener can tell them apart
            // only by the view passed in.
            it.setOnClickListener { view -> widgetClickListener?.onWidgetClick(view, BACKGROUND) }
        }

        tvDesc?.let {
            clickViewList.add(it)
            it.setOnClickListener { view -> widgetClickListener?.onWidgetClick(view, BACKGROUND) }
        }

        // Every action button reports CTA_TEXT, so several buttons share one type, and the view
        // passed along identifies which one was clicked.
        btnActions?.forEach { it ->
            creativeViewList.add(it)
            it.setOnClickListener { view -> widgetClickListener?.onWidgetClick(view, CTA_TEXT) }
        }

        dynamicSmallCard?.let {
            creativeViewList.add(it)
            it.setOnClickListener { view -> widgetClickListener?.onWidgetClick(view, DYNAMIC_SMALL_CARD) }
        }

        dynamicBigCard?.let {
            creativeViewList.add(it)
            it.setOnClickListener { view -> widgetClickListener?.onWidgetClick(view, DYNAMIC_BIG_CARD) }
        }

        recallButton?.let {
            creativeViewList.add(it)
            it.setOnClickListener { view -> widgetClickListener?.onWidgetClick(view, RECALL_BUTTON) }
        }

        // Added to the creative list but given no click listener here, so clicks on it are not
        // reported by this class.
        worldCupBallContainer?.let {
            creativeViewList.add(it)
        }

        timelineContainer?.let {
            creativeViewList.add(it)
            it.setOnClickListener { view -> widgetClickListener?.onWidgetClick(view, TIME_LINE_CONTAINER) }
        }

    }

    /**
     * Receives the clicked view and either a type string from the companion object or whatever
     * string was passed to appendCardClick.
     */
    interface WidgetClickListener {
        fun onWidgetClick(view: View, clickType: String)
    }

    /**
     * Each setter returns the Builder for chaining. Calling a single-view setter again replaces
     * the earlier view, while each actionButtons call adds to the earlier ones and keeps
     * duplicates.
     */
    @KeepAnnotation
    class Builder {

        /**
         * 广图视图
         */
        private var ivCover: View? = null

        /**
         * Logo视图
         */
        private var ivLogo: View? = null

        /**
         * 标题
         */
        private var tvTitle: View? = null

        /**
         * 描述
         */
        private var tvDesc: View? = null

        /**
         * CTA
         */
        private val actionButtons = arrayListOf<View>()

        /**
         * 小动卡描述
         */
        private var dynamicSmallCard: View? = null

        /**
         * 大动卡描述
         */
        private var dynamicBigCard: View? = null

        /**
         * 卡券快捷入口
         */
        private var recallButton: View? = null

        private var worldCupBallContainer: ViewGroup? = null

        /**
         * 时间轴容器
         */
        private var timelineContainer: View? = null

        /**
         * 设置广图组件
         * @param ivCover 广图视图
         */
        fun cover(ivCover: View) = apply {
            this.ivCover = ivCover
        }


        /**
         * 设置logo组件
         * @param ivLogo logo视图
         */
        fun logo(ivLogo: View) = apply {
            this.ivLogo = ivLogo
        }

        /**
         * 设置标题组件
         * @param tvTitle 标题视图
         */
        fun title(tvTitle: View) = apply {
            this.tvTitle = tvTitle
        }

        /**
         * 设置描述组件
         * @param tvDesc 描述信息视图
         */
        fun desc(tvDesc: View) = apply {
            this.tvDesc = tvDesc
        }

        /**
         * 设置动卡描述组件
         * @param smallCard 动卡描述视图
         */
        fun dynamicSmallCard(smallCard: View) = apply {
            // The tag set here has the same text as DYNAMIC_SMALL_CARD and overwrites any tag the
            // view already had.
            this.dynamicSmallCard = smallCard.apply { tag = "dynamic_small_card" }
        }

        /**
         * 设置动卡描述组件
         * @param bigCard 大动卡描述视图
         */
        fun dynamicBigCard(bigCard: View) = apply {
            // The tag has the same text as DYNAMIC_BIG_CARD and overwrites any existing tag.
            this.dynamicBigCard = bigCard.apply { tag = "dynamic_big_card" }
        }

        /**
         * 卡券快捷入口
         */
        fun recallButton(button: View) = apply {
            this.recallButton = button
        }

        fun worldCupBallContainer(viewGroup: ViewGroup) = apply {
            // The tag has the same text as WORLD_CUP_BALL_CONTAINER and overwrites any existing
            // tag.
            this.worldCupBallContainer = viewGroup.apply { tag = "world_cup_ball_container" }
        }

        /**
         * 时间轴容器
         */
        fun timelineContainer(view: View) = apply {
            // The tag has the same text as TIME_LINE_CONTAINER and overwrites any existing tag.
            this.timelineContainer = view.apply { tag = "time_line_container" }
        }

        /**
         * 设置行为按钮组件
         * @param tvActionButtons 行为按钮列表
         */
        fun actionButtons(vararg tvActionButtons: View) = apply {
            // Appends rather than replaces, so actionButtons(a) followed by actionButtons(b, c)
            // gives three buttons in the order a, b, c.
            actionButtons.addAll(tvActionButtons)
        }

        /**
         * 设置行为按钮组件
         * @param views 行为按钮列表
         */
        fun actionButtons(views: List<View>) = apply {
            // List form of the same append. An empty list adds nothing.
            actionButtons.addAll(views)
        }

        /**
         * 构建模板原生广告
         * @return [TMENativeAdTemplate]
         */
        fun build() = TMENativeAdTemplate(
            ivCover,
            ivLogo,
            tvTitle,
            tvDesc,
            dynamicSmallCard,
            dynamicBigCard,
            actionButtons,
            recallButton,
            worldCupBallContainer,
            timelineContainer,
        )

    }

    /**
     * Type strings handed to WidgetClickListener. Only TIME_LINE_CONTAINER is public, and the rest
     * are visible only inside the module.
     */
    companion object {
        /**
         * 点击图片
         */
        internal const val COVER = "cover"

        /**
         * 点击icon
         */
        internal const val ICON = "icon"

        /**
         * 点击背景
         */
        internal const val BACKGROUND = "background"

        /**
         * 点击融合背景
         */
        internal const val ENDCARD = "endcard"

        /**
         * 点击暗窗背景
         */
        internal const val MIDCARD = "midcard"

        /**
         * 点击按钮
         */
        internal const val CTA_TEXT = "cta-text"

        /**
         * 点击小动卡
         */
        internal const val DYNAMIC_SMALL_CARD = "dynamic_small_card"

        /**
         * 点击大动卡
         */
        internal const val DYNAMIC_BIG_CARD = "dynamic_big_card"

        /**
         * 点击卡券快捷入口
         */
        internal const val RECALL_BUTTON = "recall_button"

        /**
         * 时间轴获奖 （热区类型）
         */
        const val TIME_LINE_CONTAINER = "time_line_container"

        /**
         * 点击世界杯球容器 （热区类型）
         */
        internal const val WORLD_CUP_BALL_CONTAINER = "world_cup_ball_container"

    }

}
