package com.lordaren.push.remote4;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ServiceStub extends Binder implements McsSdkService {
    /**
     * Cast an IBinder object into an com.mcs.aidl.IMcsSdkService interface,
     * generating a proxy if needed.
     */
    public static McsSdkService asInterface(IBinder obj) {
        // A null binder gives null, not a proxy.
        if ((obj == null)) {
            return null;
        }
        // A service in this process is returned directly only when it was attached under this same
        // descriptor. Otherwise it is wrapped in a proxy.
        IInterface iInterface = obj.queryLocalInterface("com.mcs.aidl.IMcsSdkService");
        if (iInterface != null && (iInterface instanceof McsSdkService)) {
            return (McsSdkService) iInterface;
        }
        return new ServiceProxy(obj);
    }
}
