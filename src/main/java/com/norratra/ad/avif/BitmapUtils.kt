package com.norratra.ad.avif

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

/**
 * Built-in icon for shake creatives when the ad has no icon image: a white phone outline with two
 * motion marks on each side, on a transparent bitmap of the requested size.
 */
object BitmapUtils {

    @JvmStatic
    fun createShakeBitmap(width: Int, height: Int): Bitmap {
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val stroke = maxOf(1f, minOf(w, h) * 0.06f)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = stroke
            strokeCap = Paint.Cap.ROUND
        }
        val phone = RectF(w * 0.32f, h * 0.18f, w * 0.68f, h * 0.82f)
        canvas.drawRoundRect(phone, w * 0.06f, w * 0.06f, paint)
        for (side in listOf(-1f, 1f)) {
            val x0 = if (side < 0) w * 0.22f else w * 0.78f
            val x1 = if (side < 0) w * 0.12f else w * 0.88f
            canvas.drawLine(x0, h * 0.38f, x0, h * 0.62f, paint)
            canvas.drawLine(x1, h * 0.44f, x1, h * 0.56f, paint)
        }
        return bitmap
    }

    @JvmStatic
    fun createBitmap(width: Int, height: Int): Bitmap = createShakeBitmap(width, height)

    @JvmStatic
    fun createIconBitmap(width: Int, height: Int): Bitmap = createShakeBitmap(width, height)
}
