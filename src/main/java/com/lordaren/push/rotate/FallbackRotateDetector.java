package com.lordaren.push.rotate;

import android.content.Context;

import com.lordaren.push.flipcard.FlipCardController;
import com.lordaren.push.flipcard.FlipCardRotateDetector;
import com.lordaren.push.flipcard.FlipLogger;

/**
 * Rotation for the flip card from the registered RotateDetectorProvider source.
 */
public class FallbackRotateDetector implements FlipCardController {

    private final FlipCardRotateDetector.RotateCallback callback;
    private final FlipLogger logger;
    private boolean listening;

    public FallbackRotateDetector(Context context, FlipCardRotateDetector.RotateCallback callback, FlipLogger logger) {
        this.callback = callback;
        this.logger = logger;
    }

    @Override
    public void start() {
        RotateDetectorProvider.RotationSource s = RotateDetectorProvider.get();
        if (s == null || listening) {
            return;
        }
        s.addListener(callback);
        listening = true;
        if (logger != null) {
            logger.i("FallbackRotateDetector", "start");
        }
    }

    @Override
    public void stop() {
        RotateDetectorProvider.RotationSource s = RotateDetectorProvider.get();
        if (s != null && listening) {
            s.removeListener(callback);
        }
        listening = false;
    }

    @Override
    public void destroy() {
        stop();
    }
}
