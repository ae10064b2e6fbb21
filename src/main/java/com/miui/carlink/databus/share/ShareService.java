/*
 * Hands every bound client one share binder that is built lazily: the first onBind creates and
 * initializes a ShareServiceProxy, then wraps it in a ShareServiceImpl, and later binds return
 * that same object.
 */
package com.miui.carlink.databus.share;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jalririx.common.utils.LogUtils;

import share2.ShareServiceProxy;

public class ShareService extends Service {
    public ShareServiceProxy proxy;
    public ShareServiceImpl serviceImpl;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debug("ShareService", "onBind callingApp=" + getPackageManager().getNameForUid(Binder.getCallingUid()));
        // Locking on the service makes concurrent binds share a single check-and-create, so only
        // one proxy and one impl are ever built.
        synchronized (this) {
            if (serviceImpl == null) {
                // The proxy is built and initialized before the impl, because the ShareServiceImpl
                // constructor already asks the proxy for its controller.
                if (proxy == null) {
                    proxy = new ShareServiceProxy(this);
                    proxy.init();
                }
                serviceImpl = new ShareServiceImpl(this, proxy);
                serviceImpl.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        LogUtils.debug("ShareService", "onBind binderDied=" + serviceImpl);
                    }
                }, 0);
            }
        }
        LogUtils.debug("ShareService", "onBind serviceStub=" + serviceImpl);
        return serviceImpl;
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
