/*
 * Binds to DataBusService when constructed and, once the binder arrives, keeps an IDataBusService
 * proxy and posts a default audio-source event on LiveEventBus. Each public method forwards to
 * that proxy only when it is set. Before the connection completes, queries return false or an
 * all-false array, and commands do nothing. The shared instance is built from the first context
 * given to getInstance, and later contexts are ignored. Any RemoteException from the service
 * propagates to the caller.
 */
package app.databus;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.miui.carlink.databus.DataBusService;
import com.miui.carlink.databus.IDataBusService;
import com.thkj.liveeventbus.VoiceAssistData;

public class DataBusClient2 {

    public static volatile DataBusClient2 instance;
    public Context context;

    /**
     * Null until onServiceConnected runs, and every wrapper checks it first. Calls made before the
     * bind completes therefore take their fallback instead of throwing NullPointerException.
     */
    public IDataBusService dataBusService;
    public DataBusConnection connection;

    /**
     * Double-checked lock on a volatile field, so other threads see it fully built.
     */
    public static DataBusClient2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DataBusClient2.class) {
                if (instance == null) {
                    instance = new DataBusClient2(context);
                }
            }
        }
        return instance;
    }

    public DataBusClient2(Context context) {
        // A null context skips binding entirely, so dataBusService stays null for the life of this
        // object and every method takes its fallback path.
        if (context == null) {
            return;
        }

        this.context = context;

        Intent intent = new Intent(this.context, DataBusService.class);
        this.connection = new DataBusConnection();
        // bindService is asynchronous: the proxy exists only after onServiceConnected, not when
        // the constructor returns. BIND_AUTO_CREATE starts the service if it is not running.
        this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public class DataBusConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns the local object for an in-process binder or a proxy for a
            // remote one.
            dataBusService = IDataBusService.Stub.asInterface(service);
            // Tells LiveEventBus observers of this key that the service is ready; both fields of
            // the event carry the key string itself.
            LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class)
                    .post(new VoiceAssistData("audio_source_DEFAULT", "audio_source_DEFAULT"));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    // 麦克风静音
    public boolean isCarMicMuted() throws RemoteException {
        if (dataBusService != null) {
            return dataBusService.getIsCarMicMute();
        }
        return Boolean.FALSE;
    }

    // 获取挂断电话
    public boolean isCompleteCallEnabled() throws RemoteException {
        if (dataBusService != null) {
            return dataBusService.getIsCompleteCallSwitch();
        }
        return Boolean.FALSE;
    }

    public boolean[] getPhoneAudioStates() throws RemoteException {
        if (dataBusService != null) {
            return dataBusService.getIsPhoneAudio();
        }
        // The unbound fallback has seven false entries, so indexing 0 to 6 yields false rather
        // than ArrayIndexOutOfBoundsException.
        return new boolean[]{Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE};
    }

    /**
     * The service call takes no argument, so the resulting state has to be read back through
     * isCarMicMuted.
     */
    public void toggleCarMicMute() throws RemoteException {
        if (dataBusService != null) {
            dataBusService.setCarMicMuteState();
        }
    }

    public void startRecording() throws RemoteException {
        if (dataBusService != null) {
            dataBusService.startToRecord();
        }
    }

    public void stopRecording() throws RemoteException {
        if (dataBusService != null) {
            dataBusService.stopToRecord();
        }
    }

    public void switchAudioSourceToCar() throws RemoteException {
        if (dataBusService != null) {
            dataBusService.switchAudioSourceToCar();
        }
    }

    public void switchAudioSourceToPhone() throws RemoteException {
        if (dataBusService != null) {
            dataBusService.switchAudioSourceToPhone();
        }
    }

    public void switchAudioToBluetooth() throws RemoteException {
        if (dataBusService != null) {
            dataBusService.switchAudioToBluetooth();
        }
    }

    public void switchAudioSourceToPhoneHeadSet() throws RemoteException {
        if (dataBusService != null) {
            dataBusService.switchAudioSourceToPhoneHeadSet();
        }
    }

    public void switchAudioToWired() throws RemoteException {
        if (dataBusService != null) {
            dataBusService.switchAudioToWired();
        }
    }
}
