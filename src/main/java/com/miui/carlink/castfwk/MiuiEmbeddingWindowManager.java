/*
 * Reaches a system binder service by reflection and asks it to start or stop a projection under a
 * string key. initService must succeed first: it fetches the binder through the hidden
 * ServiceManager.getService and wraps it with the Stub's asInterface. The resulting proxy is
 * stored, and connectProjection and disconnectProjection call it reflectively. release disconnects
 * the fixed key, drops the proxy and clears the singleton, so the next getInstance builds a new
 * one.
 */
package com.miui.carlink.castfwk;

import android.os.Binder;
import android.os.IBinder;

import com.jalririx.common.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MiuiEmbeddingWindowManager {
  public static MiuiEmbeddingWindowManager getInstance() {
    if (instance == null) {
      synchronized (MiuiEmbeddingWindowManager.class) {
        if (instance == null) {
          instance = new MiuiEmbeddingWindowManager();
        }
      }
    }
    return instance;
  }

  public static MiuiEmbeddingWindowManager instance;
  public Object serviceProxy;
  /**
   * Holds the token from the latest connectProjection. Every call replaces it with a new Binder,
   * and release clears it.
   */
  public IBinder binderToken;

  public void release() {
    // Uses the fixed key "com.miui.carlink", so projections connected under any other key are not
    // disconnected here.
    disconnectProjection("com.miui.carlink");
    serviceProxy = null;
    binderToken = null;
    instance = null;
  }

  public boolean isServiceInitiated() {
    return serviceProxy != null;
  }

  public void initService() {
    // Repeated calls do nothing once a proxy exists. On any caught reflection failure the proxy
    // stays null, so the call can be retried.
    if (this.serviceProxy != null) {
      LogUtils.info("MiuiEmbeddingWindow", "service has been initiated");
      return;
    }

    try {
      Method getService =
          Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", String.class);
      IBinder service = (IBinder) getService.invoke(null, miuiServiceName);
      Method asInterface = Class.forName(miuiInnerClassName).getDeclaredMethod("asInterface", IBinder.class);
      this.serviceProxy = asInterface.invoke(null, service);
    } catch (ClassNotFoundException
        | NoSuchMethodException
        | InvocationTargetException
        | IllegalAccessException e) {
      LogUtils.error("MiuiEmbeddingWindow", e.toString());
    }
  }

  public boolean connectProjection(String key) {
    if (this.serviceProxy != null) {
      try {
        binderToken = new Binder();
        Method onProjectionConnected = serviceProxy.getClass()
                .getDeclaredMethod("onProjectionConnected", String.class, IBinder.class);
        Boolean b = (Boolean)
                onProjectionConnected.invoke(serviceProxy, key, binderToken);
        // A null result is logged and reported as false, the same as an exception or a missing
        // proxy.
        if (b != null) {
          return b;
        }
        LogUtils.info("MiuiEmbeddingWindow", "fail to execute onProjectionConnected");
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
        LogUtils.error("MiuiEmbeddingWindow", e.toString());
      }
    }
    return false;
  }

  public boolean disconnectProjection(String key) {
    if (this.serviceProxy != null) {
      try {
        Method onProjectionDisconnected =
                serviceProxy.getClass().getDeclaredMethod("onProjectionDisconnected", String.class);
        Boolean result = (Boolean) onProjectionDisconnected.invoke(serviceProxy, key);
        if (result != null) {
          return result;
        }
        LogUtils.info("MiuiEmbeddingWindow", "fail to execute onProjectionDisconnected");
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
        LogUtils.error("MiuiEmbeddingWindow", e.toString());
      }
    }
    return false;
  }


  private static final String miuiServiceName = "miui_embedding_window_projection";
  private static final String miuiInnerClassName =
      "com.miui.window.IMiuiEmbeddingWindow$Stub";
}
