/*
 * Defines a Binder IPC contract for a network service with seven calls: register and unregister a
 * client callback, connect with an int or a String uid, disconnect, send bytes, and report an app
 * status. Stub runs in the service process. Its asInterface hands callers either the local object
 * or a Proxy, and its onTransact unpacks each incoming Parcel and calls the matching abstract
 * method. Proxy runs in the caller's process. It writes each call's arguments into a Parcel in the
 * exact order onTransact reads them back, then blocks on transact until the reply arrives. The
 * transaction numbers and the argument order are the wire format both sides share.
 */
package com.valnetec.voiceroom.net.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INetworkService extends IInterface {
   void updateAppStatus(int status) throws RemoteException;

   /**
    * The whole array crosses the process boundary, not just the offset/length slice; the int
    * result comes from the service implementation.
    */
   int sendData(byte[] data, int offset, int length) throws RemoteException;

   boolean unregisterClient(INetworkClient client) throws RemoteException;

   /**
    * The testament may be null: it travels as a presence int (1 or 0), followed by its own parcel
    * form only when that int is 1.
    */
   boolean registerClient(INetworkClient client, BinderTestament testament) throws RemoteException;

   void disconnectLd() throws RemoteException;

   void connectLdOfStringUid(String host, int port, String uid, String sign, long ts, String appKey) throws RemoteException;

   void connectLd(String host, int port, int uid, String sign, long ts, String appKey) throws RemoteException;

   public abstract static class Stub extends Binder implements INetworkService {
      /**
       * Interface token written by every Proxy call and checked by enforceInterface; each place
       * uses the string literal, so all copies must stay equal.
       */
      private static final String DESCRIPTOR = "com.valnetec.voiceroom.net.aidl.INetworkService";
      /**
       * Transaction codes. onTransact and Proxy use the matching literals 1 to 7 directly, so
       * renumbering means editing the constant, the switch case and the proxy call together.
       */
      static final int TRANSACTION_updateAppStatus = 7;
      static final int TRANSACTION_sendData = 6;
      static final int TRANSACTION_unregisterClient = 2;
      static final int TRANSACTION_registerClient = 1;
      static final int TRANSACTION_disconnectLd = 3;
      static final int TRANSACTION_connectLdOfStringUid = 5;
      static final int TRANSACTION_connectLd = 4;

      public Stub() {
         // Registers this object under the descriptor so that queryLocalInterface in the same
         // process finds it and asInterface can skip the Proxy.
         this.attachInterface(this, "com.valnetec.voiceroom.net.aidl.INetworkService");
      }

      /**
       * Returns null for a null binder and the local implementation when the binder lives in this
       * process; otherwise it returns a new Proxy that marshals every call.
       */
      public static INetworkService asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.valnetec.voiceroom.net.aidl.INetworkService");
            return localInterface != null && localInterface instanceof INetworkService?(INetworkService)localInterface:new Proxy(binder);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled;
         // Each case first checks the interface token, then reads arguments in the order the Proxy
         // wrote them and calls the implementation. It writes writeNoException before any result
         // so that the Proxy's readException sees a clean header.
         switch( code) {
         case 1:
            data.enforceInterface("com.valnetec.voiceroom.net.aidl.INetworkService");
            // A caller that passed a null client sends a null binder, and asInterface turns that
            // back into a null client here.
            INetworkClient client = INetworkClient.Stub.asInterface(data.readStrongBinder());
            BinderTestament testament;
            // Presence flag: 0 means the caller passed a null testament.
            if(data.readInt() != 0) {
               testament = BinderTestament.CREATOR.createFromParcel(data);
            } else {
               testament = null;
            }

            boolean registered = this.registerClient(client, testament);
            reply.writeNoException();
            reply.writeInt(registered?1:0);
            break;
         case 2:
            data.enforceInterface("com.valnetec.voiceroom.net.aidl.INetworkService");
            boolean unregistered = this.unregisterClient(INetworkClient.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeInt(unregistered?1:0);
            break;
         case 3:
            data.enforceInterface("com.valnetec.voiceroom.net.aidl.INetworkService");
            this.disconnectLd();
            reply.writeNoException();
            break;
         case 4:
            data.enforceInterface("com.valnetec.voiceroom.net.aidl.INetworkService");
            // Java evaluates arguments left to right, so these reads run in the Proxy's write
            // order: host, port, uid, sign, ts, appKey. Swapping two read calls would hand values
            // to the wrong parameters.
            this.connectLd(data.readString(), data.readInt(), data.readInt(), data.readString(), data.readLong(), data.readString());
            reply.writeNoException();
            break;
         case 5:
            data.enforceInterface("com.valnetec.voiceroom.net.aidl.INetworkService");
            // Same layout as case 4 except that the uid is read as a String, matching
            // connectLdOfStringUid in the Proxy.
            this.connectLdOfStringUid(data.readString(), data.readInt(), data.readString(), data.readString(), data.readLong(), data.readString());
            reply.writeNoException();
            break;
         case 6:
            data.enforceInterface("com.valnetec.voiceroom.net.aidl.INetworkService");
            // createByteArray rebuilds the full array; offset and length arrive as separate ints
            // and are applied by the implementation.
            int sent = this.sendData(data.createByteArray(), data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeInt(sent);
            break;
         case 7:
            data.enforceInterface("com.valnetec.voiceroom.net.aidl.INetworkService");
            this.updateAppStatus(data.readInt());
            reply.writeNoException();
            break;
         // Binder's interface-descriptor query (IBinder.INTERFACE_TRANSACTION); it is answered
         // with the descriptor alone, without enforceInterface.
         case 1598968902:
            reply.writeString("com.valnetec.voiceroom.net.aidl.INetworkService");
            break;
         default:
            // Unknown codes go to Binder's default handling, whose result is returned as is; every
            // handled case breaks out to return true.
            handled = super.onTransact(code, data, reply, flags);
            return handled;
         }

         handled = true;
         return handled;
      }

      static class Proxy implements INetworkService {
         /**
          * Remote binder that every call is sent through; asBinder also returns it.
          */
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.valnetec.voiceroom.net.aidl.INetworkService";
         }

         public boolean registerClient(INetworkClient client, BinderTestament testament) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("com.valnetec.voiceroom.net.aidl.INetworkService");
               IBinder clientBinder;
               if(client != null) {
                  clientBinder = client.asBinder();
               } else {
                  clientBinder = null;
               }

               data.writeStrongBinder(clientBinder);
               if(testament != null) {
                  data.writeInt(1);
                  testament.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Flags 0 makes this a two-way call, so the thread blocks until the service
               // replies.
               this.mRemote.transact(1, data, reply, 0);
               // Rethrows an exception the service wrote in place of writeNoException; the result
               // int is read only after this succeeds.
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               // Both parcels go back to the pool even when transact or readException throws.
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public boolean unregisterClient(INetworkClient client) throws RemoteException {
            boolean unregistered = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("com.valnetec.voiceroom.net.aidl.INetworkService");
               IBinder clientBinder;
               if(client != null) {
                  clientBinder = client.asBinder();
               } else {
                  clientBinder = null;
               }

               data.writeStrongBinder(clientBinder);
               this.mRemote.transact(2, data, reply, 0);
               reply.readException();
               // Any nonzero reply int counts as true, matching the 1 or 0 the stub writes.
               if(reply.readInt() != 0) {
                  unregistered = true;
               }

               result = unregistered;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void disconnectLd() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.valnetec.voiceroom.net.aidl.INetworkService");
               // No result is read, but the reply is still awaited so that exceptions from the
               // service reach the caller.
               this.mRemote.transact(3, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void connectLd(String host, int port, int uid, String sign, long ts, String appKey) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.valnetec.voiceroom.net.aidl.INetworkService");
               // This write order must match the reads in onTransact case 4.
               data.writeString(host);
               data.writeInt(port);
               data.writeInt(uid);
               data.writeString(sign);
               data.writeLong(ts);
               data.writeString(appKey);
               this.mRemote.transact(4, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void connectLdOfStringUid(String host, int port, String uid, String sign, long ts, String appKey) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.valnetec.voiceroom.net.aidl.INetworkService");
               data.writeString(host);
               data.writeInt(port);
               data.writeString(uid);
               data.writeString(sign);
               data.writeLong(ts);
               data.writeString(appKey);
               this.mRemote.transact(5, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public int sendData(byte[] bytes, int offset, int length) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken("com.valnetec.voiceroom.net.aidl.INetworkService");
               // writeByteArray sends the whole array whatever offset and length say, so a large
               // array costs its full size in the transaction.
               data.writeByteArray(bytes);
               data.writeInt(offset);
               data.writeInt(length);
               this.mRemote.transact(6, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void updateAppStatus(int status) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.valnetec.voiceroom.net.aidl.INetworkService");
               data.writeInt(status);
               this.mRemote.transact(7, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
