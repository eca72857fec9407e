/*
 * Binder IPC client for a remote service that returns an ID string for a package name, an app ID
 * and a request ID. asInterface turns an IBinder into an IOpenID: an object in the same process is
 * returned directly, and any other object is wrapped in Proxy2. Proxy2 writes the arguments into a
 * Parcel and sends a blocking transaction.
 */
package com.lordaren.push.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenID extends IInterface {
    public static abstract class Stub extends Binder implements IOpenID {
        public static IOpenID asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The lookup uses the same descriptor that the proxy writes as its interface token,
            // and the service side must match it.
            IInterface queryLocalInterface = obj.queryLocalInterface("com.heytap.openid.IOpenID");
            if (queryLocalInterface != null && (queryLocalInterface instanceof IOpenID)) {
                return (IOpenID) queryLocalInterface;
            }
            return new Proxy2(obj);
        }

        public static class Proxy2 implements IOpenID {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getOpenId(String packageName, String appId, String requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(appId);
                    data.writeString(requestId);
                    // Code 1 with flags 0 makes a synchronous call that waits for the reply.
                    remote.transact(1, data, reply, 0);
                    // This rethrows any exception the remote side wrote, before the result string
                    // is read.
                    reply.readException();
                    result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
