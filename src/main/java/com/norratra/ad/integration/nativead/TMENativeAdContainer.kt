/*
 * A FrameLayout that holds a host-supplied custom view and, when adapt gets a generator, places
 * that view inside a proxy container cached per ad network type. The host sets the custom view
 * first, and adapt then rebuilds the children only when a different asset arrives.
 */
package com.norratra.ad.integration.nativead

import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.keep.KeepAnnotation
import com.norratra.ad.util.ViewUtils2

/**
 * JvmOverloads generates the usual View constructors so the container can be inflated from XML.
 */
@KeepAnnotation
class TMENativeAdContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    // 按广告网络类型缓存的代理容器
    private val mAdContainerMap: MutableMap<String, ViewGroup> = ArrayMap()
    /**
     * The last asset adapted; adapt uses it to skip work when called again with an equal asset.
     */
    private var adAsset: TMENativeAdAsset? = null
    //需要适配的view
    private var mCustomView : ViewGroup? = null

    fun getCustomView(): ViewGroup? {
        return mCustomView
    }

    fun setCustomView(customView: ViewGroup) {
        mCustomView = customView
    }

    /**
     * 将自定义view适配到对应广告网络的代理容器中
     *
     * @param asset 广告
     * @param containerGenerator 创建代理容器，为空时直接添加自定义view
     */
    internal fun adapt(asset: TMENativeAdAsset, containerGenerator: ((Context) -> ViewGroup)?) {
        //传递的view
        val adapterView = mCustomView ?: return
        //如果是同一个广告
        if(asset == adAsset) {
            // Returns before any view work, so a custom view set after this asset was adapted is
            // not attached until a different asset arrives.
            return
        }
        //赋值广告
        adAsset = asset
        removeAllViews()
        if (containerGenerator == null) {
            if(adapterView.parent != this) {
                // A view can have only one parent, so it is detached before addView to avoid an
                // IllegalStateException.
                ViewUtils2.removeFromParent(adapterView)
                addView(mCustomView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }
            return
        }
        //找缓存的代理容器
        var adapterContainer = mAdContainerMap[asset.getAdNetworkType()]
        if (adapterContainer == null) {
            adapterContainer = containerGenerator.invoke(context)
            mAdContainerMap[asset.getAdNetworkType()] = adapterContainer
        }
        //添加代理容器
        addView(adapterContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val parentView = adapterView.parent
        if(parentView != adapterContainer) {
            addCustomView(adapterContainer,adapterView)
            return
        }
        //代理容器中的首个子view不是需要适配的view时重新添加
        if(adapterContainer.childCount>0 && adapterContainer.getChildAt(0) != adapterView) {
            addCustomView(adapterContainer,adapterView)
        }
    }

    private fun addCustomView(adapterContainer: ViewGroup,customView: ViewGroup) {
        // Clears the proxy first, then detaches the view and adds it with -1 by -1, which is
        // MATCH_PARENT in both dimensions.
        adapterContainer.removeAllViews()
        ViewUtils2.removeFromParent(customView)
        adapterContainer.addView(customView, -1, -1)
    }

    /**
     * Returns null until adapt has created a proxy for the asset's network type.
     */
    fun getNativeAdContainer(asset: TMENativeAdAsset): ViewGroup? {
        return mAdContainerMap[asset.getAdNetworkType()]
    }
}
