/*
 * Runs call recording behind a binder interface. Clients bind, register IRecorderCallback objects
 * and call startCallRecord or stopCallRecord through LocalBinder, which forwards to the
 * CallRecorder engine. The engine reports back through the CallRecordListener methods here, and
 * each one fans the event out to every registered callback inside one
 * beginBroadcast/finishBroadcast pair. onCreate builds the engine, the notifier and the call-state
 * listener, and that listener stops an active recording once the phone returns to idle. The bound
 * flag follows onBind, onRebind and onUnbind so clients can query it.
 */
package com.jalririx.dialer.recorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.jalririx.common.utils.Logger;
import com.jalririx.dialer.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CallRecorderRemoteService extends Service
    implements CallRecorder.CallRecordListener {
  private static final String TAG = "CallRecorderService";

  /**
   * Created once in onCreate with this service as its listener; binder methods treat null as not
   * ready to record.
   */
  private CallRecorder recordEngine;
  /**
   * Enabled when a recording starts, and disabled (optionally posting a notification) when it
   * stops.
   */
  private RecordNotificationManager notifier;
  /**
   * Every broadcast over this list runs while synchronized on it, because a RemoteCallbackList
   * allows only one broadcast in progress at a time.
   */
  private final RemoteCallbackList<IRecorderCallback> callbacks = new RemoteCallbackList<>();
  /**
   * True from onBind or onRebind until onUnbind; LocalBinder.isBound reports it.
   */
  private boolean bound;
  /**
   * Registered in onCreate and unregistered in onDestroy, so call-state events reach the service
   * only while it is alive.
   */
  PhoneStateListener phoneListener = new CallStateListener(this);
  private final LocalBinder binder = new LocalBinder(this);


  /**
   * Binder handed out by onBind. It holds the service weakly so a client-held binder does not keep
   * the service reachable, and every method first checks for a cleared reference and only logs if
   * it is gone.
   */
  public static final class LocalBinder extends ICallRecorderCommand.Stub {

    private final WeakReference<CallRecorderRemoteService> mReference;

    public LocalBinder(CallRecorderRemoteService service){
      mReference = new WeakReference<>(service);
    }

    public CallRecorderRemoteService getService(){
      return (mReference != null) ? mReference.get() : null;
    }

    @Override
    public void registerCallback(IRecorderCallback cb) {
      CallRecorderRemoteService service = getService();
      if (service == null){
        Logger.logWarn(TAG,"registerCallback service is null");
        return;
      }
      if (cb != null) {
        service.callbacks.register(cb);
      }
    }

    @Override
    public void unregisterCallback(IRecorderCallback cb) {
      CallRecorderRemoteService service = getService();
      if (service == null){
        Logger.logWarn(TAG,"unregisterCallback service is null");
        return;
      }
      if (cb != null) {
        service.callbacks.unregister(cb);
      }
    }

    @Override
    public void startCallRecord(String number, String name) {
      CallRecorderRemoteService service = getService();
      if (service == null){
        Logger.logWarn(TAG,"startCallRecord service is null");
        return;
      }

      if (service.recordEngine == null) {
        Logger.logWarn(TAG,"can't record now");
        return;
      }

      // The engine takes lists of numbers and names, so the single caller-supplied pair is wrapped
      // in one-element lists.
      ArrayList<String> phoneNumber = new ArrayList<>();
      ArrayList<String> displayName = new ArrayList<>();
      phoneNumber.add(number);
      displayName.add(name);
      // A second start while already recording does not restart. The elapsed time is pushed to all
      // callbacks instead, so a late client can catch up with the running recording.
      if (!service.recordEngine.isRecording()) {
        try {
          service.recordEngine.startRecording(phoneNumber, displayName);
        } catch (IOException e) {
          Logger.logError(TAG, "Fail to start call record: " + e);
        }
      } else {
        long duration = service.recordEngine.getRecordingTime();
        Logger.logDebug(TAG, "get duration when start record: " + duration);
        service.notifyRecordTime(duration);
      }
    }

    @Override
    public void stopCallRecord() {
      CallRecorderRemoteService service = getService();
      if (service == null){
        Logger.logWarn(TAG,"stopCallRecord service is null");
        return;
      }
      try {
        // Stops only when the engine reports an active recording; any exception is logged and
        // swallowed, so the caller sees no failure.
        if (service.recordEngine.isRecording()) {
          service.recordEngine.stopRecording3();
        }
      } catch (Exception ex) {
        Logger.logError(TAG, "stop call record error: " + ex);
      }
    }

    @Override
    public boolean isRecording() {
      CallRecorderRemoteService service = getService();
      if (service == null){
        Logger.logWarn(TAG,"isRecording service is null");
        return false;
      }
      return (service.recordEngine != null) && service.recordEngine.isRecording();
    }

    @Override
    public boolean isBound() {
      CallRecorderRemoteService service = getService();
      if (service == null){
        Logger.logWarn(TAG,"isBound service is null");
        return false;
      }
      return service.bound;
    }

    @Override
    public long checkCallRecordTime() {
      CallRecorderRemoteService service = getService();
      if (service == null){
        Logger.logWarn(TAG,"checkCallRecordTime service is null");
        return -1L;
      }
      // Stays -1 when the engine is missing or nothing is recording; otherwise the elapsed time is
      // returned and also broadcast through onCheckRecordTime.
      long duration = -1L;

      if ((service.recordEngine != null) && service.recordEngine.isRecording()) {
        duration = service.recordEngine.getRecordingTime();
        service.notifyRecordTime(duration);
      }

      return duration;
    }

    @Override
    public void basicTypes(
        int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {}
  }

  @Override
  public void onRecordStarted(String path) {
    synchronized (callbacks) {
      // Broadcast to all clients the new value.
      final int N = callbacks.beginBroadcast();
      for (int i = 0; i < N; i++) {
        try {
          callbacks.getBroadcastItem(i).onCallRecorderStarted(path);
        } catch (RemoteException e) {
          // The RemoteCallbackList will take care of removing
          // the dead object for us.
          Logger.logError(TAG, "Callback onFmTurnedOn Failed: " + e);
        }
      }

      notifier.enable();
      callbacks.finishBroadcast();
    }
  }

  @Override
  public void onRecordStopped(int errorCode, String mRecorderPath) {
    synchronized (callbacks) {
      // Broadcast to all clients the error code.
      final int N = callbacks.beginBroadcast();
      for (int i = 0; i < N; i++) {
        try {
          callbacks.getBroadcastItem(i).onCallRecorderStoped(errorCode, mRecorderPath);
        } catch (RemoteException e) {
          // The RemoteCallbackList will take care of removing
          // the dead object for us.
          Logger.logError(TAG, "Callback onFmTurnedOn Failed: " + e);
        }
      }

      notifier.disable();

      // Codes 1 and 2 choose a low-storage or unmounted message, formatted with the file path, for
      // a background notification; any other code only reaches the callbacks.
      switch (errorCode) {
        case 1: // low storage
          notifier.showNotificationInBackground(
              true,
              getApplicationContext()
                  .getString(R.string.call_recording_notification_message_low_storage, mRecorderPath), mRecorderPath);
          break;
        case 2: // sd card unmounted
          notifier.showNotificationInBackground(
              true,
              getApplicationContext()
                  .getString(R.string.call_recording_notification_message_sd_unmounted, mRecorderPath), mRecorderPath);
          break;
      }

      callbacks.finishBroadcast();
    }
  }

  /**
   * Unlike onRecordStopped, an error only reaches the clients and leaves the notifier untouched.
   */
  @Override
  public void onRecordError(int errorCode) {
    synchronized (callbacks) {
      // Broadcast to all clients the error code.
      final int N = callbacks.beginBroadcast();
      for (int i = 0; i < N; i++) {
        try {
          callbacks.getBroadcastItem(i).onCallRecorderError(errorCode);
        } catch (RemoteException e) {
          // The RemoteCallbackList will take care of removing
          // the dead object for us.
          Logger.logError(TAG, "Callback onFmTurnedOn Failed: " + e);
        }
      }

      callbacks.finishBroadcast();
    }
  }

  /**
   * Called from LocalBinder as well as from the engine's callbacks, so it takes the same lock on
   * callbacks as the other broadcasts.
   */
  public void notifyRecordTime(long time) {
    synchronized (callbacks) {
      // Broadcast to all clients the new value.
      final int N = callbacks.beginBroadcast();
      for (int i = 0; i < N; i++) {
        try {
          callbacks.getBroadcastItem(i).onCheckRecordTime(time);
        } catch (RemoteException e) {
          // The RemoteCallbackList will take care of removing
          // the dead object for us.
          Logger.logError(TAG, "Callback onFmTurnedOn Failed: " + e);
        }
      }

      callbacks.finishBroadcast();
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    Logger.logInfoMessage(TAG, "onBind");
    // Every client receives the same LocalBinder instance.
    bound = true;
    return binder;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    Logger.logDebug(TAG, "start service CallRecorderRemoteService");

    if (null == recordEngine) {
      recordEngine = new CallRecorder(this);
      recordEngine.setListener(this);
    }

    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    try {
      Logger.logInfoMessage(TAG, "Tele listen : CallRecorderService onCreate");
      // Only call-state changes are requested; if IllegalStateException is thrown, it is logged
      // and the service runs without the idle auto-stop.
      tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    } catch (IllegalStateException ise) {
      Logger.logError(TAG, "onCreate listen exception");
    }

    notifier = RecordNotificationManager.getInstance(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Killing the list unregisters every callback and makes later register calls fail, so no
    // client is told anything after destruction.
    if (recordEngine != null && recordEngine.isRecording()) {
      recordEngine.stopRecording3();
    }
    callbacks.kill();
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    try {
      Logger.logInfoMessage(TAG, "Tele listen : CallRecorderService onDestroy");
      tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    } catch (IllegalStateException ise) {
      Logger.logError(TAG, "destroy listen exception");
    }
  }

  @Override
  public void onRebind(Intent intent) {
    Logger.logInfoMessage(TAG, "onRebind");
    super.onRebind(intent);

    bound = true;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Returning true makes the system call onRebind when a client binds again, and onRebind sets
    // bound back to true.
    bound = false;

    return true;
  }

  public static final class CallStateListener extends PhoneStateListener {

    private final WeakReference<CallRecorderRemoteService> serviceRef;

    public CallStateListener(CallRecorderRemoteService service) {
      serviceRef = new WeakReference<>(service);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      // A cleared reference means the service object is gone, so the event is only logged.
      CallRecorderRemoteService service = serviceRef.get();
      if (null == service){
        Logger.logWarn(TAG,"onCallStateChanged service is null");
        return;
      }
      // Idle means no call is ringing, active or held, so a recording still running when the call
      // ends is stopped here.
      if (state == TelephonyManager.CALL_STATE_IDLE) {
        if (service.recordEngine.isRecording()) {
          service.recordEngine.stopRecording3();
        }
      }
    }
  }
}
