// Stand-in for the Flutter engine (io.flutter, outside code): a host (Activity) that holds an engine alone; it is told to let go when another host attaches.
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {
    void detachFromFlutterEngine();

    T getAppComponent();
}
