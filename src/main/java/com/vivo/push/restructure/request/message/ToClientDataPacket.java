/*
 * Parses a six-field packet from a JsonArrayWrapper and can write it back in the same order:
 * client id, type, timestamp, status, flags, result. Of these fields, only type, status and result
 * have getters.
 */
package com.vivo.push.restructure.request.message;

import com.vivo.push.restructure.request.message.json.JsonArrayWrapper;
import com.vivo.push.restructure.request.message.json.JsonSerializable;
import com.vivo.push.util.Logger2;

import org.json.JSONException;

public final class ToClientDataPacket implements JsonSerializable {
    public static final JsonSerializable.Factory<ToClientDataPacket> CREATOR = new ToClientDataFactory();
    private String clientId;
    private int flags;
    private int result;
    private int status;
    private long timestamp;
    private int type;
    
    /**
     * Entries missing at the end of the array read as 0 or null. A JSONException, such as a
     * non-numeric entry, is logged under "CFToClientDS", and the fields after it keep their
     * defaults.
     */
    public ToClientDataPacket(JsonArrayWrapper jsonArrayWrapper) {
        try {
            this.clientId = jsonArrayWrapper.readString();
            this.type = jsonArrayWrapper.readInt();
            this.timestamp = jsonArrayWrapper.readLong();
            this.status = jsonArrayWrapper.readInt();
            this.flags = jsonArrayWrapper.readInt();
            this.result = jsonArrayWrapper.readInt();
        } catch (JSONException e) {
            Logger2.logError("CFToClientDS", e);
        }
    }

    public final int getType() {
        return this.type;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getResult() {
        return this.result;
    }

    @Override
    public final void writeTo(JsonArrayWrapper jsonArrayWrapper) {
        // The order here matches the constructor, so a packet written and then parsed comes back
        // with the same field values.
        jsonArrayWrapper.writeString(this.clientId);
        jsonArrayWrapper.writeInt(this.type);
        jsonArrayWrapper.writeLong(this.timestamp);
        jsonArrayWrapper.writeInt(this.status);
        jsonArrayWrapper.writeInt(this.flags);
        jsonArrayWrapper.writeInt(this.result);
    }
}
