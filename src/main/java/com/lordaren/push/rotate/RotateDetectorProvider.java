package com.lordaren.push.rotate;

import com.lordaren.push.flipcard.FlipCardRotateDetector;

/**
 * An app-wide rotation source the host may register (e.g. its own sensor fusion). When one is
 * registered the flip card listens to it instead of reading the gyroscope itself.
 */
public final class RotateDetectorProvider {

    /** Delivers accumulated rotation (degrees) to the listeners it has. */
    public interface RotationSource {
        void addListener(FlipCardRotateDetector.RotateCallback callback);

        void removeListener(FlipCardRotateDetector.RotateCallback callback);
    }

    private static volatile RotationSource source;

    private RotateDetectorProvider() {
    }

    public static RotationSource get() {
        return source;
    }

    public static void set(RotationSource s) {
        source = s;
    }
}
