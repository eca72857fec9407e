// Stand-in for the Flutter engine (io.flutter, outside code): lets the engine's messenger know which codec a channel name uses,
// so that it can show the messages sent to Dart in decoded form.
package io.flutter.plugin.common;

public final class ChannelCodecs {
    /** Implemented by a messenger that records traffic (the engine's DartExecutor). */
    public interface Aware {
        void noteChannelCodec(String channel, Object codec);
    }

    private ChannelCodecs() {}

    static void note(BinaryMessenger messenger, String channel, Object codec) {
        if (messenger instanceof Aware) {
            ((Aware) messenger).noteChannelCodec(channel, codec);
        }
    }
}
