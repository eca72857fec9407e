/*
 * Declares the contract a JavaScript engine offers to the rest of the program: evaluating source,
 * injecting native objects as JS properties, calling JS functions, registering layer and component
 * classes by name, and closing. Outcomes of evaluation and function calls come back through the
 * two listener interfaces at the end rather than as return values. The engine also exposes its
 * work thread, event center and media loaders for collaborators to share.
 */
package com.tencent.ams.mosaic.jsengine;

import androidx.annotation.NonNull;

import com.tencent.ams.hippo.quickjs.android.JSContext;
import com.tencent.ams.hippo.quickjs.android.JSFunction;
import com.tencent.ams.hippo.quickjs.android.JSValue;
import com.tencent.ams.mosaic.IMosaicAppLifeCycleListener;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.MosaicEventCenter;
import com.tencent.ams.mosaic.jsengine.component.Component;

public interface JSEngine {

    void injectJSProperty(String name, Object obj);

    void evaluate(Object source, String name, JsEvaluateListener jsEvaluateListener);

    void registerLayer(String name, Class<? extends Component> clazz);

    Class<? extends Component> getLayer(String name);

    void registerComponent(String name, Class<? extends Component> clazz);

    Class<? extends Component> getComponent(String name);

    /**
     * Variants of this call are declared below for the caller's thread, with and without a lock;
     * each reports through the same listener type.
     */
    void callJsFunction(JSFunction jsFunction, Object[] args, JsFunctionCallListener onJsFunctionCallListener);

    void callJsFunctionInCurrentThread(JSFunction jsFunction, Object[] args,
            JsFunctionCallListener onJsFunctionCallListener);

    void callJsFunctionInCurrentThreadWithoutLock(JSFunction jsFunction, Object[] args, JsFunctionCallListener onJsFunctionCallListener);

    void callGlobalJsFunction(String functionName, Object[] args, JsFunctionCallListener onJsFunctionCallListener);

    void callGlobalJsFunctionInCurrentThread(String functionName, Object[] args,
            JsFunctionCallListener onJsFunctionCallListener);

    JSValue convert2JSValue(Object obj);

    JSEngineContext getEngineContext();

    boolean isClosed();

    boolean isInitialized();

    // 释放JS容器占用的内存
    void close();

    void onSwitchForeground();

    void onSwitchBackground();

    /**
     * Declared non-null, so callers may use the returned thread without a null check.
     */
    @NonNull
    JSWorkThread getWorkThread();

    void addAppLifeCycleListener(IMosaicAppLifeCycleListener onAppLifeCycleListener);

    void removeAppLifeCycleListener(IMosaicAppLifeCycleListener onAppLifeCycleListener);

    void setImageLoader(MosaicConfig.ImageLoader imageLoader);

    void setVideoLoader(MosaicConfig.VideoLoader videoLoader);

    JSContext getJSContext();

    @NonNull
    MosaicEventCenter getEventCenter();

    void runTaskOnWorkThreadDelay(@NonNull Runnable runnable, long delayMillis);

    MosaicConfig.VideoLoader getVideoLoader();

    MosaicConfig.ImageLoader getImageLoader();

    void setNativeApiProvider(NativeApiProvider nativeApiProvider);

    NativeApiProvider getNativeApiProvider();

    /**
     * Receives the name passed to evaluate, so one listener can tell several scripts apart.
     */
    interface JsEvaluateListener {
        void onSuccess(String name);

        void onFail(String name);
    }

    /**
     * Receives the function that was called; a return value is passed only on success.
     */
    interface JsFunctionCallListener {
        void onSuccess(JSFunction jsFunction, JSValue returnValue);

        void onFail(JSFunction jsFunction);
    }
}
