// Stand-in for the Flutter engine (io.flutter, outside code): the view that shows an engine's UI; here a plain FrameLayout that only tracks
// which engine it is attached to (nothing is drawn, no Dart runs).
package io.flutter.embedding.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private final RenderMode renderMode;
    private final TransparencyMode transparencyMode;
    private FlutterEngine flutterEngine;

    public FlutterView(Context context) {
        this(context, RenderMode.surface, TransparencyMode.opaque);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.renderMode = RenderMode.surface;
        this.transparencyMode = TransparencyMode.opaque;
    }

    public FlutterView(Context context, RenderMode renderMode, TransparencyMode transparencyMode) {
        super(context);
        this.renderMode = renderMode;
        this.transparencyMode = transparencyMode;
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    public TransparencyMode getTransparencyMode() {
        return transparencyMode;
    }

    /** Attaching to another engine first detaches from the current one. */
    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        if (this.flutterEngine == flutterEngine) {
            return;
        }
        detachFromFlutterEngine();
        this.flutterEngine = flutterEngine;
    }

    public void detachFromFlutterEngine() {
        flutterEngine = null;
    }

    public boolean isAttachedToFlutterEngine() {
        return flutterEngine != null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }
}
