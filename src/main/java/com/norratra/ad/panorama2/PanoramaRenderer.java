/*
 * Renders a bitmap on a textured sphere with OpenGL ES 2.0, viewed from inside: the camera sits 2
 * units from the centre and the radius is 4. onSurfaceCreated builds the shader program and binds
 * the sphere mesh to the shared ImageDisplayOptions; the mesh is cached in the ImageLoader
 * singleton. onSurfaceChanged sets the viewport and aspect. onDrawFrame uploads a new bitmap when
 * the params set imageChanged, then combines projection and rotation into one matrix and draws.
 * The params object and its scene are shared with other code, which sets the image flag and the
 * view angles that each frame reads.
 */
package com.norratra.ad.panorama2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.imagecache.ImageLoader;
import com.norratra.ad.imagecache.ShaderUtil;
import com.norratra.ad.imagecache.TextureUtil;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.panorama.HideImageTask;
import com.norratra.ad.panorama.PanoramaImageParams;
import com.norratra.ad.panorama.PanoramaMarker;
import com.norratra.ad.tmead.nativead.template.panorama.PanoramaLayout;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class PanoramaRenderer implements GLSurfaceView.Renderer {

    /**
     * Linked program id set in onSurfaceCreated, or 0 when creating or linking failed.
     */
    public int program;
    /**
     * Texture that holds the current image, or 0 when there is none or the upload failed; reset
     * for each new surface.
     */
    public int textureId;
    public final ImageDisplayOptions scene;
    public final PanoramaMarker host;

    public final PanoramaImageParams model;

    public Drawable drawable;
    /**
     * scene is taken from the params here, so the renderer and the params share one
     * ImageDisplayOptions.
     */
    public PanoramaRenderer(PanoramaImageParams imageParams, PanoramaMarker host) {
        this.model = imageParams;
        this.scene = imageParams.getController();
        this.host = host;
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onDrawFrame(GL10 gl10) {
        GLES20.glClear(16384);
        PanoramaImageParams imageParams = this.model;
        if (imageParams != null && imageParams.imageChanged) {
            // The flag is cleared before the upload, so a failed upload is not retried until the
            // image is set again or a new surface sets the flag.
            imageParams.imageChanged = false;
            this.drawable = imageParams.image;
            TextureUtil.releaseTexture(this.textureId);
            // Precondition: the image must be a BitmapDrawable, or this cast throws.
            Bitmap bitmap = ((BitmapDrawable) this.drawable).getBitmap();
            int[] textureIds = new int[1];
            GLES20.glGenTextures(1, textureIds, 0);
            // i stays 0 on both failure paths, so textureId becomes 0 and the frame binds no
            // image.
            int i = 0;
            if (textureIds[0] == 0) {
                CoreLog.error("Panorama_TextureUtil", "glGenTextures: fail 0 ");
            } else if (bitmap == null || bitmap.isRecycled()) {
                // A null or recycled bitmap cannot be uploaded, so the texture name just generated
                // is deleted at once.
                CoreLog.error("Panorama_TextureUtil", "loadTexture: bitmap  == null || isRecycled");
                GLES20.glDeleteTextures(1, textureIds, 0);
            } else {
                // Sets the two filter parameters, uploads the bitmap as level 0 and builds its
                // mipmaps, then unbinds so later texture calls do not touch this one.
                GLES20.glBindTexture(3553, textureIds[0]);
                GLES20.glTexParameteri(3553, 10241, 9728);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                GLES20.glGenerateMipmap(3553);
                GLES20.glBindTexture(3553, 0);
                i = textureIds[0];
            }
            this.textureId = i;
            // The host is notified after every new image, even when the upload failed. It must be
            // a PanoramaLayout or the cast throws, and the task is handed to ExecutorUtils instead
            // of running on the GL thread.
            PanoramaMarker panoramaMarker = this.host;
            if (panoramaMarker != null) {
                PanoramaLayout panoramaLayout = (PanoramaLayout) panoramaMarker;
                HideImageTask runnable = new HideImageTask(panoramaLayout);
                ExecutorUtils.postInternal(runnable, true);
            }
        }
        ImageDisplayOptions imageDisplayOptions = this.scene;
        if (imageDisplayOptions != null) {
            // The scene's textureId follows this renderer's on every frame, so a failed upload
            // shows as texture 0.
            imageDisplayOptions.textureId = this.textureId;
            // updateMatrix applies pitch and yaw to the identity model matrix that the previous
            // frame left behind.
            imageDisplayOptions.updateMatrix();
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, imageDisplayOptions.textureId);
            int mvpHandle = imageDisplayOptions.mvpHandle;
            // A fresh array holds projection times model, so each vertex is rotated first, then
            // moved back and projected.
            float[] mvpMatrix = new float[16];
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, imageDisplayOptions.projectionMatrix, 0, imageDisplayOptions.mvpMatrix, 0);

            // Resetting the model matrix after use stops rotations from piling up: the next frame
            // rotates from identity again, so pitch and yaw act as absolute angles.
            Matrix.setIdentityM(imageDisplayOptions.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);

            // Draws every vertex of the sphere mesh from the attribute arrays bound in
            // onSurfaceCreated; while vertexCount is 0 nothing is drawn.
            GLES20.glDrawArrays(4, 0, imageDisplayOptions.vertexCount);
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onSurfaceChanged(GL10 gl10, int i, int i2) {
        GLES20.glViewport(0, 0, i, i2);
        // Aspect is width over height, so 1080 by 1920 gives 0.5625.
        float f = (float) i / i2;
        ImageDisplayOptions imageDisplayOptions = this.scene;
        if (imageDisplayOptions != null) {
            imageDisplayOptions.aspect = f;
            // In mode 1, zoom is forced back to 0.41426522 on every size change. The touch
            // controller starts from the same value in that mode.
            if (imageDisplayOptions.mode == 1) {
                imageDisplayOptions.zoom = 0.41426522f;
            }
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        float[] sphereVertexData;
        sphereVertexData = null;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // A new surface has a new GL context, so the current image is uploaded again.
        this.textureId = 0;
        if (this.model != null && this.model.image != null) {
            this.model.imageChanged = true;
        }
        // The vertex shader multiplies each position by uProjectMatrix and passes the texture
        // coordinate through; the fragment shader samples uTexture at that coordinate.
        int vertexShader = ShaderUtil.compileShader(35633, "attribute vec4 aPosition;\nuniform mat4 uProjectMatrix;\nattribute vec2 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main(){\n\tgl_Position = uProjectMatrix * aPosition;\n    vTextureCoord = aTextureCoord;\n}");
        int fragmentShader = ShaderUtil.compileShader(35632, "precision mediump float;\nuniform sampler2D uTexture;\nvarying vec2 vTextureCoord;\nvoid main(){\n\tgl_FragColor = texture2D(uTexture, vTextureCoord);\n}");
        // On any failure programId ends as 0, and glUseProgram(0) below leaves no program in use.
        int programId = GLES20.glCreateProgram();
        if (programId == 0) {
            CoreLog.error("Panorama_ShaderUtil", "glCreateProgram: fail");
            programId = 0;
        } else {
            GLES20.glAttachShader(programId, vertexShader);
            GLES20.glAttachShader(programId, fragmentShader);
            GLES20.glLinkProgram(programId);
            int[] linkStatus = new int[1];
            // A link status of 0 means failure, so the program is deleted and 0 is stored instead.
            GLES20.glGetProgramiv(programId, 35714, linkStatus, 0);
            CoreLog.error("Panorama_ShaderUtil", "glGetShaderiv: " + GLES20.glGetShaderInfoLog(programId));
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(programId);
                CoreLog.error("Panorama_ShaderUtil", "glGetProgramiv: fail 0 ");
                programId = 0;
            }
        }
        this.program = programId;
        GLES20.glUseProgram(programId);
        ImageDisplayOptions imageDisplayOptions = this.scene;
        if (imageDisplayOptions != null) {
            int i = this.program;
            // Yaw is reset to 90 degrees on each new surface, so the view starts facing the same
            // way every time.
            imageDisplayOptions.yaw = 90.0f;
            // The mesh buffers are built once per scene. A later surface reuses them and only
            // rebinds the attribute pointers below, which a new context needs.
            if (imageDisplayOptions.vertexBuffer == null || imageDisplayOptions.textureBuffer == null) {
                // Creates the ImageLoader singleton lazily with double-checked locking, so one
                // cached sphere mesh serves every renderer.
                if (ImageLoader.instance == null) {
                    synchronized (ImageLoader.class) {
                        if (ImageLoader.instance == null) {
                            ImageLoader.instance = new ImageLoader();
                        }
                    }
                }
                ImageLoader imageLoader = ImageLoader.instance;
                float[] sphereTexCoordData = null;
                if (imageLoader.sphereList == null) {
                    imageLoader.sphereList = new ArrayList<>();
                }
                CoreLog.info("Panorama_PanoramaUtil", "sphereList size = " + imageLoader.sphereList.size());
                // The cached mesh is rebuilt unless the list holds exactly two non-empty arrays,
                // vertices first and texture coordinates second; any other content is cleared
                // first.
                if (imageLoader.sphereList.size() != 2 || imageLoader.sphereList.get(0) == null || imageLoader.sphereList.get(0).length <= 0 || imageLoader.sphereList.get(1) == null || imageLoader.sphereList.get(1).length <= 0) {
                    imageLoader.sphereList.clear();
                    float f = 72.0f;
                    // d is the column step of the longitude angle, and half of d is the row step
                    // of the polar angle, so 72 rows cover half the angle range that 72 columns
                    // do; f2 = 1/72 is the texture step.
                    double d = 6.283185307179586d / f;
                    float f2 = 1.0f / f;
                    ArrayList vertexList = new ArrayList();
                    ArrayList texCoordList = new ArrayList();
                    int i2 = 0;
                    // 按 72x72 的经纬网格生成半径为 4 的球面三角形及纹理坐标
                    while (i2 < 72) {
                        int i3 = 0;
                        while (i3 < 72) {
                            double d2 = (double) i2;
                            // For row angle a and column angle b, x is sin(a)·cos(b), z is
                            // sin(a)·sin(b) and y is cos(a), each scaled by 4, so y runs from pole
                            // to pole.
                            double d3 = (d2 * d) / 2.0d;
                            double d4 = (double) i3;
                            double d5 = d4 * d;
                            float fSin = ((float) (Math.cos(d5) * Math.sin(d3))) * 4.0f;
                            float fSin2 = ((float) (Math.sin(d5) * Math.sin(d3))) * 4.0f;
                            float fCos = 4.0f * ((float) Math.cos(d3));
                            double d6 = (double) (i2 + 1);
                            double d7 = (d6 * d) / 2.0d;
                            float fSin3 = ((float) (Math.cos(d5) * Math.sin(d7))) * 4.0f;
                            float fSin4 = ((float) (Math.sin(d7) * Math.sin(d5))) * 4.0f;
                            float fCos2 = ((float) Math.cos(d7)) * 4.0f;
                            // i3 is incremented here so that d8 and d9 give the next column;
                            // moving this step would put the right-hand corners on top of the left
                            // ones.
                            i3++;
                            double d8 = (double) i3;
                            double d9 = d8 * d;
                            float fSin5 = ((float) (Math.cos(d9) * Math.sin(d7))) * 4.0f;
                            float fSin6 = ((float) (Math.sin(d7) * Math.sin(d9))) * 4.0f;
                            float fCos3 = ((float) Math.cos(d7)) * 4.0f;
                            float fSin7 = ((float) (Math.cos(d9) * Math.sin(d3))) * 4.0f;
                            float fSin8 = ((float) (Math.sin(d3) * Math.sin(d9))) * 4.0f;
                            float fCos4 = ((float) Math.cos(d3)) * 4.0f;
                            // Each cell adds two triangles as x, y, z triples, 18 floats in all:
                            // top-left, bottom-left, bottom-right, then bottom-right, top-right,
                            // top-left, with row i2 as the top edge.
                            vertexList.add(Float.valueOf(fSin));
                            vertexList.add(Float.valueOf(fCos));
                            vertexList.add(Float.valueOf(fSin2));
                            vertexList.add(Float.valueOf(fSin3));
                            vertexList.add(Float.valueOf(fCos2));
                            vertexList.add(Float.valueOf(fSin4));
                            vertexList.add(Float.valueOf(fSin5));
                            vertexList.add(Float.valueOf(fCos3));
                            vertexList.add(Float.valueOf(fSin6));
                            vertexList.add(Float.valueOf(fSin5));
                            vertexList.add(Float.valueOf(fCos3));
                            vertexList.add(Float.valueOf(fSin6));
                            vertexList.add(Float.valueOf(fSin7));
                            vertexList.add(Float.valueOf(fCos4));
                            vertexList.add(Float.valueOf(fSin8));
                            vertexList.add(Float.valueOf(fSin));
                            vertexList.add(Float.valueOf(fCos));
                            vertexList.add(Float.valueOf(fSin2));
                            // Texture u comes from the column and v from the row, in the same
                            // six-corner order as above; cell (0, 0) uses u and v values of 0 or
                            // 1/72.
                            float f3 = (float) (d2 * f2);
                            float f4 = (float) (d4 * f2);
                            float f5 = (float) (d6 * f2);
                            float f6 = (float) (d8 * f2);
                            texCoordList.add(Float.valueOf(f4));
                            texCoordList.add(Float.valueOf(f3));
                            texCoordList.add(Float.valueOf(f4));
                            texCoordList.add(Float.valueOf(f5));
                            texCoordList.add(Float.valueOf(f6));
                            texCoordList.add(Float.valueOf(f5));
                            texCoordList.add(Float.valueOf(f6));
                            texCoordList.add(Float.valueOf(f5));
                            texCoordList.add(Float.valueOf(f6));
                            texCoordList.add(Float.valueOf(f3));
                            texCoordList.add(Float.valueOf(f4));
                            texCoordList.add(Float.valueOf(f3));
                        }
                        i2++;
                    }
                    // 72 × 72 cells × 6 corners gives 31104 vertices, 93312 vertex floats and
                    // 62208 texture floats.
                    int size = vertexList.size() / 3;
                    float[] vertices = new float[size * 3];
                    for (int i4 = 0; i4 < size * 3; i4++) {
                        vertices[i4] = ((Float) vertexList.get(i4)).floatValue();
                    }
                    imageLoader.sphereList.add(vertices);
                    float[] texCoords = new float[size * 2];
                    for (int i5 = 0; i5 < size * 2; i5++) {
                        texCoords[i5] = ((Float) texCoordList.get(i5)).floatValue();
                    }
                    imageLoader.sphereList.add(texCoords);
                }
                ArrayList<float[]> sphere = imageLoader.sphereList;
                if (sphere != null && sphere.size() == 2) {
                    if (sphere.get(0) != null) {
                        sphereVertexData = sphere.get(0);
                    }
                    if (sphereVertexData != null) {
                        // vertexCount is the float count divided by 3, which is 31104 for the mesh
                        // built above.
                        imageDisplayOptions.vertexCount = sphereVertexData.length / 3;
                        // GL reads attribute data from direct buffers in native byte order, at 4
                        // bytes per float. position(0) rewinds the buffer, because put leaves the
                        // position at its end.
                        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(sphereVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                        imageDisplayOptions.vertexBuffer = vertexBuffer;
                        vertexBuffer.put(sphereVertexData);
                        imageDisplayOptions.vertexBuffer.position(0);
                    }
                    if (sphere.get(1) != null) {
                        sphereTexCoordData = sphere.get(1);
                    }
                    if (sphereTexCoordData != null) {
                        FloatBuffer textureBuffer = ByteBuffer.allocateDirect(sphereTexCoordData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                        imageDisplayOptions.textureBuffer = textureBuffer;
                        textureBuffer.put(sphereTexCoordData);
                        imageDisplayOptions.textureBuffer.position(0);
                    }
                }
            }
            // Handles are looked up in the program just made current, after the mesh exists.
            imageDisplayOptions.positionHandle = GLES20.glGetAttribLocation(i, "aPosition");
            imageDisplayOptions.mvpHandle = GLES20.glGetUniformLocation(i, "uProjectMatrix");
            imageDisplayOptions.texCoordHandle = GLES20.glGetAttribLocation(i, "aTextureCoord");
            FloatBuffer floatBuffer = imageDisplayOptions.vertexBuffer;
            if (floatBuffer != null) {
                floatBuffer.position(0);
                // 3 floats per position and 2 per texture coordinate, tightly packed with stride
                // 0; each buffer is rewound first so GL reads from its start.
                GLES20.glVertexAttribPointer(imageDisplayOptions.positionHandle, 3, 5126, false, 0, imageDisplayOptions.vertexBuffer);
                GLES20.glEnableVertexAttribArray(imageDisplayOptions.positionHandle);
            }
            FloatBuffer floatBuffer2 = imageDisplayOptions.textureBuffer;
            if (floatBuffer2 != null) {
                floatBuffer2.position(0);
                GLES20.glVertexAttribPointer(imageDisplayOptions.texCoordHandle, 2, 5126, false, 0, imageDisplayOptions.textureBuffer);
                GLES20.glEnableVertexAttribArray(imageDisplayOptions.texCoordHandle);
            }
            // Both matrices start as identity. onDrawFrame rebuilds the projection whenever zoom
            // is non-zero and resets the model matrix after every frame.
            Matrix.setIdentityM(imageDisplayOptions.mvpMatrix, 0);
            Matrix.setIdentityM(imageDisplayOptions.projectionMatrix, 0);
        }
    }
}
