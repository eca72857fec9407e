package cn.obretor.bodian;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lordaren.push.bridge.PipController;
import com.lordaren.push.entry.AppContext;

import io.flutter.embedding.android.FlutterActivity;

/** The main Flutter screen: it shows the app's cached engine. */
public class MainActivity extends FlutterActivity {
    public static MainActivity instance;
    public static PipController pipControl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        App.mApp.executeDart(true, "MainActivity");
        instance = this;
        pipControl = new PipController(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getCachedEngineId() {
        return App.ENGINE_ID;
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        return false;
    }

    /** Lets another activity (FlutterRootActivity) take the engine over. */
    public void detachFlutterEngine() {
        if (getFlutterEngine() != null) {
            getFlutterEngine().getActivityControlSurface().detachFromActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.registerActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppContext.unregisterActivity(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (pipControl != null) {
            pipControl.onUserLeaveHint();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, android.content.res.Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (pipControl != null) {
            pipControl.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            pipControl = null;
        }
    }
}
