/*
 * A process-wide singleton wraps Context.registerReceiver and unregisterReceiver. It records each
 * receiver in a map so a receiver is registered at most once through it and is unregistered only
 * if it was recorded. Both methods lock the map, so each check and its system call act as one
 * step. Duplicate registrations and unknown unregistrations are only logged.
 */
package com.jalririx.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;

import java.util.HashMap;

public final class
UcarBroadcastManager {
    private static final String TAG="UcarBroadcastManager";
    /**
     * Created lazily under LOCK in getInstance, so concurrent first calls share one instance.
     */
    private static UcarBroadcastManager instance;
    private static final Object LOCK = new Object();

    /**
     * Keyed by receiver and guarded by synchronizing on the map itself.
     */
    private final HashMap<BroadcastReceiver, ReceiverEntry> receivers = new HashMap<>();

    @NonNull
    public static UcarBroadcastManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new UcarBroadcastManager();
            }
            return instance;
        }
    }

    public void registerReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter){
        synchronized (receivers){
            ReceiverEntry entry = receivers.get(receiver);
            if(entry==null){
                LogUtils.debug(TAG,"registerReceiver broadcast");

                // The system call comes before the map entry, so if it throws nothing is recorded
                // and a later retry can register again.
                context.registerReceiver(receiver,filter);

                entry=new ReceiverEntry(filter,receiver);
                receivers.put(receiver,entry);
            }
            else{
                LogUtils.debug(TAG,"registerReceiver error broadcast alread register");
            }
        }
    }

    public void unregisterReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver){
        synchronized (receivers){
            // Removing first means a receiver that was never registered here is skipped, which
            // avoids the exception Android raises for unknown receivers.
            ReceiverEntry entry=receivers.remove(receiver);
            if(entry!=null){
                LogUtils.debug(TAG,"unregisterReceiver broadcast");
                context.unregisterReceiver(receiver);
            }
            else{
                LogUtils.debug(TAG,"unregisterReceiver error broadcast no register");
            }
        }
    }


    private static final class ReceiverEntry {

        private final IntentFilter filter;
        private final BroadcastReceiver receiver;


        ReceiverEntry(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }
}
