/*
 * Maps an item's host to a view type code: 1 for the in-app host, 2 for the out-of-app host, 0 for
 * none or another host.
 */
package com.lordaren.push.banner;

import com.lordaren.push.push.handler.notification.simulation.FloatingViewData;

public class FloatingViewTypes {
    public static int getViewType(FloatingViewData data) {
        FloatingViewHost floatingViewHost = data.host;
        if (floatingViewHost instanceof InnerFloatingView) {
            return 1;
        }
        return floatingViewHost instanceof OuterFloatingView ? 2 : 0;
    }
}
