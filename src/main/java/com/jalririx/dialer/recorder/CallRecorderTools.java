/*
 * Client-side controller that binds to CallRecorderRemoteService and drives it from the current
 * telecom call. setRecordingEnabled starts recording at once when the call is active, or otherwise
 * remembers the request in needRecord. startRecording binds and, while the binder is not yet
 * connected, sets waitingToRecord so onServiceConnected retries. Service events come back through
 * RecorderCallback and go out to every registered RecorderStateListener. One instance is shared
 * through getInstance until release clears it.
 */
package com.jalririx.dialer.recorder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Trace;
import android.telecom.Call;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.dialer.R;

import telecom.TelecomCall;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CallRecorderTools {

  /**
   * Created lazily by getInstance and cleared by release; a later getInstance builds a fresh
   * object around the context passed then.
   */
  private static CallRecorderTools instance = null;
  private Context context;
  private TelecomCallManager callManager;
  // The intent used to bind to the recorder service.
  private Intent bindIntent;
  // control to start recording because of in calling status
  private boolean needRecord = false;
  private boolean recordingActive = false;
  /**
   * Set in onServiceConnected and cleared in unbindRecorderService; null makes startRecording
   * defer through waitingToRecord.
   */
  private ICallRecorderCommand recorderService;
  /**
   * Set when a start is asked for before the binder connects; cleared by onServiceConnected and by
   * setRecordingEnabled(false).
   */
  private boolean waitingToRecord = false;

  private String pendingNumber = null;
  private int state = -1;
  /**
   * Backed by a ConcurrentHashMap, so RecorderCallback can iterate while listeners are added or
   * removed.
   */
  private final Set<RecorderStateListener> listeners =
      Collections.newSetFromMap(new ConcurrentHashMap<RecorderStateListener, Boolean>(8, 0.9f, 1));
  // Defines callbacks for service binding, passed to bindService()
  private ServiceConnection serviceConnection =
      new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
          Trace.beginSection("CRT.oSC");
          Logger.logInfoMessage(
              "CallRecorderTools", "onServiceConnected mWaitingToRecord:" + waitingToRecord);
          recorderService = ICallRecorderCommand.Stub.asInterface(service);
          try {
            // The callback is registered before any pending start, so events for that recording
            // reach this object.
            recorderService.registerCallback(recorderCallback);
          } catch (RemoteException e) {
            Logger.logErrorWithThrowable(
                "CallRecorderTools", "mRecorderService.registerCallback RemoteException", e);
          }
          // startRecording rechecks that the call is active, so a call that ended during binding
          // gets no recording; the flag is cleared either way.
          if (waitingToRecord) {
            if (callManager.getCurrentCall() != null) {
              startRecording();
            }
          }
          waitingToRecord = false;
          Trace.endSection();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          Logger.logError("CallRecorderTools", "RecorderService has disconnected");
          bindIntent = null;
          recorderService = null;
        }
      };
  private RecorderCallback recorderCallback = new RecorderCallback();
  /**
   * Acts on a request remembered in needRecord once the call changes state, and drops it when no
   * call is left.
   */
  private final TelecomCallManager.CallCallback callCallback =
      new TelecomCallManager.CallCallback() {
        @Override
        public void onStateChanged(TelecomCall call, int state) {
          if (needRecord) {
            requestRecord(true);
          }
        }

        @Override
        public void onCallRemoved(TelecomCall call) {
          if (callManager.getCurrentCall() == null) {
            needRecord = false;
          }
        }
      };

  public CallRecorderTools(Context context) {
    this.context = context;
    this.callManager = TelecomCallManager.getInstance(context);
    callManager.addCallback(callCallback);
  }

  public static CallRecorderTools getInstance(Context context) {
    if (null == instance) {
      // The second null check stops two racing callers from both constructing an instance.
      synchronized (TelecomCallManager.class) {
        if (null == instance) {
          instance = new CallRecorderTools(context);
        }
      }
    }
    return instance;
  }

  public void bindRecorderService() {
    if (bindIntent == null) {
      Logger.logInfoMessage("CallRecorderTools", "bindService");
    }

    // A new intent is built and bindService is called on every invocation, even when already
    // bound; the null check above only decides whether to log.
    bindIntent = new Intent(context, CallRecorderRemoteService.class);

    boolean start = context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    if (!start) {
      Logger.logError(
          "CallRecorderTools", "Could not bind service: " + bindIntent);
      bindIntent = null;
    }
  }

  public void release() {
    // Does not unbind; the connection made by bindRecorderService stays in place.
    callManager.removeCallback(callCallback);
    context = null;
    instance = null;
  }

  public void setRecordingEnabled(boolean enabled) {
    if (enabled) {
      // An active call starts recording right away; a call in any other state only sets
      // needRecord, for requestRecord(true) to act on when the call changes state.
      boolean active = callManager.getCurrentCall() != null
          && callManager.getCurrentCall().getState() == Call.STATE_ACTIVE;
      if (active) {
        requestRecord(false);
      } else {
        needRecord = true;
      }
    } else {
      // Both pending flags are cleared before stopping, so neither a later connection nor
      // requestRecord starts a recording that was turned off.
      needRecord = false;
      waitingToRecord = false;
      if (recorderService != null) {
        try {
          recorderService.stopCallRecord();
        } catch (RemoteException e) {
          Logger.logErrorWithThrowable(
              "CallRecorderTools", "stopCallRecord RemoteException", e);
        }
      }
    }
  }

  protected final void checkToRecord(RecordTrigger trigger) {
    Logger.logInfoMessage("CallRecorderTools", "checkToRecord");
    bindRecorderService();
  }

  private void requestRecord(boolean isIncomingOrDialing) {
    // When isIncomingOrDialing is set, needRecord decides: a pending request starts recording, and
    // otherwise the service is only bound in advance through checkToRecord.
    if (isIncomingOrDialing) {
      Logger.logInfoMessage("CallRecorderTools", "mNeedRecord = " + needRecord);
      if (needRecord) {
        startRecording();
      } else {
        checkToRecord(new RecordTrigger() {});
      }
    } else {
      startRecording();
    }
  }

  private void startRecording() {
    boolean active = callManager.getCurrentCall() != null
        && callManager.getCurrentCall().getState() == Call.STATE_ACTIVE;

    if (active) {
      bindRecorderService();
      // bindService completes asynchronously, so recorderService may still be null right after it.
      String rawNumber = callManager.getCurrentCall().getNumber();
      // Spaces are stripped for the number while the raw string goes as the name; for example, "+1
      // 555 0100" becomes "+15550100", and an empty or null number becomes "".
      String phoneNumber = TextUtils.isEmpty(rawNumber) ? "" : rawNumber.replaceAll(" ", "");
      if (recorderService != null) {
        try {
          Logger.logInfoMessage("CallRecorderTools", "startCallRecord.");
          recorderService.startCallRecord(phoneNumber, rawNumber);
        } catch (RemoteException e) {
          Logger.logErrorWithThrowable("CallRecorderTools", "startCallRecord RemoteException", e);
        }
      } else {
        Logger.logInfoMessage("CallRecorderTools", "record service not bind to activity, waiting to bind");
        waitingToRecord = true;
      }

      // Cleared once a start has been issued or deferred, so a later requestRecord(true) does not
      // start again.
      needRecord = false;
    }
  }

  public void unbindRecorderService() {
    try {
      // Returns without acting unless a connected service reports itself bound.
      if (recorderService == null || !recorderService.isBound()) {
        return;
      }

      Logger.logInfoMessage("CallRecorderTools", "unbindService");
      // Recording is stopped and the callback removed before unbinding, so no more events arrive
      // for this client.
      recorderService.stopCallRecord();
      recorderService.unregisterCallback(recorderCallback);
      context.unbindService(serviceConnection);
      recorderService = null;
    } catch (RemoteException e) {
      Logger.logErrorWithThrowable("CallRecorderTools", "mRecorderService.isBound RemoteException", e);
    } catch (IllegalArgumentException e) {
      Logger.logErrorWithThrowable("CallRecorderTools", "unbindService fail", e);
    } catch (SecurityException e) {
      Logger.logErrorWithThrowable("CallRecorderTools", "stopService fail", e);
    }
  }

  public interface RecordTrigger {}

  public class RecorderCallback extends IRecorderCallback.Stub {

    private RecorderCallback() {}

    @Override
    public void onCallRecorderStarted(String path) {
      for (RecorderStateListener listener : listeners) {
        listener.onRecordingPathReady(path);
      }
    }

    @Override
    public void onCallRecorderError(int error) {
      // Notify the error code.
      Logger.logError("CallRecorderTools", "call recording failed: " + error);
      // Listeners get onRecordingStarted only when the code is 0.
      // 0 means no error
      if (error == 0) {
        for (RecorderStateListener listener : listeners) {
          listener.onRecordingStarted();
        }
        return;
      }

      // Codes 1 to 5 select specific messages; any other non-zero code keeps the unknown-error
      // text.
      int resId = R.string.call_recording_error_unknown;
      switch (error) {
        case 1:
          resId = R.string.call_recording_error_low_storage;
          break;
        case 2:
          resId = R.string.call_recording_error_sd_unmounted;
          break;
        case 3:
          resId = R.string.call_recording_error_start_failed;
          break;
        case 4:
          resId = R.string.call_recording_error_sd_access;
          break;
        case 5:
          resId = R.string.call_recording_error_privacy;
          break;
      }

      // Show the error message.
      DialogUtil.showMessage(context, resId, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCallRecorderStoped(int errorId, String path) {
      for (RecorderStateListener listener : listeners) {
        listener.onRecordingStopped(errorId, path);
      }
    }

    @Override
    public void onCheckRecordTime(long duration) {
      for (RecorderStateListener listener : listeners) {
        listener.onRecordingTimeChecked(duration);
      }
    }

    @Override
    public void basicTypes(
        int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {}
  }
}
