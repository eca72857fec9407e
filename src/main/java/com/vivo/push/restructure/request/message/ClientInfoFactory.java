/*
 * Rebuilds a ClientInfoRequest from a JsonArrayWrapper. It is exposed as
 * ClientInfoRequest.CREATOR, so callers can deserialize the request without calling its
 * constructor directly.
 */
package com.vivo.push.restructure.request.message;

import com.vivo.push.restructure.request.message.json.JsonArrayWrapper;
import com.vivo.push.restructure.request.message.json.JsonSerializable;

final class ClientInfoFactory implements JsonSerializable.Factory {
    public ClientInfoFactory() {
    }

    @Override // com.vivo.push.restructure.request.message.json.JsonSerializable.Factory
    public final Object create(JsonArrayWrapper jsonArrayWrapper) {
        return new ClientInfoRequest(jsonArrayWrapper);
    }
}
