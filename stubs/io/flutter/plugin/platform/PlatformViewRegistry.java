// Stand-in for the Flutter engine (io.flutter, outside code): where plugins register PlatformView factories by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** Returns false when a factory is already registered for viewTypeId. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
