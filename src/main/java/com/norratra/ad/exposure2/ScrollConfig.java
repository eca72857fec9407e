/*
 * Serializable settings holder with a 1000 timeout, a constant 0.5 ratio returned by getRatio, and
 * an enabled flag that starts false.
 */
package com.norratra.ad.exposure2;

import java.io.Serializable;

public final class ScrollConfig implements Serializable {
    public int timeoutMs = 1000;
    public final float ratio = 0.5f;
    public boolean enabled = false;

    public final float getRatio() {
        return ratio;
    }
}
