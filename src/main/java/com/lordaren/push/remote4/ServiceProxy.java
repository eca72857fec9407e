package com.lordaren.push.remote4;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The proxy {@link ServiceStub#asInterface} hands out for a binder of another process: each call is
 * written to a parcel under the "com.mcs.aidl.IMcsSdkService" descriptor and sent over the binder.
 */
public class ServiceProxy implements McsSdkService {
    public IBinder remote;

    public ServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void sendBundle(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");
            // A present bundle is flagged 1 and follows; null is written as a 0 flag alone.
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
