// Stand-in for the Meicam video SDK (com.meicam.sdk, outside code, not on a registry): the base types the first-commit NvsTimelineCaption needs; nothing is rendered.
package com.meicam.sdk;

public class NvsColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public NvsColor() {
    }

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
