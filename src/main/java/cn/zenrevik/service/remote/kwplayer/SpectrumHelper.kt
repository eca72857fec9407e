/*
 * Drawing and FFT helpers that keep all their state in the companion object. The canvas-clearing
 * methods use one Paint set to CLEAR and one RectF, both created when the companion initialises.
 * Two cubic Bezier routines add segments to a caller's Path, each segment as its own
 * moveTo/cubicTo subpath. processFFTData turns interleaved byte pairs into scaled dB values and
 * returns an array that the next call reuses. The flags set by useDrawColorToClearCanvas decide
 * how clearCanvas(canvas) erases.
 */
package cn.zenrevik.service.remote.kwplayer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import com.blankj.utilcode.util.SizeUtils
import java.util.Random
import kotlin.math.pow

class SpectrumHelper {
    companion object {
        /**
         * 渲染帧频测试画笔
         */
        var PAINT_FPS: Paint? = null
        /**
         * Returned by processFFTData and overwritten on each call. It is reallocated only when the
         * output length changes, so a caller that keeps it sees later frames.
         */
        private var fftData: DoubleArray? = null
        private var random: Random? = null
        /**
         * Built once, on the first processFFTData call, from that call's bin count. processFFTData
         * does not apply it to the result.
         */
        private var weights: DoubleArray? = null

        /**
         * Multiplies each integer dB value; for example, 13 dB becomes 52.0.
         */
        private const val mDbFuzzFactor = 4.0f
        /**
         * Holds one scaled dB value per bin, fft.size / 2 entries. It is reallocated only when
         * that count changes.
         */
        private var mModel: DoubleArray? = null

        /**
         * Read by clearCanvas(canvas). When true, the whole canvas is erased with drawColor; when
         * false, a full-canvas drawRect with PAINT is used.
         */
        private var USE_DRAWCOLOR_TO_CLEAR_CANVAS = true
        private var USE_DRAWCOLOR_MODE_CLEAR = true

        /**
         * Each row holds three x,y vertex pairs.
         */
        private val triangleArr = arrayOf(
                floatArrayOf(0f, 0f, 30f, 0f, 0f, 40f),
                floatArrayOf(0f, 0f, 40f, 0f, 0f, 40f),
                floatArrayOf(0f, 0f, 60f, 0f, 0f, 30f))
        /**
         * Converted from 50 dp to pixels once, when the companion initialises.
         */
        private val maxHeight = SizeUtils.dp2px(50f)

        var PAINT: Paint? = null

        var RECT: RectF? = null

        /**
         * Runs once, on first use of the companion. With the CLEAR xfermode, drawRect with PAINT
         * erases pixels to transparent instead of painting colour 0.
         */
        init {
            PAINT = Paint()
            PAINT!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            PAINT!!.color = 0
            RECT = RectF()
        }

        @JvmStatic
        fun clearCanvas(canvas: Canvas) {
            if (USE_DRAWCOLOR_TO_CLEAR_CANVAS) {
                if (USE_DRAWCOLOR_MODE_CLEAR) {
                    // CLEAR mode wipes every pixel. drawColor(0) without a mode uses the canvas's
                    // default blend mode instead.
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                } else {
                    canvas.drawColor(0)
                }
            } else {
                // Uses the shared RECT, which the private overload skips if its width or height is
                // not positive.
                RECT!!.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
                clearCanvas(canvas, RECT)
            }
        }

        /**
         * 获取三阶贝塞尔曲线Path对象
         * @param originPoint 坐标点序列，首尾点不需要重复
         * @param originCount 坐标点总数目
         * @param scale      张力系数
         * @param paths       绘制这个曲线的Path
         */
        @JvmStatic
        fun createCurvel(originPoint: Array<PointF>, originCount: Int, scale: Double, paths: Path) {
            // pointMid[i] is the midpoint of edge i→i+1, and the modulo joins the last point to
            // the first, so the shape is always closed. For example, points (0,0), (10,0), (10,10)
            // give pointMid[2] = (5,5). originCount must not exceed originPoint.size, or indexing
            // throws.
            val pointMid = arrayOfNulls<PointF>(originCount)

            for (i in 0 until originCount) {
                pointMid[i] = PointF()
                pointMid[i]!!.x = ((originPoint[i].x + originPoint[(i + 1) % originCount].x) / 2).toFloat()
                pointMid[i]!!.y = ((originPoint[i].y + originPoint[(i + 1) % originCount].y) / 2).toFloat()
            }

            val pointControl = arrayOfNulls<PointF>(originCount * 2)

            for (i in 0 until originCount) {

                // a, b and c are the lengths of the edge into point i, the edge i→i+1, and the
                // edge i+1→i+2.
                val a = Math.sqrt(((originPoint[i].x - originPoint[(i + originCount - 1) % originCount].x)
                        * (originPoint[i].x - originPoint[(i + originCount - 1) % originCount].x)
                        + (originPoint[i].y - originPoint[(i + originCount - 1) % originCount].y).toDouble() * (originPoint[i].y - originPoint[(i + originCount - 1) % originCount].y))
                        .toDouble())

                val b = Math.sqrt(((originPoint[(i + 1) % originCount].x - originPoint[i].x)
                        * (originPoint[(i + 1) % originCount].x - originPoint[i].x)
                        + (originPoint[(i + 1) % originCount].y - originPoint[i].y).toDouble() * (originPoint[(i + 1) % originCount].y - originPoint[i].y))
                        .toDouble())

                val c = Math.sqrt(((originPoint[(i + 2) % originCount].x - originPoint[(i + 1) % originCount].x) * (originPoint[(i + 2) % originCount].x - originPoint[(i + 1) % originCount].x)
                        + (originPoint[(i + 2) % originCount].y - originPoint[(i + 1) % originCount].y).toDouble() * (originPoint[(i + 2) % originCount].y - originPoint[(i + 1) % originCount].y))
                        .toDouble())

                // Each ratio splits a line between midpoints by relative edge length; for example,
                // a=3 and b=1 give tb=0.75. Consecutive duplicate points can make a+b zero, and tb
                // then becomes NaN.
                val tb = a / (a + b)
                val tc = b / (c + b)


                // controlPoint lies on pointMid[i-1]→pointMid[i] at fraction tb. controlPoint0
                // lies on pointMid[i]→pointMid[i+1] at fraction tc.
                val controlPointX = (pointMid[(i + originCount - 1) % originCount]!!.x + (pointMid[i]!!.x - pointMid[(i + originCount - 1) % originCount]!!.x) * tb).toDouble()
                val controlPointY = (pointMid[(i + originCount - 1) % originCount]!!.y + (pointMid[i]!!.y - pointMid[(i + originCount - 1) % originCount]!!.y) * tb).toDouble()
                val controlPoint0X = (pointMid[i]!!.x + (pointMid[(i + 1) % originCount]!!.x - pointMid[i]!!.x) * tc).toDouble()
                val controlPoint0Y = (pointMid[i]!!.y + (pointMid[(i + 1) % originCount]!!.y - pointMid[i]!!.y) * tc).toDouble()

                pointControl[i * 2] = PointF()
                // This reduces to originPoint[i] + (pointMid[i] - controlPoint) * scale. So scale
                // 0 puts the handle on the point itself, and 1 shifts it by the full offset.
                pointControl[i * 2]!!.x = ((pointMid[i]!!.x - controlPointX) * scale + controlPointX + originPoint[i].x - controlPointX).toFloat()
                pointControl[i * 2]!!.y = ((pointMid[i]!!.y - controlPointY) * scale + controlPointY + originPoint[i].y - controlPointY).toFloat()

                pointControl[(i * 2 + 1) % (originCount * 2)] = PointF()
                // The same reduction, anchored at originPoint[i+1]: slot 2i is the handle leaving
                // point i, and slot 2i+1 is the handle arriving at point i+1.
                pointControl[(i * 2 + 1) % (originCount * 2)]!!.x = ((pointMid[i]!!.x - controlPoint0X) * scale + controlPoint0X + originPoint[(i + 1) % originCount].x - controlPoint0X).toFloat()
                pointControl[(i * 2 + 1) % (originCount * 2)]!!.y = (controlPoint0Y + (pointMid[i]!!.y - controlPoint0Y) * scale + originPoint[(i + 1) % originCount].y - controlPoint0Y).toFloat()
            }


            val pathPoint = arrayOfNulls<PointF>(4)

            var i = 0
            // Each of the originCount segments, including the last one from the final point back
            // to the first, starts its own subpath with moveTo.
            while (i < originCount) {

                pathPoint[0] = originPoint[i]
                pathPoint[1] = pointControl[i * 2]
                pathPoint[2] = pointControl[(i * 2 + 1) % (originCount * 2)]
                pathPoint[3] = originPoint[(i + 1) % originCount]

                paths.moveTo(pathPoint[0]!!.x, pathPoint[0]!!.y)

                paths.cubicTo(pathPoint[1]!!.x,
                        pathPoint[1]!!.y,
                        pathPoint[2]!!.x,
                        pathPoint[2]!!.y,
                        pathPoint[3]!!.x,
                        pathPoint[3]!!.y)

                i++
            }

        }

        fun drawFPS(canvas: Canvas, text: String) {
            // Created on the first call: red text, 30 px.
            if (PAINT_FPS == null) {
                PAINT_FPS = Paint()
                PAINT_FPS!!.color = Color.RED
                PAINT_FPS!!.textSize = 30f
            }

            val x: Float = 10f
            // The baseline is 50 px above the bottom edge. The cleared box runs from x=10 to
            // measureText+20 and from 50 px above the baseline to the bottom. For example, text 80
            // px wide on a 1000 px canvas clears x 10..100, y 900..1000.
            val y: Float = (canvas.height - 50).toFloat()

            clearCanvas(canvas, x, y - 50, PAINT_FPS!!.measureText(text) + 20, canvas.height.toFloat())
            canvas.drawText(text, x, y , PAINT_FPS!!)
        }

        fun fillTransparent(canvas: Canvas) {
            // Always erases the whole canvas, regardless of the clearing flags.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
        
        /**
         * 对于一系列的点，构成一条平滑的曲线，如果取得点足够多，则构成一条平滑的曲线
         * @param points       坐标点序列
         * @param bClosedCurve 是否为闭合曲线
         * @param smoothValue  平滑系数
         * @param paths        绘制这个曲线的Path
         */
        fun interpolateBeizers(points: Array<PointF>, bClosedCurve: Boolean, smoothValue: Double, paths: Path) {
            // Fewer than 3 points leave the path untouched. An open curve of n points draws n-1
            // segments; a closed one draws n, because the start point is appended.
            val bezier: Array<out PointF?>

            val length = points.size
            if (length < 3) {
                return
            }

            if (bClosedCurve) {
                val closedPoints = arrayOfNulls<PointF>(length + 1)//添加一个点，为了和第一个点一样，构成三阶贝塞尔
                for (index in 0 until length) {
                    closedPoints[index] = points[index]
                }
                closedPoints[length] = points[0]
                bezier = closedPoints
            } else
                bezier = points


            // One segment is drawn between each pair of neighbouring entries in bezier, so a closed
            // curve also draws the segment that ends at the added copy of the start.
            for (index in 0 until bezier.size - 1) {

                val x0 = bezier[index]!!.x.toDouble()
                val y0 = bezier[index]!!.y.toDouble()
                val x1 = bezier[index + 1]!!.x.toDouble()
                val y1 = bezier[index + 1]!!.y.toDouble()

                val xn_1: Double
                val yn_1: Double

                // For the first segment, an open curve uses the point itself as its previous
                // neighbour, and a closed one uses bezier[bezier.size - 2].
                if (index == 0) {
                    if (bClosedCurve) {//是闭合曲线
                        xn_1 = bezier[bezier.size - 2]!!.x.toDouble()
                        yn_1 = bezier[bezier.size - 2]!!.y.toDouble()
                    } else {
                        xn_1 = bezier[index]!!.x.toDouble()
                        yn_1 = bezier[index]!!.y.toDouble()
                    }

                } else {
                    xn_1 = bezier[index - 1]!!.x.toDouble()
                    yn_1 = bezier[index - 1]!!.y.toDouble()
                }

                val xn_2: Double
                val yn_2: Double

                // On the last segment, a closed curve uses bezier[1] as the next neighbour, which
                // wraps past the duplicated start. An open curve reuses the end point, which makes
                // c zero.
                if (index == bezier.size - 2) {  //倒数第二个点
                    if (bClosedCurve) {
                        xn_2 = bezier[1]!!.x.toDouble()
                        yn_2 = bezier[1]!!.y.toDouble()
                    } else {
                        xn_2 = bezier[index + 1]!!.x.toDouble()            //不是闭合曲线时
                        yn_2 = bezier[index + 1]!!.y.toDouble()
                    }
                } else {
                    xn_2 = bezier[index + 2]!!.x.toDouble()
                    yn_2 = bezier[index + 2]!!.y.toDouble()
                }

                // 相邻两点之间的中点
                val d_x_n1_0 = (xn_1 + x0) * 0.5
                val d_y_n1_0 = (yn_1 + y0) * 0.5

                val d_x_0_1 = (x0 + x1) * 0.5
                val d_y_0_1 = (y0 + y1) * 0.5

                val d_x_1_n2 = (x1 + xn_2) * 0.5
                val d_y_1_n2 = (y1 + yn_2) * 0.5

                // The same edge-length weighting as createCurvel, but here each point's neighbours
                // come from the end cases chosen above.
                val a = Math.sqrt(((x0 - xn_1) * (x0 - xn_1) + (y0 - yn_1).toDouble() * (y0 - yn_1)).toDouble())
                val b = Math.sqrt(((x1 - x0) * (x1 - x0) + (y1 - y0).toDouble() * (y1 - y0)).toDouble())
                val c = Math.sqrt(((xn_2 - x1) * (xn_2 - x1) + (yn_2 - y1).toDouble() * (yn_2 - y1)).toDouble())

                val tb = a / (a + b)
                val tc = b / (b + c)

                val XC1 = d_x_n1_0 + (d_x_0_1 - d_x_n1_0) * tb
                val YC1 = d_y_n1_0 + (d_y_0_1 - d_y_n1_0) * tb
                val XC2 = d_x_0_1 + (d_x_1_n2 - d_x_0_1) * tc
                val YC2 = d_y_0_1 + (d_y_1_n2 - d_y_0_1) * tc

                // Bx reduces to x0 + (d_x_0_1 - XC1) * smoothValue. For example, x0=0, XC1=2,
                // d_x_0_1=5 and smoothValue 0.5 give Bx=1.5. Cx works the same way, anchored at
                // x1.
                val Bx = XC1 + (d_x_0_1 - XC1) * smoothValue + x0 - XC1
                val By = YC1 + (d_y_0_1 - YC1) * smoothValue + y0 - YC1
                val Cx = XC2 + (d_x_0_1 - XC2) * smoothValue + x1 - XC2
                val Cy = YC2 + (d_y_0_1 - YC2) * smoothValue + y1 - YC2

                var p0: PointF
                var p1: PointF

                // At each open end the handle is placed on the end point itself, so the curve
                // starts and finishes exactly at the first and last points.
                if (index == 0 && !bClosedCurve) {
                    p0 = PointF(x0.toFloat(), y0.toFloat())
                } else
                    p0 = PointF(Bx.toFloat(), By.toFloat())

                if (index == bezier.size - 2 && !bClosedCurve) {
                    p1 = PointF(x1.toFloat(), y1.toFloat())
                } else
                    p1 = PointF(Cx.toFloat(), Cy.toFloat())

                paths.moveTo(x0.toFloat(), y0.toFloat())
                paths.cubicTo(p0.x, p0.y, p1.x, p1.y, x1.toFloat(), y1.toFloat())


            }
        }

        /**
         * 处理FFT数据，计算各频率分量的dB值
         * @param fft FFT数据
         * @return 各频率分量的dB值，最多465个
         */
        @JvmStatic
        fun processFFTData(fft: ByteArray): DoubleArray? {
            // Each bin takes two bytes. With an empty input, size is 0 and an empty array is
            // returned.
            var size = fft.size / 2//频率分量个数
            if (mModel == null || mModel!!.size != size) {
                mModel = DoubleArray(size)
            }
            if (weights == null) {
                weights = DoubleArray(size)
                for (i in 0 until size) {
                    // Each weight is (i/size)² · 100 − 40, rising from −40 at bin 0 toward 60. For
                    // example, size 512 and i=256 give −15.
                    weights!![i] = Math.pow((i * 1.0f / size).toDouble(), 2.0) * 100 - 40
                }
            }
            if (random == null) {
                random = Random()
            }
            var rfk: Byte
            var ifk: Byte
            var energy: Float
            var dbValue: Int
            // Bin k reads bytes 2k+2 and 2k+3, so the first byte pair is skipped. The loop stops
            // at size-2, and mModel[size-1] is never written here, so it stays 0.0 from
            // allocation.
            for (k in 0 until size - 1) {
                rfk = fft[2 * k + 2]
                ifk = fft[2 * k + 3]
                // The bytes are signed, so energy stays within 0..32768. For example, rfk=3 and
                // ifk=4 give energy 25, 10·log10 gives 13.97, truncation gives 13, and the factor
                // gives 52.0. Zero energy gives 0.
                energy = (rfk * rfk + ifk * ifk).toFloat()
                dbValue = 0
                if (energy > 0) {
                    dbValue = (10f * Math.log10(energy.toDouble()).toFloat()).toInt()
                }

                mModel!![k] = (dbValue * mDbFuzzFactor).toDouble()
            }
            // Output is capped at 465 bins; fftData is reallocated whenever the bin count changes.
            val outputSize = Math.min(465, mModel!!.size)

            if (fftData==null || fftData!!.size != outputSize){
                fftData = DoubleArray(outputSize)
            }
            // For example, a 1024-byte input gives 512 bins, of which the first 465 are copied.
            // The returned array is the shared fftData.
            for (i in 0 until outputSize)
            {
               fftData!![i] = mModel!![i]
            }
            return fftData


        }

        @JvmStatic
        fun useDrawColorToClearCanvas(use: Boolean, useClearMode: Boolean) {
            USE_DRAWCOLOR_TO_CLEAR_CANVAS = use
            USE_DRAWCOLOR_MODE_CLEAR = useClearMode
        }



        /**
         * Sets the single shared RECT and erases it. Nothing is drawn when right ≤ left or bottom
         * ≤ top.
         */
        fun clearCanvas(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
            RECT!!.set(left, top, right, bottom)
            clearCanvas(canvas, RECT)
        }

        /**
         * The width and height guard also catches inverted rectangles, whose width() or height()
         * is negative.
         */
        private fun clearCanvas(canvas: Canvas, rect: RectF?) {
            if (rect!!.width() <= 0 || rect!!.height() <= 0) return
            canvas.drawRect(rect!!, PAINT!!)
        }

    }

    /**
     * Builds 512 per-bin values. The bin frequency is i times the step, then squared, and passed
     * through a log ratio of four squared constants. This is an instance method, separate from the
     * companion state.
     */
    private fun createFrequencyWeights(): DoubleArray {
        val count = 512
        val frequencies = DoubleArray(count)
        for (i in 0 until count) {
            // 22050Hz / 1024
            frequencies[i] = i * 21.533203125
        }
        for (i in 0 until count) {
            // From here on, frequencies holds f², so the numerators become c1 · f⁴.
            frequencies[i] = frequencies[i] * frequencies[i]
        }
        val c1 = 12194.217.pow(2.0)
        val c2 = 20.598997.pow(2.0)
        val c3 = 107.65265.pow(2.0	)
        val c4 = 737.86223.pow(2.0)

        val numerators = DoubleArray(count)
        for (i in 0 until count) {
            numerators[i] = c1 * frequencies[i] * frequencies[i]
        }

        val denominators = DoubleArray(count)
        for (i in 0 until count) {
            denominators[i] = (frequencies[i] + c2) *
                    Math.sqrt((frequencies[i] + c3) * (frequencies[i] + c4) * (frequencies[i] + c1))
        }

        val weights = DoubleArray(count)
        for (i in 0 until count) {
            // At bin 0, f is 0, so the ratio is 0 and log10 gives negative infinity.
            weights[i] = 4 * Math.log10(1.2589 * numerators[i] / denominators[i])
        }

        return weights
    }
}
