package com.norratra.ad.tmead.core.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.tmead.core.madmodel.LiteAdInfo
import com.norratra.ad.tmead.core.model.AdBean
import com.norratra.ad.tmead.core.model.CreativeBean
import com.norratra.ad.tmead.core.model.CreativeElementBean
import com.norratra.ad.tmead.core.model.LandingPageBean
import com.norratra.ad.tmead.core.model.ResourceBean
import com.norratra.ad.tmead.nativead.activity.TMEAdVideoTopActivity

/**
 * "videoTop": the click handler sends the ad as the "ad_info" extra (LiteAdInfo); this hands it on
 * to TMEAdVideoTopActivity as the "ad_bean" it reads (title, the type-3 video element, the
 * "video-cover" element and the landing page url) and closes the core activity.
 */
class TmeAdVideoTopActivityProxy(val activity: FragmentActivity) : ActivityProxy {

    override fun onAfterCreate() {
        val info = activity.intent.getParcelableExtra<LiteAdInfo>("ad_info")
        if (info != null) {
            // The lite info carries no title; the advertiser's name stands for it.
            val bean = AdBean(adId = info.adId ?: "", adTitle = info.corporateImageName ?: "")
            bean.posId = info.posId ?: ""
            bean.userId = info.userId ?: ""
            bean.creative = CreativeBean(
                elements = mutableListOf(
                    CreativeElementBean(
                        slotId = "video", elementType = 3,
                        elementResource = ResourceBean(
                            resourceUrl = info.videoUrl ?: "", width = info.adWidth ?: 0, height = info.adHeight ?: 0
                        )
                    ),
                    CreativeElementBean(slotId = "video-cover", elementResource = ResourceBean(resourceUrl = info.img ?: ""))
                ),
                landingPage = LandingPageBean(clickUrl = info.landingPage ?: "")
            )
            activity.startActivity(Intent(activity, TMEAdVideoTopActivity::class.java).putExtra("ad_bean", bean))
        }
        activity.finish()
    }

    override fun onBeforeCreate() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    override fun onBackPressed() {}

    override fun setTheme(resid: Int) {}

    override fun onWindowFocusChanged(hasFocus: Boolean) {}

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean? = null

    override fun finish() {}

    override fun onAttachedToWindow() {}
}
