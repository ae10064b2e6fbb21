/*
 * Defines a one-method Binder interface that sends a command string and a value string to another
 * process and gets a string back. Stub is the receiving side: onTransact checks the interface
 * token, reads the two strings in order, calls onControlAIVoice and replies with a no-exception
 * marker followed by the result. Proxy is the calling side and writes the token and arguments in
 * that same order, so both sides must change together. asInterface chooses between the local
 * object and a new Proxy, and Default answers every call with null.
 */
package com.almefen.system.ecology.aidl;

/** @noinspection ALL*/
public interface IControlVoiceChannel extends android.os.IInterface
{
  public static final String DESCRIPTOR = "com.almefen.system.ecology.aidl.IControlVoiceChannel";

  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements IControlVoiceChannel
  {
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }


    /**
     * Cast an IBinder object into an
     * com.almefen.system.ecology.aidl.IControlVoiceChannel
     * interface, generating a proxy if needed.
     */
    public static IControlVoiceChannel asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // When the binder lives in this process, queryLocalInterface returns the stub itself, so
      // calls skip parceling; otherwise a Proxy wraps the remote binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IControlVoiceChannel))) {
        return ((IControlVoiceChannel) iin);
      }
      return new Proxy(obj);
    }


    @Override public android.os.IBinder asBinder() {
      return this;
    }


    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
        int flags) throws android.os.RemoteException {
      final String descriptor = DESCRIPTOR;
      // Only codes in the user transaction range carry the interface token; system codes such as
      // INTERFACE_TRANSACTION are answered without checking it.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION
          && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }

      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onControlAIVoice: {
          String arg0 = data.readString();
          String arg1 = data.readString();
          String result = this.onControlAIVoice(arg0, arg1);
          reply.writeNoException();
          reply.writeString(result);
          return true;
        }

        default: {
          // Codes this interface does not define go to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }


    public static class Proxy implements IControlVoiceChannel {
      private android.os.IBinder mRemote;


      public Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }


      @Override public android.os.IBinder asBinder() {
        return mRemote;
      }


      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }


      /** {@inheritDoc} */
      @Override public String onControlAIVoice(String command, String value)
          throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();

        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(command);
          data.writeString(value);
          mRemote.transact(Stub.TRANSACTION_onControlAIVoice, data, reply, 0);
          // Rethrows any exception the remote side wrote before the result is read, pairing with
          // writeNoException in Stub.
          reply.readException();
          return reply.readString();
        }
        finally {
          // Both parcels go back to the pool even when transact or readException throws.
          reply.recycle();
          data.recycle();
        }
      }
    }


    static final int TRANSACTION_onControlAIVoice = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
  }

  /** Default implementation that does nothing. */
  public static class Default implements IControlVoiceChannel
  {
    @Override public android.os.IBinder asBinder() {
      return null;
    }


    @Override public String onControlAIVoice(String command, String value) {
      return null;
    }
  }

  public String onControlAIVoice(String command, String value) throws android.os.RemoteException;
}
