package com.xiaomi.ucar.galdera;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * Started by the cast manager once a cast callback is set. It binds the remote connect service so
 * that service gets created.
 */
public class GalderaKeepAliveService extends Service {

    private final String TAG = "GalderaKeepAliveService";

    public GalderaKeepAliveService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logDebug(TAG, "onCreate");
        bindGalderaService();
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.logDebug(TAG, "bind galdera service success");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.logDebug(TAG, "bind galdera service disconnect");
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(TAG, "onDestroy");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logDebug(TAG, "onStartCommand");
        // The system does not recreate this service after killing it.
        return START_NOT_STICKY;
    }

    public final void bindGalderaService() {
        // 0x01 equals BIND_AUTO_CREATE, so if the hidden flag can't be read the bind goes ahead
        // without the foreground flag.
        int bindForegroundFlag = 0x01;
        try {
            // BIND_FOREGROUND_SERVICE is not in the public SDK, so it is read by reflection.
            Field field = Context.class.getDeclaredField("BIND_FOREGROUND_SERVICE");
            field.setAccessible(true);
            bindForegroundFlag = field.getInt(null);

        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtils.logError(TAG, "get BIND_FOREGROUND_SERVICE field error: " + e.getLocalizedMessage());
        }
        // 绑定 IxraTroService，将其拉起
        Intent intent = new Intent();
        intent.setClassName("com.baidu.carlife.xiaomi", "com.baidu.carlife.service.IxraTroService");

        boolean bindResult = getApplicationContext().bindService(intent, connection,
                Context.BIND_AUTO_CREATE | bindForegroundFlag);
        LogUtils.logDebug(TAG, "bindService result: " + bindResult);
    }
}
