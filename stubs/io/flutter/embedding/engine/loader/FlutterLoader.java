// Stand-in for the Flutter engine (io.flutter, outside code): finds the app's Flutter assets (under "flutter_assets" in the APK assets).
package io.flutter.embedding.engine.loader;

import android.content.Context;

public class FlutterLoader {
    private static final String ASSETS_DIR = "flutter_assets";
    private boolean initialized;

    public void startInitialization(Context applicationContext) {
        initialized = true;
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        initialized = true;
    }

    public boolean initialized() {
        return initialized;
    }

    public String findAppBundlePath() {
        return ASSETS_DIR;
    }

    /** The AssetManager path of a Flutter asset, e.g. "images/a.png" gives "flutter_assets/images/a.png". */
    public String getLookupKeyForAsset(String asset) {
        return ASSETS_DIR + "/" + asset;
    }

    /** An asset of a Dart package: "flutter_assets/packages/<package>/<asset>". */
    public String getLookupKeyForAsset(String asset, String packageName) {
        return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
    }
}
