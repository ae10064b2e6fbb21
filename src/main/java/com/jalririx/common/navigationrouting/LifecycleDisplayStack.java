/*
 * Bridges DisplayStack callbacks onto an androidx LifecycleRegistry so observers can watch a stack
 * the way they watch an Activity. The constructor creates the registry and moves it to CREATED,
 * either at once on the main thread or through a posted task otherwise. Each later callback maps
 * to one Lifecycle event, with onFinish sending ON_STOP. Those callbacks dispatch directly, so
 * they are meant to be called on the main thread.
 */
package com.jalririx.common.navigationrouting;

import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.jalririx.common.utils.ThreadUtils;

/**
 * 将 DisplayStack 依附到  LifecycleOwner 体系
 * <p>
 * LifecycleRegistry 的事件需要在主线程分发
 */
public abstract class LifecycleDisplayStack implements DisplayStack, LifecycleOwner {

    public LifecycleRegistry lifecycleRegistry;

    //注意，初始化时，必须主动触发一次刷新，回调onCreate
    public LifecycleDisplayStack() {
        try {
            lifecycleRegistry = new LifecycleRegistry(this);
            //已在主线程时直接分发
            if (Looper.getMainLooper().isCurrentThread()) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            } else {
                //否则切到主线程分发
                ThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LifecycleDisplayStack.getRegistry(LifecycleDisplayStack.this)
                                .handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static accessor the posted Runnable uses to reach the registry of the outer instance.
     */
    public static LifecycleRegistry getRegistry(LifecycleDisplayStack stack) {
        return stack.lifecycleRegistry;
    }

    @NonNull
    public Lifecycle getRegistryLifecycle() {
        return lifecycleRegistry;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Overrides must call super, or the registry state stops following the stack's callbacks.
     */
    @CallSuper
    @Override
    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @CallSuper
    @Override
    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @CallSuper
    @Override
    public void onFinish() {
        // ON_STOP takes the registry down to CREATED, not DESTROYED. Observers that clean up on
        // DESTROYED therefore do not do so here, and a later onStart can raise the state again.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

    }

    @CallSuper
    @Override
    public void onResume() {

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @CallSuper
    @Override
    public void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }


}
