package com.lordaren.push.oaid;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Reads the OAID from the binder the MSA id service returned: the service's first call answers
 * the OAID string. Any failure (no binder, dead service, unexpected reply) gives "".
 */
public class OaidResult {
    private final IBinder binder;

    public OaidResult(IBinder binder) {
        this.binder = binder;
    }

    public String getOAID() {
        if (binder == null) {
            return "";
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(binder.getInterfaceDescriptor());
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            String oaid = reply.readString();
            return oaid == null ? "" : oaid;
        } catch (Throwable t) {
            return "";
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
