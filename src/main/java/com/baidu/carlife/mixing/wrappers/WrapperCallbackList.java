/*
 * Extends RemoteCallbackList so that each registered Binder listener is paired with a local
 * wrapper built by a factory and keyed by the listener's binder. Register and unregister update
 * both structures together. When a registered listener's process dies, its wrapper is removed and
 * handed to the death listener.
 */
package com.baidu.carlife.mixing.wrappers;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteCallbackList;

import java.util.HashMap;

public class WrapperCallbackList<T extends IInterface, Wrapper> extends RemoteCallbackList<T> {
    public WrapperFactory<T, Wrapper> factory;
    public HashMap<IBinder, Wrapper> wrappers = new HashMap<>();
    public WrapperDeathListener<Wrapper> deathListener;
    public WrapperCallbackList(WrapperFactory<T, Wrapper> factory, WrapperDeathListener<Wrapper> deathListener){
        this.factory = factory;
        this.deathListener = deathListener;
    }

    public Wrapper registerWrapper(T t){
        register(t);
        Wrapper w = factory.create(t);
        wrappers.put(t.asBinder(), w);

        return w;
    }

    public Wrapper unregisterWrapper(T t){
        // The map removal runs even if unregister finds nothing, and returns null for listeners
        // that are not known.
        unregister(t);
        return wrappers.remove(t.asBinder());
    }

    @Override
    public void onCallbackDied(T callback){
        // Called by RemoteCallbackList after the listener's process dies; the null check skips
        // listeners that were already unregistered.
        Wrapper w = wrappers.remove(callback.asBinder());
        if(w != null){
            deathListener.release(w);
        }
    }

    public interface WrapperFactory<T extends IInterface, Wrapper>{
        Wrapper create(T t);
    }

    public interface WrapperDeathListener<Wrapper>{
        void release(Wrapper w);
    }
}
