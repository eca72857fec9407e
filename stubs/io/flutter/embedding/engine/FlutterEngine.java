// Stand-in for the Flutter engine (io.flutter, outside code): one engine: its DartExecutor (the messenger), its plugins, the Activity
// attached to it, lifecycle messages, platform views and textures. It runs no Dart. With automaticallyRegisterPlugins
// (the default) it calls io.flutter.plugins.GeneratedPluginRegistrant.registerWith(engine) when that class exists.
package io.flutter.embedding.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import io.flutter.FlutterInjector;
import io.flutter.Log;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.systemchannels.LifecycleChannel;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.view.TextureRegistry;
import java.util.concurrent.atomic.AtomicLong;

public class FlutterEngine {
    private final DartExecutor dartExecutor;
    private final FlutterEngineConnectionRegistry pluginRegistry;
    private final LifecycleChannel lifecycleChannel;
    private final PlatformViewsController platformViewsController;
    private final TextureRegistry renderer = new Textures();
    private boolean destroyed;

    public FlutterEngine(Context context) {
        this(context, null);
    }

    public FlutterEngine(Context context, String[] dartVmArgs) {
        this(context, dartVmArgs, true);
    }

    public FlutterEngine(Context context, String[] dartVmArgs, boolean automaticallyRegisterPlugins) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FlutterLoader loader = FlutterInjector.instance().flutterLoader();
        loader.startInitialization(appContext);
        loader.ensureInitializationComplete(appContext, dartVmArgs);
        dartExecutor = new DartExecutor();
        lifecycleChannel = new LifecycleChannel(dartExecutor);
        platformViewsController = new PlatformViewsController();
        platformViewsController.attach(appContext, dartExecutor);
        pluginRegistry = new FlutterEngineConnectionRegistry(appContext, this);
        if (automaticallyRegisterPlugins) {
            registerGeneratedPlugins();
        }
    }

    private void registerGeneratedPlugins() {
        Class<?> registrant;
        try {
            registrant = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            registrant.getMethod("registerWith", FlutterEngine.class).invoke(null, this);
        } catch (ReflectiveOperationException e) {
            Log.e("FlutterEngine", "Tried to automatically register plugins with FlutterEngine (" + this
                    + ") but could not find or invoke the GeneratedPluginRegistrant.", e);
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return pluginRegistry;
    }

    public LifecycleChannel getLifecycleChannel() {
        return lifecycleChannel;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public TextureRegistry getRenderer() {
        return renderer;
    }

    /** Detaches the Activity and every plugin; the engine must not be used afterwards. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        pluginRegistry.destroy();
    }

    /** Texture ids count up from 0; the SurfaceTexture is made when first asked for. */
    private static final class Textures implements TextureRegistry {
        private final AtomicLong nextId = new AtomicLong();

        @Override
        public SurfaceTextureEntry createSurfaceTexture() {
            return new Entry(nextId.getAndIncrement(), null);
        }

        @Override
        public SurfaceTextureEntry registerSurfaceTexture(SurfaceTexture surfaceTexture) {
            return new Entry(nextId.getAndIncrement(), surfaceTexture);
        }

        private static final class Entry implements SurfaceTextureEntry {
            private final long id;
            private SurfaceTexture texture;
            private boolean released;

            Entry(long id, SurfaceTexture texture) {
                this.id = id;
                this.texture = texture;
            }

            @Override
            public synchronized SurfaceTexture surfaceTexture() {
                if (texture == null && !released) {
                    texture = new SurfaceTexture(0);
                    texture.detachFromGLContext();
                }
                return texture;
            }

            @Override
            public long id() {
                return id;
            }

            @Override
            public synchronized void release() {
                if (released) {
                    return;
                }
                released = true;
                if (texture != null) {
                    texture.release();
                    texture = null;
                }
            }
        }
    }
}
