// Stand-in for the Flutter engine (io.flutter, outside code): whether a FlutterView is opaque or see-through.
package io.flutter.embedding.android;

public enum TransparencyMode {
    opaque,
    transparent
}
