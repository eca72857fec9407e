// Stand-in for the Flutter engine (io.flutter, outside code): the engine's Dart side and its BinaryMessenger. No Dart runs: messages that
// platform code sends to Dart are recorded per channel (callsToDart, eventsToDart, messagesToDart), and a test or the
// app's start plays the Dart side with invokeFromDart / listenFromDart / cancelFromDart / sendFromDart, which reach the
// handler registered for that channel and return a Reply filled when the handler answers.
package io.flutter.embedding.engine.dart;

import io.flutter.FlutterInjector;
import io.flutter.Log;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.ChannelCodecs;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger, ChannelCodecs.Aware {
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointLibrary;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this(pathToBundle, null, dartEntrypointFunctionName);
        }

        public DartEntrypoint(String pathToBundle, String dartEntrypointLibrary, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointLibrary = dartEntrypointLibrary;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), "main");
        }

        @Override
        public String toString() {
            return "DartEntrypoint( bundle path: " + pathToBundle + ", function: " + dartEntrypointFunctionName + " )";
        }
    }

    /** What a handler answered (kind "success", "error" or "notImplemented"), or one event sent on an EventChannel ("success", "error", "endOfStream"). */
    public static final class Reply {
        public volatile boolean done;
        public volatile String kind;
        public volatile Object value;
        public volatile String errorCode;
        public volatile String errorMessage;
        public volatile Object errorDetails;

        @Override
        public String toString() {
            return done ? ("error".equals(kind) ? "error(" + errorCode + ", " + errorMessage + ", " + errorDetails + ")"
                    : kind + "(" + value + ")") : "pending";
        }
    }

    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Object> codecs = new ConcurrentHashMap<>();
    private final Map<String, List<ByteBuffer>> sentToDart = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();
    private volatile DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        executeDartEntrypoint(dartEntrypoint, null);
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint, List<String> dartEntrypointArgs) {
        if (entrypoint != null) {
            Log.w("DartExecutor", "Attempted to run a DartExecutor that is already running.");
            return;
        }
        Log.v("DartExecutor", "Executing Dart entrypoint: " + dartEntrypoint);
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    /** The entrypoint this executor runs, or null before executeDartEntrypoint. */
    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    // ---- BinaryMessenger: platform code to Dart ----

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        sentToDart.computeIfAbsent(channel, k -> Collections.synchronizedList(new ArrayList<>())).add(message);
        MethodChannel.MethodCallHandler dartHandler = dartHandlers.get(channel);
        if (dartHandler != null && message != null) {
            MethodCodec codec = methodCodec(channel);
            dartHandler.onMethodCall(codec.decodeMethodCall(message.duplicate()), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    if (callback != null) callback.reply(codec.encodeSuccessEnvelope(result));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    if (callback != null) callback.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented() {
                    if (callback != null) callback.reply(null);
                }
            });
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void noteChannelCodec(String channel, Object codec) {
        codecs.put(channel, codec);
    }

    private MethodCodec methodCodec(String channel) {
        Object codec = codecs.get(channel);
        return codec instanceof MethodCodec ? (MethodCodec) codec : StandardMethodCodec.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private MessageCodec<Object> messageCodec(String channel) {
        Object codec = codecs.get(channel);
        return codec instanceof MessageCodec ? (MessageCodec<Object>) codec : StandardMessageCodec.INSTANCE;
    }

    // ---- the Dart side, played by a test or the app's start ----

    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** A method call from Dart on a MethodChannel; with no handler on the channel the reply is notImplemented. */
    public Reply invokeFromDart(String channel, String method, Object arguments) {
        MethodCodec codec = methodCodec(channel);
        Reply reply = new Reply();
        deliver(channel, codec.encodeMethodCall(new MethodCall(method, arguments)), bytes -> {
            if (bytes == null) {
                reply.kind = "notImplemented";
            } else {
                try {
                    reply.value = codec.decodeEnvelope(bytes);
                    reply.kind = "success";
                } catch (FlutterException e) {
                    reply.kind = "error";
                    reply.errorCode = e.code;
                    reply.errorMessage = e.getMessage();
                    reply.errorDetails = e.details;
                }
            }
            reply.done = true;
        });
        return reply;
    }

    /** Dart starts listening on an EventChannel: the StreamHandler's onListen gets a sink whose events eventsToDart shows. */
    public Reply listenFromDart(String channel, Object arguments) {
        return invokeFromDart(channel, "listen", arguments);
    }

    public Reply cancelFromDart(String channel, Object arguments) {
        return invokeFromDart(channel, "cancel", arguments);
    }

    /** A message from Dart on a BasicMessageChannel; the reply's value is the handler's answer (null if none). */
    public Reply sendFromDart(String channel, Object message) {
        MessageCodec<Object> codec = messageCodec(channel);
        Reply reply = new Reply();
        deliver(channel, codec.encodeMessage(message), bytes -> {
            reply.value = codec.decodeMessage(bytes);
            reply.kind = bytes == null ? "notImplemented" : "success";
            reply.done = true;
        });
        return reply;
    }

    /** Answers the calls platform code sends to Dart on this channel (otherwise they get notImplemented). */
    public void setDartMethodHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    private void deliver(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        handler.onMessage(message, reply);
    }

    private List<ByteBuffer> sent(String channel) {
        List<ByteBuffer> list = sentToDart.get(channel);
        if (list == null) {
            return Collections.emptyList();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** The method calls sent to Dart on a MethodChannel, oldest first. */
    public List<MethodCall> callsToDart(String channel) {
        MethodCodec codec = methodCodec(channel);
        List<MethodCall> calls = new ArrayList<>();
        for (ByteBuffer message : sent(channel)) {
            if (message != null) {
                calls.add(codec.decodeMethodCall(message.duplicate()));
            }
        }
        return calls;
    }

    /** The events an EventChannel's sink sent to Dart, oldest first. */
    public List<Reply> eventsToDart(String channel) {
        MethodCodec codec = methodCodec(channel);
        List<Reply> events = new ArrayList<>();
        for (ByteBuffer message : sent(channel)) {
            Reply event = new Reply();
            if (message == null) {
                event.kind = "endOfStream";
            } else {
                try {
                    event.value = codec.decodeEnvelope(message.duplicate());
                    event.kind = "success";
                } catch (FlutterException e) {
                    event.kind = "error";
                    event.errorCode = e.code;
                    event.errorMessage = e.getMessage();
                    event.errorDetails = e.details;
                }
            }
            event.done = true;
            events.add(event);
        }
        return events;
    }

    /** The messages sent to Dart on a BasicMessageChannel, decoded with that channel's codec. */
    public List<Object> messagesToDart(String channel) {
        MessageCodec<Object> codec = messageCodec(channel);
        List<Object> messages = new ArrayList<>();
        for (ByteBuffer message : sent(channel)) {
            messages.add(message == null ? null : codec.decodeMessage(message.duplicate()));
        }
        return messages;
    }

    public void clearSentToDart() {
        sentToDart.clear();
    }
}
