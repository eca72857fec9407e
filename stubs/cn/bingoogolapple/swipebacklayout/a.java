// Stand-in for the swipe-back layout library's helper (its obfuscated entry a.a(Application, List)), which AppManager
// calls in debug builds to enable swipe-back on activities. This build has no swipe-back; it records the call only.
package cn.bingoogolapple.swipebacklayout;

import android.app.Application;

import java.util.List;

public final class a {
    private static volatile Application application;

    private a() {
    }

    public static void a(Application app, List<Class<?>> excluded) {
        application = app;
    }

    public static boolean isInitialized() {
        return application != null;
    }
}
