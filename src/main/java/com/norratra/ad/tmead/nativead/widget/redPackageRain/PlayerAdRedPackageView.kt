/*
 * Turns red-packet ad data into falling drops and feeds them to the FallingView it owns. setData
 * posts to that view, and createDrops then queues one BitmapDropTask per image size on the URGENT
 * executor. Each task decodes the cached image at its target pixel size and appends count drops to
 * a shared synchronized list. A separate thread gets that list together with a latch sized to the
 * task count, and the result comes back through a callback. setData posts the list to the view's
 * thread, respaces the delays and installs it, reporting true or false to the caller.
 */
package com.norratra.ad.tmead.nativead.widget.redPackageRain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.AttributeSet
import android.webkit.ValueCallback
import com.norratra.ad.avif.CountDownRunnable
import com.norratra.ad.avif.LatchAwaitingRunnable
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.falling.RedPacketDrop
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.RedPacketInfos
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.designWidthToPx
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

/**
 * 播放器红包
 */
class PlayerAdRedPackageView @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) {
    /**
     * 绘制
     */
    val fallingView = FallingView(context, attrs, defStyleAttr)

    /**
     * @param adInfo 广告数据
     */
    fun setData(adInfo: ArrayList<RedPacketInfos>, callback: ValueCallback<Boolean>) {
        CoreLog.info(TAG, "setData ")
        // createDrops reads fallingView.width as the drop area. Posted work runs on the view's
        // thread, and after attachment if the view is not attached yet.
        fallingView.post {
            try {
                createDrops(adInfo, ValueCallback<MutableList<RedPacketDrop>?> {
                    // A null or empty list, for example when every image is missing from the cache
                    // or fails to decode, reports false without touching the view.
                    if (!it.isNullOrEmpty()) {
                        CoreLog.info(TAG, "setData sus")
                        // The list comes back from the worker side, so it is posted to the view's
                        // thread before the view is changed.
                        fallingView.post {
                            kotlin.runCatching {
                                // Takes a plain copy of the synchronized list. Its order is the
                                // order in which worker threads finished adding, not the input
                                // order.
                                val packages = if (it != null) it.toMutableList() else null
                                if (packages != null) {
                                    // Replaces the 600 ms spacing set while building, so drops now
                                    // start 500 ms apart. For example, the third drop (index 2)
                                    // starts 1500 ms after surfaceCreated.
                                    packages.forEachIndexed { index, dropItem ->
                                        dropItem.delay = (index + 1) * 500L
                                    }
                                    fallingView.setFallItem(packages)
                                }

                                callback.onReceiveValue(true)
                            }.onFailure {
                                CoreLog.errorWithThrowable(TAG, "setData sus error", it)

                                callback.onReceiveValue(false)
                            }
                        }
                    } else {
                        callback.onReceiveValue(false)
                    }
                })
            } catch (e: Throwable) {
                // Covers only errors thrown while building and starting the tasks here. Decode
                // failures inside tasks are caught in createBitmapDrops and only yield fewer
                // drops.
                CoreLog.errorWithThrowable(TAG, "setData error", e)
                callback.onReceiveValue(false)
            }
        }
    }

    fun setOnAllDropsFinishedListener(listener: () -> Unit) {
        // Posted so the listener is set on the same thread that reads and clears it in
        // updateDrops.
        fallingView.post {
            fallingView.setOnAllDropsFinishedListener(listener)
        }
    }

    //region create data

    /**
     * 多线程创建数据
     */
    private fun createDrops(data: ArrayList<RedPacketInfos>, callback: ValueCallback<MutableList<RedPacketDrop>?>) {
        // Read once and shared by every task as the horizontal range for x; it is 0 if the view
        // has no width yet.
        val width = fallingView.width
        // This list is shared by all worker tasks, so it is wrapped to make concurrent add
        // thread-safe.
        val outData: MutableList<RedPacketDrop> = Collections.synchronizedList(mutableListOf<RedPacketDrop>()) // 创建数据对象
        val tasks = mutableListOf<Runnable>() // 多线程构建数据

        // One counter across all tasks, so drop ids run from 1 upward and are unique whichever
        // thread adds them.
        val itemIndex = AtomicInteger(0)
        data.forEach { pkg ->
            val imgUrl = pkg.img
            // One task per size entry, so a package with three sizes yields three tasks with the
            // same image URL.
            pkg.sizes.forEach { redInfo ->
                val task = BitmapDropTask(
                    adRedPackageView = this,
                    imgUrl = imgUrl,
                    redInfo.width,
                    redInfo.height,
                    redInfo.count,
                    outData = outData,
                    itemIndex = itemIndex,
                    width, pkg
                )
                tasks.add(task)
            }
        }

        // 通知主线程，并回调执行结果
        val handleTasks = Runnable {
            callback.onReceiveValue(outData)
        }

        val taskCount = tasks.size
        // One count per task; with no sizes at all the latch starts at zero.
        val countDownLatch = CountDownLatch(taskCount)

        for (task in tasks) {
            val countDownRunnable = CountDownRunnable(task, countDownLatch)
            ExecutorUtils.execute(ExecutorType.URGENT, countDownRunnable)
        }

        val awaitingRunnable = LatchAwaitingRunnable(
            handleTasks, countDownLatch
        )
        // 起一个单线程等待多线程任务完成
        //noinspection ThreadPoolCreation
        Thread(awaitingRunnable, TAG).start()
    }


    /**
     * 实际创建数据
     */
    private class BitmapDropTask(
        private val adRedPackageView: PlayerAdRedPackageView,
        private val imgUrl: String,
        private val width: Int,
        private val height: Int,
        private val count: Int,
        private val outData: MutableList<RedPacketDrop>,
        private val itemIndex: AtomicInteger,
        private val containerWidth: Int,
        private val packageInfos: RedPacketInfos,
    ) : Runnable {

        override fun run() {
            createBitmapDrops(adRedPackageView, imgUrl, width, height, count, outData, itemIndex, containerWidth, packageInfos)
        }
    }

    companion object {

        private const val TAG = "PlayerAdRedPackageView"

        /**
         * 生成广告
         */
        fun createBitmapDrops(
            adRedPackageView: PlayerAdRedPackageView,
            imgUrl: String,
            width: Int,
            height: Int,
            count: Int,
            outData: MutableList<RedPacketDrop>,
            itemIndex: AtomicInteger,
            containerWidth: Int,
            packageInfos: RedPacketInfos,
        ) {
            // Adds nothing when a size converts to zero pixels, the cached file is missing, or
            // decoding fails. Otherwise it adds exactly count drops that all share one bitmap.
            val start = System.currentTimeMillis()

            val context = adRedPackageView.context
            // Both width and height are converted with designWidthToPx.
            val widthPx = width.designWidthToPx(context)
            val heightPx = height.designWidthToPx(context)
            var bitmap: Bitmap? = null

            if (widthPx * heightPx != 0) {
                val imgCachePath = FileUtils.getImageCachePath(imgUrl)
                if (!FileUtils.fileExists(imgCachePath)) {
                    CoreLog.error(TAG, "file not exists: $imgCachePath")
                } else {
                    bitmap = try {
                        // 设置 inJustDecodeBounds = true 检测图像尺寸
                        val options = BitmapFactory.Options()
                        // Bounds-only pass: no pixels are allocated, and only outWidth and
                        // outHeight are filled.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(imgCachePath, options) // 返回null

                        val imgWidth = options.outWidth
                        val imgHeight = options.outHeight

                        if (imgWidth > 0 && imgHeight > 0) {
                            // 计算实际数据
                            var inSampleSize = 1
                            // Example: an 800x800 image for a 100x100 target halves to 400. The
                            // loop passes at 1, 2 and 4 (400/4 = 100 still fits) and stops at 8,
                            // so the decode comes out at about 100x100. Starting from half keeps
                            // the decoded image at least as large as the target on both sides.
                            if (imgHeight > heightPx || imgWidth > widthPx) {
                                val halfHeight = imgHeight / 2
                                val halfWidth = imgWidth / 2

                                // 计算比例值，该值是2的乘方，例如：2、4、8 等。
                                while ((halfHeight / inSampleSize) >= heightPx && (halfWidth / inSampleSize) >= widthPx) {
                                    inSampleSize *= 2
                                }
                            }
                            options.inSampleSize = inSampleSize
                            options.inJustDecodeBounds = false // 设置 inJustDecodeBounds = false 读入压缩图片
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888
                            val source = BitmapFactory.decodeFile(imgCachePath, options)
                            // 位图尺寸检测
                            if (source != null && (source.width != widthPx || source.height != heightPx)) {
                                val scaled = Bitmap.createScaledBitmap(source, widthPx, heightPx, true)
                                // 只有新位图与 source 不同时才回收 source
                                if (scaled !== source) {
                                    source.recycle()
                                }
                                scaled // 获得合适的数据
                            } else {
                                source // 获得合适的数据
                            }
                        } else {
                            null // 获取图片尺寸数据失败
                        }
                    } catch (e: Exception) {
                        CoreLog.errorWithThrowable("Utils", "decodeSampledBitmapFromFile:error", e)
                        null
                    }
                }
            }

            CoreLog.debug(TAG, "createBitmap $width $height")
            // 生成 count 个
            bitmap?.apply {
                // All count drops reference the same Bitmap instance, so recycling it would affect
                // every one of them.
                repeat(count) {
                    val itemId = itemIndex.addAndGet(1)
                    // The first delay comes from the global id, so id 1 gives 1200 ms; setData
                    // later replaces it with its own 500 ms spacing.
                    val delay = (itemId + 1) * 600L
                    val data = Bundle().apply {
                        putInt("type", packageInfos.type)
                    }
                    // x is uniform in [0, containerWidth - bitmap width). coerceAtLeast(1) keeps
                    // the bound positive when the bitmap is at least as wide as the container or
                    // the width is 0, which gives x = 0. y = -height places the drop just above
                    // the top edge, and rotation ranges from -60 to 60 degrees.
                    val body = RedPacketDrop(
                        bitmap = this,
                        // 从屏幕左侧到右侧随机位置
                        x = Random.nextInt((containerWidth - this.width).coerceAtLeast(1)).toFloat(),
                        y = -(this.height.toFloat()),
                        rotation = (Random.nextInt(121) - 60).toFloat(),
                        delay,
                        data = data
                    )
                    CoreLog.debug(TAG, "createFallItems count ${it + 1}  itemIndex=$itemIndex url:$imgUrl")
                    outData.add(body)
                }
            }

            val using = System.currentTimeMillis() - start
            CoreLog.info(TAG, "createRandomBodyBox time cost $using size:${outData.size}")
        }
    }

}
