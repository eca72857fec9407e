/*
 * Turns the oneshot settings in a splash asset's custom JSON into a physics-driven ball view.
 * createSeaBallView makes one background task per ball size, and each task loads that size's
 * bitmap and appends randomly placed image items to one shared list. executeTasksAsync waits for
 * all tasks on its own thread. postBuildView then hands the list to buildSeaBallView, which wraps
 * it in a SeaBallView with gravity, friction and bounce settings. The callback receives that view,
 * or null when there is no ball data or no item could be made.
 */
package com.norratra.ad.seaball

import android.content.Context
import android.graphics.Bitmap
import android.webkit.ValueCallback
import android.widget.ImageView
import com.tencent.ams.fusion.widget.easteregg.AcrylicElementInfo
import com.tencent.ams.fusion.widget.easteregg.AcrylicElementInfo.AcrylicElementItem
import com.norratra.ad.bitmap.BitmapLoader
import com.norratra.ad.concurrent.postToUrgent
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.oneshot.OceanBall
import com.norratra.ad.integration.oneshot.Size
import com.norratra.ad.integration.oneshot.TMEOneshotAdInfo
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.JsonUtils
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object SeaBallUtil {

    /**
     * Last step of the pipeline: it reports null when no bitmap loaded for any size, and otherwise
     * the finished view, through the same callback.
     */
    private fun buildSeaBallView(bodyBoxes: ArrayList<AcrylicElementItem>, valueCallback: ValueCallback<Any?>, factor: Float, context: Context) {
        if (bodyBoxes.size == 0) {
            CoreLog.info("SeaBallUtil", "size is 0  ")
            valueCallback.onReceiveValue(null)
            return
        }
        val acrylicElementInfo = AcrylicElementInfo()
        acrylicElementInfo.setFriction(0.2f)
        acrylicElementInfo.setGravity(100.0f)
        acrylicElementInfo.setGravityAngle(1.5707964f)
        acrylicElementInfo.setEnableGravityAngleControlBySensor(true)
        acrylicElementInfo.setRestitution(0.2f)
        acrylicElementInfo.setFPS(120)
        acrylicElementInfo.setFixedRotation(false)
        // X is scaled 1.5 times the factor while Y and Z take 0.8 of it; with factor 1.5, X gets
        // 2.25 and Y and Z get 1.2.
        acrylicElementInfo.setXGravityFactor(1.5f * factor)
        val f = factor * 0.8f
        acrylicElementInfo.setYGravityFactor(f)
        acrylicElementInfo.setZGravityFactor(f)
        acrylicElementInfo.setAnimationItems(bodyBoxes)
        val seaBallView = SeaBallView(context)
        seaBallView.elementInfo = acrylicElementInfo
        CoreLog.info("SeaBallUtil", "set complete ")
        valueCallback.onReceiveValue(seaBallView)
    }

    /**
     * Runs as one task per ball size and blocks for up to one second on the image load. It adds
     * size.count items to bodyBoxes, or nothing when no image is available.
     */
    private fun createBodyBoxes(oceanBall: OceanBall, size: Size, bodyBoxes: ArrayList<AcrylicElementItem>) {
        val startTime = System.currentTimeMillis()
        val img = oceanBall.img
        val width = size.width
        val height = size.height
        val bitmap: Bitmap?
        if (height * width == 0) {
            bitmap = null
        } else {
            val operationFilePath = FileUtils.getOperationFilePath(img)
            val result = Ref.ObjectRef<Bitmap?>()
            val countDownLatch = CountDownLatch(1)
            // A cached file is decoded right here at the requested size, so the latch is already
            // open before the wait below.
            if (FileUtils.fileExists(operationFilePath)) {
                CoreLog.info("SeaBallUtil", "use local pic")
                result.element = BitmapLoader.instance.decodeBitmapWithSize(operationFilePath, width, height)
                CoreLog.info("SeaBallUtil", "use local pic sus")
                countDownLatch.countDown()
            } else {
                CoreLog.info("SeaBallUtil", "use live pic")
                val config = ITmeAdImageLoadProxy.Config(img)
                // The result arrives through BitmapReceiver, which fills result and opens the
                // latch; if no loader is registered, nothing arrives and the wait runs its full
                // second.
                config.target = ImageView(AppUtils2.getContext())
                config.asBitmap = true
                config.callback = BitmapReceiver(result, countDownLatch)
                val imageLoader = TmeAdSdk.getImageLoader()
                imageLoader?.load(AppUtils2.getContext(), config)
            }
            // Wait at most one second for the image to arrive
            countDownLatch.await(1000L, TimeUnit.MILLISECONDS)
            bitmap = result.element
        }
        if (bitmap != null) {
            val count = size.count
            for (i in 0 until count) {
                val itemWidth = size.width
                val item = AcrylicElementItem.createImageItem(bitmap)
                // x lies in [0, 1) and y in [0, 0.3), as fractions of the view, because
                // SeaBallView multiplies them by its width and height, so balls start in the top
                // part.
                item.setX(Math.random().toFloat())
                item.setY((Math.random() * 0.3f).toFloat())
                // Scale is a fraction of the view width: a 156-pixel size gives 0.2, which is
                // drawn 216 pixels wide on a 1080-pixel view.
                item.setScale(if (itemWidth != 0) itemWidth / 780.0f else 0.15f)
                item.setBorder(false)
                item.setAngle(Math.toRadians(30.0).toFloat())
                item.setAnimationTime(0L)
                item.setClickable(true)
                bodyBoxes.add(item)
            }
        }
        CoreLog.info(
            "SeaBallUtil",
            "createRandomBodyBox time cost " + (System.currentTimeMillis() - startTime) + " size:" + bodyBoxes.size
        )
    }

    /**
     * Runs every task, then calls [onComplete] on a separate thread once all of them have finished.
     */
    @JvmStatic
    fun executeTasksAsync(tasks: ArrayList<Runnable>, onComplete: () -> Unit) {
        // There is one count per task; with no tasks the latch starts at zero and onComplete runs
        // at once.
        val countDownLatch = CountDownLatch(tasks.size)
        for (runnable in tasks) {
            runIfNeeded {
                try {
                    runnable.run()
                } catch (th: Throwable) {
                    CoreLog.errorWithThrowable("SeaBallUtil", "executeTasksAsync:error", th)
                } finally {
                    // The count goes down in finally, so a throwing task still lets onComplete
                    // run.
                    countDownLatch.countDown()
                }
            }
        }
        // A dedicated thread does the blocking wait so the caller returns immediately.
        Thread({
            countDownLatch.await()
            onComplete()
        }, "SeaBallUtil").start()
    }

    private fun postBuildView(bodyBoxes: ArrayList<AcrylicElementItem>, valueCallback: ValueCallback<Any?>, factor: Float, context: Context) {
        CoreLog.info("SeaBallUtil", "execute complete ")
        postToUrgent { buildSeaBallView(bodyBoxes, valueCallback, factor, context) }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun createSeaBallView(context: Context, asset: TMEOperSplashAdAsset?, valueCallback: ValueCallback<Any?>) {
        CoreLog.info("SeaBallUtil", "createSeaBallView ")
        val bodyBoxes = ArrayList<AcrylicElementItem>()
        // Only the "oneshot" field of customParam is read; malformed JSON there throws
        // JSONException to the caller.
        val oneshotAdInfo: TMEOneshotAdInfo? = if (asset != null && asset.customParam.length > 0) {
            JsonUtils.fromJson(JSONObject(asset.customParam).optString("oneshot"), TMEOneshotAdInfo::class.java)
        } else {
            null
        }
        if (oneshotAdInfo?.oceanBall == null) {
            CoreLog.info("SeaBallUtil", "createSeaBallView no oceanBall ")
            valueCallback.onReceiveValue(null)
            return
        }
        val tasks = ArrayList<Runnable>()
        // There is one task per ball and size: two balls with three sizes each give six tasks, all
        // filling the same bodyBoxes list.
        for (oceanBall in oneshotAdInfo.oceanBall) {
            for (size in oceanBall.sizes) {
                tasks.add(Runnable { createBodyBoxes(oceanBall, size, bodyBoxes) })
            }
        }
        val factorG = oneshotAdInfo.factorG
        val percent: Float = if (factorG != null) factorG.toFloat() else 100.0f
        // factorG is a percentage: 150 becomes 1.5, while a missing value, zero or a negative one
        // gives 1.0.
        val factor = if (percent > 0.0f) percent / 100.0f else 1.0f
        executeTasksAsync(tasks) { postBuildView(bodyBoxes, valueCallback, factor, context) }
    }
}
