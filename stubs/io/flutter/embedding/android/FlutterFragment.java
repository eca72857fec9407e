// Stand-in for the Flutter engine (io.flutter, outside code): an androidx Fragment that shows one engine's UI, like FlutterActivity: in
// onAttach it takes the engine cached under the "cached_engine_id" argument (IllegalStateException if none is
// cached), else provideFlutterEngine, else a new engine, attaches it to the host Activity and calls
// configureFlutterEngine; onCreateView returns a plain FlutterView.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragment extends Fragment implements FlutterActivityAndFragmentDelegate.Host {
    static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";
    static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";
    static final String ARG_FLUTTERVIEW_TRANSPARENCY_MODE = "flutterview_transparency_mode";
    static final String ARG_INITIAL_ROUTE = "initial_route";
    static final String ARG_DART_ENTRYPOINT = "dart_entrypoint";

    private FlutterActivityAndFragmentDelegate delegate;

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(FlutterFragment.class, engineId);
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private final String engineId;
        private boolean destroyEngineWithFragment = false;
        private RenderMode renderMode = RenderMode.surface;
        private TransparencyMode transparencyMode = TransparencyMode.transparent;

        public CachedEngineFragmentBuilder(Class<? extends FlutterFragment> subclass, String engineId) {
            this.fragmentClass = subclass;
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder destroyEngineWithFragment(boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public CachedEngineFragmentBuilder transparencyMode(TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_CACHED_ENGINE_ID, engineId);
                args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
                args.putString(ARG_FLUTTERVIEW_RENDER_MODE, renderMode.name());
                args.putString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, transparencyMode.name());
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }

    private Bundle args() {
        Bundle args = getArguments();
        return args != null ? args : Bundle.EMPTY;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.onCreateView(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (delegate != null) {
            delegate.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (delegate != null) {
            delegate.onDetach();
            delegate = null;
        }
    }

    public void onNewIntent(Intent intent) {
        if (delegate != null) {
            delegate.onNewIntent(intent);
        }
    }

    public void onBackPressed() {
        if (delegate != null) {
            delegate.onBackPressed();
        }
    }

    /** Called when another host takes the engine: this Fragment drops its view and its hold on the engine. */
    @Override
    public void detachFromFlutterEngine() {
        if (delegate != null) {
            delegate.onDestroyView();
            delegate.onDetach();
            delegate = null;
        }
    }

    public FlutterEngine getFlutterEngine() {
        return delegate == null ? null : delegate.flutterEngine;
    }

    @Override
    public String getCachedEngineId() {
        return args().getString(ARG_CACHED_ENGINE_ID, null);
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        Activity activity = getActivity();
        if (activity instanceof FlutterActivityAndFragmentDelegate.Host && activity != null) {
            return ((FlutterActivityAndFragmentDelegate.Host) activity).provideFlutterEngine(context);
        }
        return null;
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Activity activity = getActivity();
        if (activity instanceof FlutterActivityAndFragmentDelegate.Host) {
            ((FlutterActivityAndFragmentDelegate.Host) activity).configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
        Activity activity = getActivity();
        if (activity instanceof FlutterActivityAndFragmentDelegate.Host) {
            ((FlutterActivityAndFragmentDelegate.Host) activity).cleanUpFlutterEngine(flutterEngine);
        }
    }

    /** A cached engine outlives the Fragment unless the arguments ask otherwise; an own engine does not. */
    @Override
    public boolean shouldDestroyEngineWithHost() {
        boolean engineFromOutside = getCachedEngineId() != null || (delegate != null && delegate.isFlutterEngineFromHost);
        return args().getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, !engineFromOutside);
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    @Override
    public RenderMode getRenderMode() {
        return RenderMode.valueOf(args().getString(ARG_FLUTTERVIEW_RENDER_MODE, RenderMode.surface.name()));
    }

    @Override
    public TransparencyMode getTransparencyMode() {
        return TransparencyMode.valueOf(args().getString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, TransparencyMode.transparent.name()));
    }

    @Override
    public String getInitialRoute() {
        return args().getString(ARG_INITIAL_ROUTE);
    }

    @Override
    public String getDartEntrypointFunctionName() {
        return args().getString(ARG_DART_ENTRYPOINT, "main");
    }
}
