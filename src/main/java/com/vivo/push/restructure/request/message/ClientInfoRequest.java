/*
 * Holds a client-info request as four fields: package name, push type, code and mode. It writes
 * them to a JsonArrayWrapper in that fixed order, and reads them back from one in the same order.
 */
package com.vivo.push.restructure.request.message;

import com.vivo.push.restructure.PushContext;
import com.vivo.push.restructure.request.message.json.JsonArrayWrapper;
import com.vivo.push.restructure.request.message.json.JsonSerializable;

import org.json.JSONException;

public final class ClientInfoRequest implements JsonSerializable {
    public static final JsonSerializable.Factory<ClientInfoRequest> CREATOR = new ClientInfoFactory();
    private long code;
    private int mode;
    private String packageName;
    private int pushType;

    public ClientInfoRequest(int i, int i2) {
        this.packageName = PushContext.getInstance().getContext().getPackageName();
        this.pushType = i;
        // Requests built here always carry code 341; the parsing constructor keeps whatever code
        // the array holds.
        this.code = 341;
        this.mode = i2;
    }
    
    @Override
    public final void writeTo(JsonArrayWrapper jsonArrayWrapper) {
        jsonArrayWrapper.writeString(this.packageName);
        jsonArrayWrapper.writeInt(this.pushType);
        jsonArrayWrapper.writeLong(this.code);
        jsonArrayWrapper.writeInt(this.mode);
    }

    /**
     * Reads mirror writeTo's order. A short array yields 0 or null for the missing tail without
     * throwing. On a JSONException, fields read before the failure keep their values and the rest
     * keep their defaults.
     */
    public ClientInfoRequest(JsonArrayWrapper jsonArrayWrapper) {
        try {
            this.packageName = jsonArrayWrapper.readString();
            this.pushType = jsonArrayWrapper.readInt();
            this.code = jsonArrayWrapper.readLong();
            this.mode = jsonArrayWrapper.readInt();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
