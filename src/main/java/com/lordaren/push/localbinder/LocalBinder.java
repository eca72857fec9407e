package com.lordaren.push.localbinder;

import com.lordaren.push.aidl.ILocalService;
import com.lordaren.push.remote.RemoteConnection;

/**
 * The app-side service's binder (LocalService.onBind). The player service calls {@link #onConnect()} once
 * it is up; the app's connection to the player is then told the player side is ready.
 */
public class LocalBinder extends ILocalService.Stub {

    @Override
    public void onConnect() {
        RemoteConnection.getInstance().onConnectCallback();
    }
}
