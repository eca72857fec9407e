/*
 * Turns orbit-camera state (distance, pitch, yaw, target, zoom, pan) into a Filament camera
 * projection and look-at. rotate and zoomBy drop any call that arrives within 8 ms of the previous
 * accepted one, and they mark the controller as interacting. A main-looper Handler clears that
 * flag 500 ms after the last input. The caller applies updateProjection and applyLookAt to the
 * Camera to make the new state take effect, and fitToBounds centres the target on a box and picks
 * a distance that frames it.
 */
package com.lordaren.push.render

import android.os.Handler
import android.os.Looper

import com.google.android.filament.Camera

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class OrbitCameraController {

    /**
     * Orbit radius around target, before it is divided by zoom.
     */
    var distance: Float = 5f

    /**
     * In radians. rotate keeps it within ±1.4, so the eye never lines up with the fixed up vector
     * (0, 1, 0) used in applyLookAt.
     */
    var pitch: Float = 0.3f

    var yaw: Float = 0.5f

    var target = floatArrayOf(0f, 0f, 0f)

    /**
     * Divides both the field of view and the orbit distance. zoomBy clamps it to 0.5..3, while
     * setZoom accepts any positive value.
     */
    private var zoom: Float = 1f

    /**
     * Pan offsets are multiplied by the effective distance in applyLookAt, so they shift the view
     * by a fraction of that distance.
     */
    var panX: Float = -0.025f

    var panY: Float = -0.18f

    var interacting = false
        private set
    private var idleCounter = 0
    private var lastInputTime = 0L
    private val handler = Handler(Looper.getMainLooper())

    private val resetTask = Runnable {
        resetState()
    }

    fun cancelReset() {
        handler.removeCallbacks(resetTask)
    }

    fun updateProjection(camera: Camera, width: Int, height: Int) {
        // For example, zoom 2 gives a 17° vertical fov, and a height of 0 falls back to aspect 1.
        val fov = 34.0 / zoom
        camera.setProjection(
            fov,
            if (height > 0) width.toDouble() / height else 1.0,
            0.001,
            1000.0,
            Camera.Fov.VERTICAL
        )
    }

    fun applyLookAt(camera: Camera) {
        // Places the eye on a sphere of radius d around target. Yaw 0 and pitch 0 put it on +z,
        // and pitch raises it along y.
        val d = (distance / zoom).toDouble()
        val eyeX = d * cos(pitch.toDouble()) * sin(yaw.toDouble())
        val eyeY = d * sin(pitch.toDouble())
        val eyeZ = d * cos(pitch.toDouble()) * cos(yaw.toDouble())

        val tx = target[0].toDouble()
        val ty = target[1].toDouble()
        val tz = target[2].toDouble()

        // Pan is added to both eye and target, so it slides the view without turning it. For
        // example, d 5 and panY -0.18 lower both by 0.9.
        val eyePanX = panX * d.toFloat()
        val eyePanY = panY * d.toFloat()

        camera.lookAt(
            tx + eyeX + eyePanX, ty + eyeY + eyePanY, tz + eyeZ,
            tx + eyePanX, ty + eyePanY, tz,
            0.0, 1.0, 0.0
        )
    }

    private fun resetState() {
        interacting = false
        idleCounter = 0
    }

    fun fitToBounds(center: FloatArray, halfExtent: FloatArray) {
        target = floatArrayOf(center[0], center[1], center[2])
        val zoomPadding = 1.4f
        val fovDeg = 17.0
        val maxExtent = maxOf(halfExtent[0], halfExtent[1], halfExtent[2])
        // The fov is half of the 34° used by updateProjection, and tan(17°)≈0.306. A largest half
        // extent of 1 therefore gives ≈3.27, times 1.4 ≈4.58.
        val distance = (maxExtent / tan(Math.toRadians(fovDeg))).toFloat() * zoomPadding
        this.distance = distance
        this.pitch = 0f
        this.yaw = 0f
    }

    /**
     * resetTask is posted again on each call, so interacting stays true until 500 ms pass with no
     * further input.
     */
    fun beginInteraction() {
        interacting = true
        idleCounter = 0
        handler.removeCallbacks(resetTask)
        handler.postDelayed(resetTask, 500L)
    }

    /**
     * Returns true when the input was applied and false when it was throttled. A positive dx
     * lowers yaw; for example, dx 10 changes it by -0.2 rad.
     */
    fun rotate(dx: Float, dy: Float) = if (isInputAllowed()) {
        beginInteraction()
        val rotationSpeed = 0.02f
        yaw -= dx * rotationSpeed
        pitch = (pitch + dy * rotationSpeed).coerceIn(-1.4f, 1.4f)
        true
    } else {
        false
    }

    fun zoomBy(scaleFactor: Float) = if (isInputAllowed()) {
        beginInteraction()
        val sensitivity = 0.15f
        // Damps the gesture scale toward 1, so a factor of 1.2 becomes 1.03 and a factor of 0.8
        // becomes 0.97.
        val scale = if (scaleFactor > 1f) {
            1f + (scaleFactor - 1f) * sensitivity
        } else {
            1f - (1f - scaleFactor) * sensitivity
        }
        zoom = (zoom * scale).coerceIn(0.5f, 3.0f)
        true
    } else {
        false
    }

    private fun isInputAllowed(): Boolean {
        val now = System.currentTimeMillis()
        // Accepted inputs are at least 8 ms apart. rotate and zoomBy share lastInputTime, so a
        // zoom right after a rotate can be dropped.
        if (now - lastInputTime < 8L) return false
        lastInputTime = now
        return true
    }

    fun setZoom(value: Float) {
        // Zero or negative values are ignored because zoom is a divisor in both the projection and
        // the look-at.
        if (value <= 0) return
        zoom = value
    }

    companion object
}
