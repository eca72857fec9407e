// Stand-in for the Flutter engine (io.flutter, outside code): method calls as {"method": name, "args": arguments} and envelopes as
// [result] or [code, message, details], all in JSON text.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

    private static Object unwrapNull(Object value) {
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        try {
            JSONObject map = new JSONObject();
            map.put("method", methodCall.method);
            map.put("args", JSONMessageCodec.wrap(methodCall.arguments));
            return JSONMessageCodec.INSTANCE.encodeMessage(map);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        Object json = JSONMessageCodec.INSTANCE.decodeMessage(message);
        if (json instanceof JSONObject) {
            JSONObject map = (JSONObject) json;
            Object method = map.opt("method");
            if (method instanceof String) {
                return new MethodCall((String) method, unwrapNull(map.opt("args")));
            }
        }
        throw new IllegalArgumentException("Invalid method call: " + json);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return JSONMessageCodec.INSTANCE.encodeMessage(new JSONArray().put(JSONMessageCodec.wrap(result)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        if (errorDetails instanceof Throwable) {
            errorDetails = String.valueOf(errorDetails);
        }
        return JSONMessageCodec.INSTANCE.encodeMessage(new JSONArray()
                .put(errorCode)
                .put(JSONMessageCodec.wrap(errorMessage))
                .put(JSONMessageCodec.wrap(errorDetails)));
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        Object json = JSONMessageCodec.INSTANCE.decodeMessage(envelope);
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            if (array.length() == 1) {
                return unwrapNull(array.opt(0));
            }
            if (array.length() == 3 && array.opt(0) instanceof String) {
                Object message = unwrapNull(array.opt(1));
                throw new FlutterException((String) array.opt(0),
                        message == null ? null : message.toString(), unwrapNull(array.opt(2)));
            }
        }
        throw new IllegalArgumentException("Invalid envelope: " + json);
    }
}
