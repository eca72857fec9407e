package com.tencent.ams.mosaic.jsengine.component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The component classes by node name, so a page's nodes can be turned into native components.
 */
public class ComponentFactory {
    private static final Map<String, Class<? extends Component>> sComponents = new ConcurrentHashMap<>();

    public static void registerComponent(String nodeName, Class<? extends Component> componentClass) {
        if (nodeName != null && componentClass != null) {
            sComponents.put(nodeName, componentClass);
        }
    }

    public static Class<? extends Component> getComponent(String nodeName) {
        return nodeName == null ? null : sComponents.get(nodeName);
    }
}
