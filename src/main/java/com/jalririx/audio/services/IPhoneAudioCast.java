/*
 * Defines a cross-process Binder contract for an audio service, with calls to set up networking,
 * deliver audio data and report network errors, start and stop recording and the assistant
 * recorder, mute the car microphone and switch the audio source. A client gets an IPhoneAudioCast
 * from Stub.asInterface, which returns the Stub itself in the same process and otherwise a Proxy
 * that writes each call into a Parcel under a numeric code. Stub.onTransact reads that code and
 * the arguments in the same order and dispatches to the abstract methods the service implements.
 * Default is a do-nothing implementation.
 */
package com.jalririx.audio.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPhoneAudioCast extends IInterface
{
  /**
   * Proxy writes this token and Stub enforces it, but both use a repeated string literal rather
   * than this field, so every copy must stay identical or enforceInterface rejects the call with a
   * SecurityException.
   */
  String DESCRIPTOR = "com.jalririx.audio.services.IPhoneAudioCast";
  
  void initNetwork() throws RemoteException;
  
  /**
   * Only the array's length crosses the Binder. The callee gets a new zero-filled array of that
   * length, and whatever it writes there is copied back into the caller's array, so the caller's
   * original bytes are not delivered.
   */
  void onAudioData(byte[] buffer) throws RemoteException;
  
  void onAuthAndControlChannelReady() throws RemoteException;
  
  void onNetError(int code, String message) throws RemoteException;
  
  /**
   * Uses the same length-only out-buffer as onAudioData. The int result travels in the reply ahead
   * of the filled array.
   */
  int readAssistantRecorderData(byte[] buffer) throws RemoteException;
  
  void setCallback(IPhoneAudioCallback callback) throws RemoteException;
  
  void setCarMicrophoneMuteState(boolean muted) throws RemoteException;
  
  void startAssistantRecorder(boolean enabled) throws RemoteException;
  
  void startToRecord() throws RemoteException;
  
  void stopService() throws RemoteException;
  
  void stopToRecord() throws RemoteException;
  
  void switchAudioSourceToBluetooth() throws RemoteException;
  
  void switchAudioSourceToCar() throws RemoteException;
  
  void switchAudioSourceToPhone() throws RemoteException;
  
  void switchAudioSourceToPhoneHeadSet() throws RemoteException;
  
  void switchAudioSourceToWired() throws RemoteException;
  
  abstract class Stub extends Binder implements IPhoneAudioCast
  {
    /**
     * Each method's wire code. Proxy hard-codes the same numbers rather than using these fields,
     * so renumbering one side without the other sends calls to the wrong method. Codes 1 to 16 are
     * each used once.
     */
    static final int TRANSACTION_initNetwork = 4;
    
    static final int TRANSACTION_onAudioData = 2;
    
    static final int TRANSACTION_onAuthAndControlChannelReady = 14;
    
    static final int TRANSACTION_onNetError = 3;
    
    static final int TRANSACTION_readAssistantRecorderData = 7;
    
    static final int TRANSACTION_setCallback = 1;
    
    static final int TRANSACTION_setCarMicrophoneMuteState = 16;
    
    static final int TRANSACTION_startAssistantRecorder = 6;
    
    static final int TRANSACTION_startToRecord = 12;
    
    static final int TRANSACTION_stopService = 5;
    
    static final int TRANSACTION_stopToRecord = 13;
    
    static final int TRANSACTION_switchAudioSourceToBluetooth = 10;
    
    static final int TRANSACTION_switchAudioSourceToCar = 8;
    
    static final int TRANSACTION_switchAudioSourceToPhone = 9;
    
    static final int TRANSACTION_switchAudioSourceToPhoneHeadSet = 15;
    
    static final int TRANSACTION_switchAudioSourceToWired = 11;
    
    public Stub() {
      // Registers this object under the descriptor, so queryLocalInterface on this binder in the
      // same process returns it instead of a Proxy.
      attachInterface(this, "com.jalririx.audio.services.IPhoneAudioCast");
    }
    
    /**
     * Returns null for a null binder. A binder whose local interface is an IPhoneAudioCast is
     * returned directly, so calls skip parceling; any other binder is wrapped in a Proxy.
     */
    public static IPhoneAudioCast asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.jalririx.audio.services.IPhoneAudioCast");
      return (iInterface != null && iInterface instanceof IPhoneAudioCast) ? (IPhoneAudioCast)iInterface : new Proxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only application call codes (1 to 16777215) carry the token check, so framework codes
      // outside that range reach their handlers without it.
      if (code >= 1 && code <= 16777215)
        data.enforceInterface("com.jalririx.audio.services.IPhoneAudioCast"); 
      // This is Binder's interface-query code. It is answered only by writing the descriptor into
      // the reply, with no token check and no dispatch.
      if (code != 1598968902) {
        byte[] buffer;
        boolean value;
        switch (code) {
          default:
            return super.onTransact(code, data, reply, flags);
          case 16:
            // Any non-zero int counts as true. Proxy always sends 1 or 0.
            if (data.readInt() != 0) {
              value = true;
            } else {
              value = false;
            } 
            setCarMicrophoneMuteState(value);
            reply.writeNoException();
            return true;
          case 15:
            switchAudioSourceToPhoneHeadSet();
            reply.writeNoException();
            return true;
          case 14:
            onAuthAndControlChannelReady();
            reply.writeNoException();
            return true;
          case 13:
            stopToRecord();
            reply.writeNoException();
            return true;
          case 12:
            startToRecord();
            reply.writeNoException();
            return true;
          case 11:
            switchAudioSourceToWired();
            reply.writeNoException();
            return true;
          case 10:
            switchAudioSourceToBluetooth();
            reply.writeNoException();
            return true;
          case 9:
            switchAudioSourceToPhone();
            reply.writeNoException();
            return true;
          case 8:
            switchAudioSourceToCar();
            reply.writeNoException();
            return true;
          case 7:
            // code is reused here to hold the array length. A negative length yields a null
            // buffer; for example, a Proxy call with a 320-byte array gives the implementation a
            // fresh 320-byte zeroed array.
            code = data.readInt();
            if (code < 0) {
              buffer = null;
            } else {
              buffer = new byte[code];
            } 
            // code now holds the method's result. The reply order is exception header, result int,
            // then the array, and Proxy.readAssistantRecorderData reads back in exactly that
            // order.
            code = readAssistantRecorderData(buffer);
            reply.writeNoException();
            reply.writeInt(code);
            reply.writeByteArray(buffer);
            return true;
          case 6:
            if (data.readInt() != 0) {
              value = true;
            } else {
              value = false;
            } 
            startAssistantRecorder(value);
            reply.writeNoException();
            return true;
          case 5:
            stopService();
            reply.writeNoException();
            return true;
          case 4:
            initNetwork();
            reply.writeNoException();
            return true;
          case 3:
            onNetError(data.readInt(), data.readString());
            reply.writeNoException();
            return true;
          case 2:
            // As in case 7, the length alone is read and an empty array of that size is handed to
            // the implementation. The array is written back after the exception header, so changes
            // the implementation makes reach the caller.
            code = data.readInt();
            if (code < 0) {
              buffer = null;
            } else {
              buffer = new byte[code];
            } 
            onAudioData(buffer);
            reply.writeNoException();
            reply.writeByteArray(buffer);
            return true;
          case 1:
            // Leaves the switch so case 1 falls to the setCallback code below it.
            break;
        } 
        // The callback arrives as a binder and is wrapped as an IPhoneAudioCallback before being
        // passed on.
        setCallback(IPhoneAudioCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      } 
      reply.writeString("com.jalririx.audio.services.IPhoneAudioCast");
      return true;
    }
    
    public static class Proxy implements IPhoneAudioCast {
      /**
       * The binder every transact call goes through, and the object asBinder hands out.
       */
      private IBinder mRemote;
      
      public Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.jalririx.audio.services.IPhoneAudioCast";
      }
      
      /**
       * Every Proxy method has this shape: obtain two parcels, write the token, then the
       * arguments, transact, check for a remote exception, read any outputs and recycle in
       * finally.
       */
      public void initNetwork() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          // Flags 0 make a two-way call that blocks until the Stub has replied. readException
          // rethrows on this side an exception the Stub reported in the reply.
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          return;
        } finally {
          // The finally recycles both parcels back to the pool even when transact or readException
          // throws.
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onAudioData(byte[] buffer) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          // Reading buffer.length means buffer must be non-null; a null array throws
          // NullPointerException here, before any transaction is sent.
          data.writeInt(buffer.length);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          // Copies the returned bytes into the caller's array. Parcel throws if the returned
          // length differs from buffer.length.
          reply.readByteArray(buffer);
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onAuthAndControlChannelReady() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onNetError(int code, String message) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          data.writeInt(code);
          data.writeString(message);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public int readAssistantRecorderData(byte[] buffer) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          data.writeInt(buffer.length);
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          // The result is read before the array to mirror the Stub's write order. Swapping these
          // reads would misparse the reply.
          int result = reply.readInt();
          reply.readByteArray(buffer);
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setCallback(IPhoneAudioCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          // Sends the callback as a strong binder reference, which Stub case 1 reads back with
          // readStrongBinder.
          data.writeStrongInterface(callback);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setCarMicrophoneMuteState(boolean muted) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          // Booleans travel as 1 or 0 and are decoded on the Stub side as non-zero meaning true.
          data.writeInt(muted ? 1 : 0);
          this.mRemote.transact(16, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void startAssistantRecorder(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          // Encoded the same way as the mute flag, and decoded in Stub case 6.
          data.writeInt(enabled ? 1 : 0);
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void startToRecord() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void stopService() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void stopToRecord() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void switchAudioSourceToBluetooth() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void switchAudioSourceToCar() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void switchAudioSourceToPhone() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void switchAudioSourceToPhoneHeadSet() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          this.mRemote.transact(15, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void switchAudioSourceToWired() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.jalririx.audio.services.IPhoneAudioCast");
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
  
  /**
   * A no-op implementation that sends nothing over Binder. It has no binder, so asBinder returns
   * null.
   */
  class Default implements IPhoneAudioCast {
    public IBinder asBinder() {
      return null;
    }
    
    public void initNetwork() {}
    
    public void onAudioData(byte[] buffer) {}
    
    public void onAuthAndControlChannelReady() {}
    
    public void onNetError(int code, String message) {}
    
    /**
     * Leaves the buffer untouched and reports 0.
     */
    public int readAssistantRecorderData(byte[] buffer) {
      return 0;
    }
    
    public void setCallback(IPhoneAudioCallback callback) {}
    
    public void setCarMicrophoneMuteState(boolean muted) {}
    
    public void startAssistantRecorder(boolean enabled) {}
    
    public void startToRecord() {}
    
    public void stopService() {}
    
    public void stopToRecord() {}
    
    public void switchAudioSourceToBluetooth() {}
    
    public void switchAudioSourceToCar() {}
    
    public void switchAudioSourceToPhone() {}
    
    public void switchAudioSourceToPhoneHeadSet() {}
    
    public void switchAudioSourceToWired() {}
  }
}
