/*
 * Binds on demand to a map app's service in a given package, asks it for a value and hands the
 * resulting Bundle to a single ResultCallback. A query with no live service only starts a bind.
 * Once the connection arrives, onServiceConnected queries key 1 and schedules an unbind 500 ms
 * later on the main thread, so the binding lasts only around each query. The lock guards the
 * service reference during connect and disconnect and wakes any thread waiting on it.
 */
package app.rendavik;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lorvalix.map.IUCarMapAppService;

import appstate.AppRunningChecker;
import com.jalririx.common.utils.LogUtils;

public class MapAppConnector {

    private static final String TAG = "UCarMapAppConnector";
    public Context context;
    public String packageName;
    public IUCarMapAppService mapAppService;
    public Handler handler;
    public ResultCallback callback;
    public final Object lock = new Object();
    /**
     * Records whether bindService succeeded, so unbind2 calls unbindService at most once per
     * successful bind.
     */
    private volatile boolean bound;
    /**
     * Posted on the main-looper handler after each connection; bind2, unbind2 and disconnection
     * cancel it so that an old timer does not tear down a new bind.
     */
    public Runnable unbindTask = () -> unbindDelayed();
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            synchronized (lock) {
                LogUtils.info(TAG, "synchronized onServiceConnected");
                mapAppService = IUCarMapAppService.Stub.asInterface(iBinder);
                queryValue(1, null);
                lock.notifyAll();
            }
            // unbind again shortly after the query
            handler.removeCallbacks(unbindTask);
            // Example: if the service connects at time t, the binding is released at t + 500 ms
            // unless bind2 runs first and removes this task.
            handler.postDelayed(unbindTask, 500);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            synchronized (lock) {
                LogUtils.info(TAG, "synchronized onServiceDisconnected");
                mapAppService = null;
                lock.notifyAll();
            }
            handler.removeCallbacks(unbindTask);
        }
    };

    public MapAppConnector(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.handler = new Handler(Looper.getMainLooper());
        LogUtils.info(TAG, "UCarMapAppConnector");
    }

    private void unbindDelayed() {
        unbind2();
    }

    public boolean bind2() {
        // Binding is refused when the target app is not running, because BIND_AUTO_CREATE would
        // otherwise start it.
        if (!AppRunningChecker.isAppRunning(context, packageName)) {
            LogUtils.info(TAG, "bind() --> false, app is not running, avoid pull up app");
            return false;
        }
        // cancel a pending delayed unbind
        handler.removeCallbacks(unbindTask);

        Intent intent = new Intent("ucar.service.MAP_APP_SERVICE");
        intent.setPackage(packageName);

        try {
            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                LogUtils.info(TAG, "bind() --> false, fail to bindService");
                return false;
            }
            bound = true;
        } catch (Exception e) {
            LogUtils.info(TAG, "bind() --> false, bindService exception");
            return false;
        }
        LogUtils.info(TAG, "bind()");
        return true;
    }

    /**
     * When no service is connected, the key and bundle of this call are not kept: only a bind is
     * started, and the callback later receives the answer for key 1.
     */
    public void queryValue(int key, Bundle bundle) {
        if (mapAppService != null) {
            try {
                if (callback != null)
                    callback.onResult(mapAppService.getValue(key, bundle));
            } catch (DeadObjectException e) {
                // A dead binder clears the reference, releases the binding and reports a null
                // result; the next query rebinds.
                mapAppService = null;
                unbind2();
                if (callback != null)
                    callback.onResult(null);
            } catch (Exception e) {
                LogUtils.error(TAG, "queryNavOn() exception", e);
                if (callback != null)
                    callback.onResult(null);
            }
        } else {
            bind2();
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void unbind2() {
        handler.removeCallbacks(unbindTask);
        // Skips unbindService when not bound, and exceptions from a stale connection are
        // ignored.
        if (bound) {
            bound = false;
            LogUtils.info(TAG, "unbind()");
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                //ignore
            }
            mapAppService = null;
        }
    }

    public interface ResultCallback {
        void onResult(Bundle result);
    }
}
