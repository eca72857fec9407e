package cn.zenrevik.base.utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tests only: stands in for the native "kpk" library (not to be had), which KpkUtil loads in its static
 * initializer. The song-URL request goes out as built, without the library's own step.
 */
@Implements(KpkUtil.class)
public class ShadowKpkUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static String kpk(String json) {
        return json;
    }
}
