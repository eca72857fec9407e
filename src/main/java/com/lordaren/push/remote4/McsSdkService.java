/*
 * Binder interface whose single call sends a Bundle to the remote service.
 */
package com.lordaren.push.remote4;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {
    void sendBundle(Bundle bundle) throws RemoteException;
}
