// Stand-in for the Flutter engine (io.flutter, outside code): how a FlutterView would draw (no drawing happens in the stand-in).
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
