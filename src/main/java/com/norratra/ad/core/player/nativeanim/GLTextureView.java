package com.norratra.ad.core.player.nativeanim;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.norratra.ad.log2.CoreLog;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES on a thread of its own, the way GLSurfaceView does for
 * a SurfaceView. The GL thread starts once the view's SurfaceTexture is available and ends when
 * it is destroyed or the view leaves the window. Work queued for the GL thread goes into its
 * informRunnable list under glThreadManager, which the thread waits on.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "GLTextureView";

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * Lock shared by all GL threads: queues and flags are changed under it and notifyAll wakes the
     * threads.
     */
    public static final Object glThreadManager = new Object();

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }

    /**
     * Picks a config with the given bits for each of red, green, blue and alpha and the given depth
     * bits, usable for OpenGL ES 2 window surfaces.
     */
    public static class ConfigChooser implements EGLConfigChooser {
        private static final int EGL_OPENGL_ES2_BIT = 4;
        public final int colorBits;
        public final int depthBits;

        public ConfigChooser(int colorBits, int depthBits) {
            this.colorBits = colorBits;
            this.depthBits = depthBits;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] attribs = {
                    EGL10.EGL_RED_SIZE, colorBits,
                    EGL10.EGL_GREEN_SIZE, colorBits,
                    EGL10.EGL_BLUE_SIZE, colorBits,
                    EGL10.EGL_ALPHA_SIZE, colorBits,
                    EGL10.EGL_DEPTH_SIZE, depthBits,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };
            int[] count = new int[1];
            if (!egl.eglChooseConfig(display, attribs, null, 0, count) || count[0] <= 0) {
                throw new IllegalStateException("no EGL config for " + colorBits + "/" + depthBits);
            }
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglChooseConfig(display, attribs, configs, count[0], count);
            return configs[0];
        }
    }

    public GLThread glThread;
    private Renderer renderer;
    private EGLConfigChooser configChooser;
    private int eglContextClientVersion = 2;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private boolean preserveEGLContextOnPause;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        eglContextClientVersion = version;
    }

    public void setEGLConfigChooser(EGLConfigChooser chooser) {
        configChooser = chooser;
    }

    /**
     * May be set once; the GL thread starts with it when the SurfaceTexture is available.
     */
    public void setRenderer(Renderer renderer) {
        if (this.renderer != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        if (configChooser == null) {
            configChooser = new ConfigChooser(8, 16);
        }
        this.renderer = renderer;
        SurfaceTexture texture = getSurfaceTexture();
        if (texture != null && glThread == null) {
            startGLThread(texture, getWidth(), getHeight());
        }
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        synchronized (glThreadManager) {
            if (glThread != null) {
                glThread.renderMode = mode;
            }
            glThreadManager.notifyAll();
        }
    }

    public boolean getPreserveEGLContextOnPause() {
        return preserveEGLContextOnPause;
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        preserveEGLContextOnPause = preserve;
    }

    public void requestRender() {
        synchronized (glThreadManager) {
            if (glThread != null) {
                glThread.renderRequested = true;
            }
            glThreadManager.notifyAll();
        }
    }

    /**
     * Runs the task on the GL thread; dropped when no GL thread is running.
     */
    public void queueEvent(Runnable r) {
        synchronized (glThreadManager) {
            if (glThread == null) {
                CoreLog.warn(TAG, "queueEvent, no GL thread");
                return;
            }
            glThread.informRunnable.add(r);
            glThreadManager.notifyAll();
        }
    }

    private void startGLThread(SurfaceTexture texture, int width, int height) {
        if (renderer == null) {
            return;
        }
        GLThread thread = new GLThread(texture, renderer, configChooser, eglContextClientVersion);
        thread.renderMode = renderMode;
        thread.width = width;
        thread.height = height;
        glThread = thread;
        thread.start();
    }

    private void stopGLThread() {
        GLThread thread = glThread;
        if (thread == null) {
            return;
        }
        synchronized (glThreadManager) {
            thread.exit = true;
            glThreadManager.notifyAll();
        }
        glThread = null;
        if (thread != Thread.currentThread()) {
            try {
                thread.join(1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopGLThread();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (glThread == null) {
            startGLThread(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (glThreadManager) {
            if (glThread != null) {
                glThread.width = width;
                glThread.height = height;
                glThread.sizeChanged = true;
            }
            glThreadManager.notifyAll();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopGLThread();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Owns the EGL display, context and window surface; runs queued tasks and draws frames.
     */
    public static final class GLThread extends Thread {
        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        public final ArrayList<Runnable> informRunnable = new ArrayList<>();
        public final SurfaceTexture surfaceTexture;
        public final Renderer renderer;
        public final EGLConfigChooser chooser;
        public final int clientVersion;
        public volatile int renderMode;
        public boolean renderRequested = true;
        public boolean sizeChanged = true;
        public boolean exit;
        public int width;
        public int height;

        private EGL10 egl;
        private EGLDisplay display;
        private EGLContext context;
        private EGLSurface surface;

        GLThread(SurfaceTexture surfaceTexture, Renderer renderer, EGLConfigChooser chooser, int clientVersion) {
            super("GLTextureView-GLThread");
            this.surfaceTexture = surfaceTexture;
            this.renderer = renderer;
            this.chooser = chooser;
            this.clientVersion = clientVersion;
        }

        @Override
        public void run() {
            try {
                GL10 gl = initEgl();
                renderer.onSurfaceCreated(gl, currentConfig);
                while (true) {
                    Runnable task = null;
                    boolean draw;
                    boolean resized = false;
                    int w;
                    int h;
                    synchronized (glThreadManager) {
                        while (!exit && informRunnable.isEmpty()
                                && renderMode != RENDERMODE_CONTINUOUSLY && !renderRequested && !sizeChanged) {
                            glThreadManager.wait();
                        }
                        if (exit) {
                            // Tasks queued before the exit (such as a renderer release) still run.
                            runQueued();
                            break;
                        }
                        if (!informRunnable.isEmpty()) {
                            task = informRunnable.remove(0);
                        }
                        if (sizeChanged) {
                            resized = true;
                            sizeChanged = false;
                        }
                        draw = renderMode == RENDERMODE_CONTINUOUSLY || renderRequested;
                        renderRequested = false;
                        w = width;
                        h = height;
                    }
                    if (task != null) {
                        task.run();
                        continue;
                    }
                    if (resized) {
                        renderer.onSurfaceChanged(gl, w, h);
                    }
                    if (draw) {
                        renderer.onDrawFrame(gl);
                        egl.eglSwapBuffers(display, surface);
                        if (renderMode == RENDERMODE_CONTINUOUSLY) {
                            // About 60 frames a second.
                            Thread.sleep(16L);
                        }
                    }
                }
            } catch (InterruptedException e) {
                CoreLog.info(TAG, "GL thread interrupted");
            } catch (Throwable t) {
                CoreLog.errorWithThrowable(TAG, "GL thread error", t);
            } finally {
                releaseEgl();
            }
        }

        private void runQueued() {
            while (!informRunnable.isEmpty()) {
                Runnable r = informRunnable.remove(0);
                try {
                    r.run();
                } catch (Throwable t) {
                    CoreLog.errorWithThrowable(TAG, "queued task error", t);
                }
            }
        }

        private EGLConfig currentConfig;

        private GL10 initEgl() {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == EGL10.EGL_NO_DISPLAY) {
                throw new IllegalStateException("eglGetDisplay failed");
            }
            if (!egl.eglInitialize(display, new int[2])) {
                throw new IllegalStateException("eglInitialize failed");
            }
            currentConfig = chooser.chooseConfig(egl, display);
            int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE};
            context = egl.eglCreateContext(display, currentConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                throw new IllegalStateException("eglCreateContext failed");
            }
            surface = egl.eglCreateWindowSurface(display, currentConfig, surfaceTexture, null);
            if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                throw new IllegalStateException("eglCreateWindowSurface failed");
            }
            if (!egl.eglMakeCurrent(display, surface, surface, context)) {
                throw new IllegalStateException("eglMakeCurrent failed");
            }
            return (GL10) context.getGL();
        }

        private void releaseEgl() {
            if (egl == null || display == null) {
                return;
            }
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, surface);
            }
            if (context != null && context != EGL10.EGL_NO_CONTEXT) {
                egl.eglDestroyContext(display, context);
            }
            egl.eglTerminate(display);
            surface = null;
            context = null;
            display = null;
        }
    }
}
