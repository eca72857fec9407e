package com.lordaren.push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.lordaren.push.cache.Tp2pCacheManager;

/**
 * Interface of the app's local (UI-process) service as the player service calls it: it is told
 * when the player service connects, and keeps the P2P cache table.
 */
public interface ILocalService extends IInterface {

    void onConnect() throws RemoteException;

    /** Records a finished P2P cache file of the song in the UI process's cache table. */
    void insertEntry(String rid, int bitrate, String path, String p2pAudioSourceId) throws RemoteException;

    void removeEntry(String rid, int bitrate) throws RemoteException;

    abstract class Stub extends Binder implements ILocalService {

        public static final String DESCRIPTOR = "com.lordaren.push.aidl.ILocalService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The binder itself in the same process; null for a null or foreign binder. */
        public static ILocalService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILocalService) {
                return (ILocalService) local;
            }
            if (binder instanceof ILocalService) {
                return (ILocalService) binder;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Records the player process's finished P2P cache file in this process's cache table. */
        @Override
        public void insertEntry(String rid, int bitrate, String path, String p2pAudioSourceId) throws RemoteException {
            Tp2pCacheManager.getInstance().saveEntry(rid, bitrate, path, "", p2pAudioSourceId);
        }

        @Override
        public void removeEntry(String rid, int bitrate) throws RemoteException {
            Tp2pCacheManager.getInstance().deleteEntry(rid, bitrate);
        }
    }
}
