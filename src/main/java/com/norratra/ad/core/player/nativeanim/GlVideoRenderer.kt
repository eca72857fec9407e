package com.norratra.ad.core.player.nativeanim

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.view.Surface
import com.norratra.ad.log2.CoreLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws a transparent video: each decoded frame holds the colour picture in one half and its
 * alpha mask (grey levels) in the other half. With isRightSideAlpha the mask is the right half.
 * The decoder writes into a SurfaceTexture made here; surfaceListener receives its Surface once
 * the GL surface exists. scaleX/scaleY/translateX/translateY apply when transformEnabled is set.
 */
class GlVideoRenderer(private val isRightSideAlpha: Boolean) : GLSurfaceView.Renderer,
    SurfaceTexture.OnFrameAvailableListener {

    var surfaceListener: ((Surface?) -> Unit)? = null

    @Volatile
    var scaleX = 1f

    @Volatile
    var scaleY = 1f

    @Volatile
    var translateX = 0f

    @Volatile
    var translateY = 0f

    @Volatile
    var transformEnabled = false

    private var program = 0
    private var textureId = 0
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null

    @Volatile
    private var frameAvailable = false
    private val texMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    private val vertices: FloatBuffer = floatBuffer(
        floatArrayOf(
            // x, y, u, v
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f
        )
    )

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = buildProgram(VERTEX_SHADER, fragmentShader())
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        val texture = SurfaceTexture(textureId)
        texture.setOnFrameAvailableListener(this)
        surfaceTexture = texture
        val videoSurface = Surface(texture)
        surface = videoSurface
        Matrix.setIdentityM(texMatrix, 0)
        surfaceListener?.invoke(videoSurface)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        val texture = surfaceTexture ?: return
        if (frameAvailable) {
            frameAvailable = false
            texture.updateTexImage()
            texture.getTransformMatrix(texMatrix)
        }
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glUseProgram(program)

        Matrix.setIdentityM(mvpMatrix, 0)
        if (transformEnabled) {
            Matrix.translateM(mvpMatrix, 0, translateX, translateY, 0f)
            Matrix.scaleM(mvpMatrix, 0, scaleX, scaleY, 1f)
        }
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvpMatrix, 0)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0)

        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aCoord")
        vertices.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(position)
        vertices.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(coord)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        frameAvailable = true
    }

    /**
     * Frees the GL objects and the video surface; must run on the GL thread.
     */
    fun release() {
        try {
            if (program != 0) {
                GLES20.glDeleteProgram(program)
                program = 0
            }
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
                textureId = 0
            }
        } catch (t: Throwable) {
            CoreLog.errorWithThrowable(TAG, "release gl error", t)
        }
        surface?.release()
        surface = null
        surfaceTexture?.setOnFrameAvailableListener(null)
        surfaceTexture?.release()
        surfaceTexture = null
    }

    private fun fragmentShader(): String {
        // Colour comes from one half of the frame and alpha from the same point of the other.
        val colorOffset = if (isRightSideAlpha) "0.0" else "0.5"
        val alphaOffset = if (isRightSideAlpha) "0.5" else "0.0"
        return """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                vec2 colorCoord = vec2(vCoord.x * 0.5 + $colorOffset, vCoord.y);
                vec2 alphaCoord = vec2(vCoord.x * 0.5 + $alphaOffset, vCoord.y);
                vec3 color = texture2D(sTexture, colorCoord).rgb;
                float alpha = texture2D(sTexture, alphaCoord).r;
                gl_FragColor = vec4(color * alpha, alpha);
            }
        """.trimIndent()
    }

    private fun buildProgram(vertexSource: String, fragmentSource: String): Int {
        val vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource)
        val fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        val id = GLES20.glCreateProgram()
        GLES20.glAttachShader(id, vertex)
        GLES20.glAttachShader(id, fragment)
        GLES20.glLinkProgram(id)
        val status = IntArray(1)
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) {
            CoreLog.error(TAG, "link error: " + GLES20.glGetProgramInfoLog(id))
        }
        GLES20.glDeleteShader(vertex)
        GLES20.glDeleteShader(fragment)
        return id
    }

    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            CoreLog.error(TAG, "compile error: " + GLES20.glGetShaderInfoLog(shader))
        }
        return shader
    }

    companion object {
        private const val TAG = "GlVideoRenderer"

        private val VERTEX_SHADER = """
            attribute vec4 aPosition;
            attribute vec4 aCoord;
            uniform mat4 uMvp;
            uniform mat4 uTex;
            varying vec2 vCoord;
            void main() {
                gl_Position = uMvp * aPosition;
                vCoord = (uTex * aCoord).xy;
            }
        """.trimIndent()

        private fun floatBuffer(values: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(values)
                position(0)
            }
    }
}
