// Stand-in for the Flutter engine (io.flutter, outside code): an Activity that shows one engine's UI. In onCreate it takes the engine
// cached under the intent's "cached_engine_id" (IllegalStateException if none is cached), else provideFlutterEngine,
// else a new engine; attaches the engine to itself (ActivityAware plugins get onAttachedToActivity), calls
// configureFlutterEngine and shows a plain FlutterView. onStart runs the Dart entrypoint if the engine has none.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity implements FlutterActivityAndFragmentDelegate.Host, LifecycleOwner {
    static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";
    static final String EXTRA_BACKGROUND_MODE = "background_mode";
    static final String EXTRA_INITIAL_ROUTE = "route";
    static final String EXTRA_DART_ENTRYPOINT = "dart_entrypoint";

    private FlutterActivityAndFragmentDelegate delegate;
    private final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);
    private final FlutterActivityAndFragmentDelegate ownDelegate = new FlutterActivityAndFragmentDelegate(this);

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(FlutterActivity.class, cachedEngineId);
    }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private final String cachedEngineId;
        private boolean destroyEngineWithActivity = false;

        public CachedEngineIntentBuilder(Class<? extends FlutterActivity> activityClass, String engineId) {
            this.activityClass = activityClass;
            this.cachedEngineId = engineId;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroyEngineWithActivity) {
            this.destroyEngineWithActivity = destroyEngineWithActivity;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_CACHED_ENGINE_ID, cachedEngineId)
                    .putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, destroyEngineWithActivity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        delegate = ownDelegate;
        delegate.onAttach(this);
        setContentView(delegate.onCreateView(this));
    }

    private boolean stillAttached() {
        return delegate != null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (stillAttached()) {
            delegate.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (stillAttached()) {
            delegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (stillAttached()) {
            delegate.onPause();
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stillAttached()) {
            delegate.onStop();
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stillAttached()) {
            delegate.onDestroyView();
            delegate.onDetach();
            delegate = null;
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void onBackPressed() {
        if (stillAttached()) {
            delegate.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (stillAttached()) {
            delegate.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (stillAttached()) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (stillAttached()) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (stillAttached()) {
            delegate.onUserLeaveHint();
        }
    }

    /** Called when another host takes the engine: this Activity drops its view and its hold on the engine. */
    @Override
    public void detachFromFlutterEngine() {
        Log.w("FlutterActivity", "FlutterActivity " + this + " connection to the engine "
                + getFlutterEngine() + " evicted by another attaching activity");
        if (delegate != null) {
            delegate.onDestroyView();
            delegate.onDetach();
            delegate = null;
        }
    }

    public ExclusiveAppComponent<Activity> getExclusiveAppComponent() {
        return ownDelegate;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public FlutterEngine getFlutterEngine() {
        return delegate == null ? null : delegate.flutterEngine;
    }

    @Override
    public String getCachedEngineId() {
        return getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** A cached or provided engine outlives the Activity unless the intent asks otherwise; an own engine does not. */
    @Override
    public boolean shouldDestroyEngineWithHost() {
        boolean engineFromOutside = getCachedEngineId() != null || (delegate != null && delegate.isFlutterEngineFromHost);
        return getIntent().getBooleanExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, !engineFromOutside);
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    @Override
    public RenderMode getRenderMode() {
        return getTransparencyMode() == TransparencyMode.opaque ? RenderMode.surface : RenderMode.texture;
    }

    @Override
    public TransparencyMode getTransparencyMode() {
        return "transparent".equals(getIntent().getStringExtra(EXTRA_BACKGROUND_MODE))
                ? TransparencyMode.transparent : TransparencyMode.opaque;
    }

    @Override
    public String getInitialRoute() {
        return getIntent().getStringExtra(EXTRA_INITIAL_ROUTE);
    }

    @Override
    public String getDartEntrypointFunctionName() {
        String name = getIntent().getStringExtra(EXTRA_DART_ENTRYPOINT);
        return name != null ? name : "main";
    }
}
