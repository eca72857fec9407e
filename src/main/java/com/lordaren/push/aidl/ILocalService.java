package com.lordaren.push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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
        static final int TRANSACTION_onConnect = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_insertEntry = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeEntry = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The binder itself in the same process; a proxy for another process's binder; null for a null binder. */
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
            return new Proxy(binder);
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

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConnect:
                    data.enforceInterface(DESCRIPTOR);
                    onConnect();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_insertEntry:
                    data.enforceInterface(DESCRIPTOR);
                    insertEntry(data.readString(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeEntry:
                    data.enforceInterface(DESCRIPTOR);
                    removeEntry(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** The service of another process: each call is written to a parcel and sent over its binder. */
        private static class Proxy implements ILocalService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onConnect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void insertEntry(String rid, int bitrate, String path, String p2pAudioSourceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(rid);
                    data.writeInt(bitrate);
                    data.writeString(path);
                    data.writeString(p2pAudioSourceId);
                    remote.transact(TRANSACTION_insertEntry, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeEntry(String rid, int bitrate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(rid);
                    data.writeInt(bitrate);
                    remote.transact(TRANSACTION_removeEntry, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
