package com.lordaren.push.aidl;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UI-process service as the player process reaches it through a binder of another process. */
@RunWith(RobolectricTestRunner.class)
public class ILocalServiceTest {

    @Test
    public void cacheEntryFromThePlayerProcessReachesTheService() throws RemoteException {
        final String[] recorded = new String[1];
        final ILocalService.Stub service = new ILocalService.Stub() {
            @Override
            public void onConnect() {
            }

            @Override
            public void insertEntry(String rid, int bitrate, String path, String p2pAudioSourceId) {
                recorded[0] = rid + " " + bitrate + " " + path + " " + p2pAudioSourceId;
            }
        };
        // The player process holds only a handle that forwards transactions to the service.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };

        ILocalService.Stub.asInterface(remote).insertEntry("12345", 320, "/cache/12345.mp3", "src-1");
        assertEquals("12345 320 /cache/12345.mp3 src-1", recorded[0]);
    }
}
