/*
 * Binds to CarlinkService and exposes the connected binder, the stored Context and the current
 * cast display through a lazily created singleton. init stores the context and either binds (first
 * time) or, if the binder is already connected, initialises UCarActivityManager directly;
 * onServiceConnected does that initialisation once the bind completes and also turns on cruise
 * mode in MapController. tearDown and onServiceDisconnected both undo the setup: they tear down
 * UCarActivityManager, unbind, and null the binder, context and singleton, so callers must call
 * getInstance and init again afterwards.
 */
package app.carlink;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Display;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapController;
import com.miui.carlink.castfwk.CarlinkService;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.ICarlinkService;

public final class CarlinkServiceConnector {
    private static final String TAG = "CarlinkServiceConnector";
    public static CarlinkServiceConnector instance;
    public ICarlinkService service;
    public Context context;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Stored before anything else so that getVirtualDisplayId and the already-connected
            // branch of init see the connection from here on.
            service = ICarlinkService.Stub.asInterface(iBinder);
            UCarActivityManager.getInstance().init(context);
            LogUtils.d(TAG, "onServiceConnected");
            MapController.setCruiseMode(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Disconnect unbinds and clears the singleton too, so the next getInstance builds a
            // fresh connector that must be initialised and bound again.
            UCarActivityManager.getInstance().tearDown();
            if (context != null) {
                context.unbindService(this);
            }
            service = null;
            context = null;
            instance = null;
            LogUtils.d(TAG, "onServiceDisconnected");
        }
    };

    /**
     * After tearDown or a disconnect has nulled instance, this builds a new connector whose
     * service and context are both null.
     */
    public static CarlinkServiceConnector getInstance() {
        if (instance == null) {
            synchronized (CarlinkServiceConnector.class) {
                if (instance == null) {
                    instance = new CarlinkServiceConnector();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null until init has stored a context; which display is current is decided by
     * CastController.
     */
    public Display getDisplay() {
        if (context == null) {
            LogUtils.d(TAG, "getDisplay mContext is null");
            return null;
        } else {
            return CastController.getNowDisplay(context);
        }
    }

    /**
     * Returns -1 both before the bind completes and when the remote call fails, so callers cannot
     * tell the two cases apart.
     */
    public int getVirtualDisplayId() {
        try {
            if (service == null) {
                LogUtils.g(TAG, "getVirtualDisplayId mService is null");
                return -1;
            } else {
                return service.getVirtualDisplayId();
            }
        } catch (RemoteException e) {
            LogUtils.g(TAG, "getVirtualDisplayId fail: " + e.getLocalizedMessage());
            return -1;
        }
    }

    /**
     * The context is stored before binding because onServiceConnected initialises
     * UCarActivityManager with this field; BIND_AUTO_CREATE starts the service if it is not
     * running.
     */
    public void init(Context context) {
        this.context = context;
        if (service != null) {
            UCarActivityManager.getInstance().init(context);
            LogUtils.d(TAG, "init UCarActivityManager.getInstance().init  ");
        } else {
            Intent intent = new Intent(context, CarlinkService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            LogUtils.d(TAG, "bindService");
        }
    }

    /**
     * Does nothing if init never ran. The activity manager teardown, unbinding and clearing the
     * fields all happen here at once.
     */
    public void tearDown() {
        LogUtils.d(TAG, "tearDown");
        if (context != null) {
            try {
                UCarActivityManager.getInstance().tearDown();
                LogUtils.d(TAG, "unbindService");
                if (context != null && serviceConnection != null) {
                    context.unbindService(serviceConnection);
                }
                service = null;
                context = null;
                instance = null;
            } catch (IllegalArgumentException e) {
                LogUtils.g(TAG, "tearDown fail: " + e.getLocalizedMessage());
            }
        }
    }
}
