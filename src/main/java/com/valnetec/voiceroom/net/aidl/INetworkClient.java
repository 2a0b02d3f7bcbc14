/*
 * Defines a Binder callback channel with six notifications: login with a user id, disconnect, kick
 * with a reason code, raw received bytes, start of token fetching and an auto-login attempt. Stub
 * is the receiving side: a subclass implements the six methods, and onTransact unpacks each
 * incoming transaction into one call. Proxy is the sending side: each method packs its arguments
 * into a Parcel under a numbered transaction and blocks until the remote replies. Both sides must
 * agree on the descriptor string, the transaction numbers and the argument order.
 */
package com.valnetec.voiceroom.net.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INetworkClient extends IInterface {
    public void onLogined(int userId) throws RemoteException;

    public void onDisconnected() throws RemoteException;

    public void onKick(int reasonCode) throws RemoteException;

    public void onReceive(byte[] data, int offset, int length) throws RemoteException;

    public void onStartGetToken() throws RemoteException;

    public void onTryAutoLogin() throws RemoteException;

    public static abstract class Stub extends Binder implements INetworkClient {
        private static final String DESCRIPTOR = "com.valnetec.voiceroom.net.aidl.INetworkClient";
        /**
         * Proxy sends these numbers, while onTransact matches the same values as the literals 1 to
         * 6, so changing one here without its case breaks dispatch.
         */
        static final int TRANSACTION_onLogined = 1;
        static final int TRANSACTION_onDisconnected = 2;
        static final int TRANSACTION_onKick = 3;
        static final int TRANSACTION_onReceive = 4;
        static final int TRANSACTION_onStartGetToken = 5;
        static final int TRANSACTION_onTryAutoLogin = 6;

        /**
         * Registering the descriptor lets queryLocalInterface find this object when the binder is
         * used inside the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder owned by this process returns the local Stub, so
         * calls are direct, and any other binder is wrapped in a Proxy that marshals each call.
         */
        public static INetworkClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof INetworkClient) ? (INetworkClient) iin : new Stub.Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first checks the interface token with enforceInterface, reads arguments in the
         * order Proxy wrote them, calls the method and writes an empty success reply; unknown
         * codes fall through to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    int userId = data.readInt();
                    onLogined(userId);
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onDisconnected();
                    reply.writeNoException();
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    int reasonCode = data.readInt();
                    onKick(reasonCode);
                    reply.writeNoException();
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // The whole array arrives, so the onReceive implementation still has to apply
                    // offset and length itself.
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.onReceive(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    break;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    this.onStartGetToken();
                    reply.writeNoException();
                    break;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    this.onTryAutoLogin();
                    reply.writeNoException();
                    break;
                // This code gets only the descriptor string in reply, with no token check and no
                // method call.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    break;
                default:
                    result = super.onTransact(code, data, reply, flags);
            }
            return result;

        }

        /**
         * Client-side implementation that forwards every call over the remote binder it holds; it
         * keeps no other state.
         */
        static class Proxy implements INetworkClient {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of INetworkClient; it returns the same descriptor the Stub registers.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onLogined(int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(userId);
                    // Flags 0 makes this a two-way call that waits for the reply; readException
                    // rethrows any exception the remote side reported.
                    this.mRemote.transact(Stub.TRANSACTION_onLogined, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDisconnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onDisconnected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onKick(int reasonCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(reasonCode);
                    this.mRemote.transact(Stub.TRANSACTION_onKick, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceive(byte[] buffer, int offset, int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The entire buffer is written regardless of offset and count, which follow as
                    // two separate ints; for example, a 1024-byte buffer with offset 10 and count
                    // 20 still sends all 1024 bytes.
                    _data.writeByteArray(buffer);
                    _data.writeInt(offset);
                    _data.writeInt(count);
                    this.mRemote.transact(Stub.TRANSACTION_onReceive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStartGetToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onStartGetToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onTryAutoLogin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onTryAutoLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
