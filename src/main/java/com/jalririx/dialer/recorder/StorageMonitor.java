/*
 * Watches external storage during recording and reports trouble to a StorageErrorListener: 1 for
 * low or unusable storage and 2 for media eject or unmount, after which monitoring stops.
 * startMonitoring checks space once. Given a listener, it then registers for media broadcasts and
 * has the main-looper handler run checkStorage every 60 seconds through message 0.
 */
package com.jalririx.dialer.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;

import com.jalririx.common.utils.LogUtils;

public class StorageMonitor {
    private final Context context;
    private final Handler handler;
    private StorageErrorListener listener;
    private boolean mounted;
    private boolean registered;
    private BroadcastReceiver storageReceiver;

    public class MonitorHandler extends Handler {
        public MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                StorageMonitor.this.checkStorage();
            }
        }
    }

    public interface StorageErrorListener {
        void onError(int i);
    }

    public StorageMonitor(Context context) {
        this.registered = false;
        this.storageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String action = intent.getAction();
                if ("android.intent.action.MEDIA_EJECT".equals(action) || "android.intent.action.MEDIA_UNMOUNTED".equals(action)) {
                    StorageMonitor.this.listener.onError(2);
                }
                StorageMonitor.this.stopMonitoring();
            }
        };
        this.context = context;
        this.mounted = "mounted".equals(Environment.getExternalStorageState());
        Handler handler = new MonitorHandler(Looper.getMainLooper());
        this.handler = handler;
    }

    public void checkStorage() {
        if (isStorageLow()) {
            StorageErrorListener storageErrorListener = this.listener;
            if (storageErrorListener != null) {
                storageErrorListener.onError(1);
            }
            stopMonitoring();
            return;
        }
        // With enough space, check again in 60 seconds; each check posts only the next one.
        this.handler.sendEmptyMessageDelayed(0, 60000L);
    }

    private boolean isStorageLow() {
        boolean z = true;
        // Unmounted storage counts as low, as does any failure reading its size.
        if (!this.mounted) {
            return true;
        }
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSizeLong = statFs.getBlockSizeLong();
            // Free bytes are available blocks times block size, and below 2097152 bytes (2 MiB)
            // storage is low; for example, 500 blocks of 4096 bytes give 2048000 bytes.
            if (statFs.getAvailableBlocksLong() * blockSizeLong < 2097152) {
                z = false;
            }
            return !z;
        } catch (Exception e) {
            LogUtils.logException("StorageMonitor", "Exception when get external storage size: ", e);
            return true;
        }
    }

    public boolean isMounted() {
        return this.mounted;
    }

    public int startMonitoring(StorageErrorListener storageErrorListener) {
        this.mounted = "mounted".equals(Environment.getExternalStorageState());
        // Returns 1 without touching the listener, receiver or timer when storage is already low,
        // so no callback follows.
        if (isStorageLow()) {
            return 1;
        }
        // A null listener gets the space check only; nothing is registered or scheduled.
        if (storageErrorListener != null) {
            this.listener = storageErrorListener;
            if (this.mounted) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.MEDIA_EJECT");
                intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
                // Media broadcasts carry a file URI, and a filter without a data scheme would only
                // match intents without data.
                intentFilter.addDataScheme("file");
                this.context.registerReceiver(this.storageReceiver, intentFilter);
                this.registered = true;
            }
            this.handler.sendEmptyMessageDelayed(0, 60000L);
            return 0;
        }
        return 0;
    }

    public void stopMonitoring() {
        this.handler.removeMessages(0);
        // registered is set only while mounted, and it guards against unregistering a receiver
        // that was never registered, which Context rejects.
        if (this.mounted && this.registered) {
            this.context.unregisterReceiver(this.storageReceiver);
            this.registered = false;
        }
        this.listener = null;
    }
}
