/*
 * Rebuilds a ToClientDataPacket from a JsonArrayWrapper. It is exposed as
 * ToClientDataPacket.CREATOR, so callers can deserialize packets without calling the constructor.
 */
package com.vivo.push.restructure.request.message;

import com.vivo.push.restructure.request.message.json.JsonArrayWrapper;
import com.vivo.push.restructure.request.message.json.JsonSerializable;

final class ToClientDataFactory implements JsonSerializable.Factory {
    public ToClientDataFactory() {
    }

    @Override // com.vivo.push.restructure.request.message.json.JsonSerializable.Factory
    public final Object create(JsonArrayWrapper jsonArrayWrapper) {
        return new ToClientDataPacket(jsonArrayWrapper);
    }
}
