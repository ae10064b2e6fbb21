/*
 * Acts as the binding to a remote share service. On connect it wraps the binder in an
 * IShareService proxy, stores it, registers the observer and then notifies the callback. On
 * disconnect it clears the proxy and tells the observer. Listeners are kept by the observer, which
 * exists from construction, so they can be added before the service connects.
 */
package share;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lorvalix.sdk.IShareService;
import com.lorvalix.sdk.share.ShareObserverImpl;

public class ShareConnection implements ServiceConnection {
    public ConnectionCallback callback;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected.
     */
    public IShareService service;
    public ShareObserverImpl observer;

    public interface ConnectionCallback {
        void onConnected();
    }

    public ShareConnection(ConnectionCallback connectionCallback) {
        this.observer = new ShareObserverImpl();
        this.callback = connectionCallback;
    }

    public void addListener(ShareListener shareListener) {
        observer.addCallback(shareListener);
    }

    public void removeListener(ShareListener shareListener) {
        observer.removeCallback(shareListener);
    }

    public void setService(IShareService iShareService){
        service = iShareService;
    }

    /**
     * No state is reset here or on a null binding; the service field keeps its last value.
     */
    @Override
    public void onBindingDied(ComponentName componentName) {
    }

    @Override
    public void onNullBinding(ComponentName componentName) {
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The observer is marked connected only after registerShareObserver succeeds.
        IShareService proxy = IShareService.Stub.asInterface(iBinder);
        try {
            // The proxy is stored before registration, so it stays set even if
            // registerShareObserver throws.
            setService(proxy);
            proxy.registerShareObserver(observer);
            observer.onServiceConnected();
        } catch (RemoteException e) {
            // On failure only a log is written; onConnected is not called.
            Log.e("ShareConnection", "onServiceConnected fail: " + e.getLocalizedMessage());
            return;
        }
        // Runs only after registration succeeded.
        ConnectionCallback connectionCallback = this.callback;
        if (connectionCallback != null) {
            connectionCallback.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        setService(null);
        observer.onServiceDisconnected();
        // The observer is kept, so addListener, removeListener and a reconnect on this instance
        // keep working after a disconnect.
    }
}
