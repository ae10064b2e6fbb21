/*
 * Bound service that hands out the map service binder, created in onCreate with the application
 * context. When every client has unbound, it releases all registered map clients. onDestroy then
 * drops the binder.
 */
package com.lorvalix.map.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvalix.map.service.mapservice.IUCarMapServiceStub;

import com.jalririx.common.utils.LogUtils;

import mapclient.MapClientManager;

public class UCarMapService extends Service {

    public IUCarMapServiceStub stub;

    public UCarMapService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debug("UCarMapService", "onBind");
        return stub;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.debug("UCarMapService", "onUnbind");
        // Runs after the last client unbinds; the super call returns false, so onRebind is not
        // called when clients bind again.
        MapClientManager.getInstance().releaseAllClients();
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("UCarMapService", "onCreate");
        stub = new IUCarMapServiceStub(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("UCarMapService", "onDestroy");
        stub = null;
    }

}
