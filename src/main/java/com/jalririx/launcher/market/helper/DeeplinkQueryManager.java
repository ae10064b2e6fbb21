/*
 * Starts one background batch query through BatQueryRunnable and lets its owner detach from the
 * result. create builds the caller bundle and submits the runnable at once. release clears the
 * WeakReference the runnable shares, so a reply arriving later finds no callback, and then drops
 * the runnable.
 */
package com.jalririx.launcher.market.helper;

import android.os.Bundle;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.market.IQueryAppInfoService;

import market.MarketConfig;

import java.lang.ref.WeakReference;

public class DeeplinkQueryManager {
  public BatQueryRunnable runnable;
  public WeakReference<QueryCallback> callbackRef;

  public DeeplinkQueryManager(WeakReference<QueryCallback> callbackWeakReference) {
    this.callbackRef = callbackWeakReference;
  }

  public static DeeplinkQueryManager create(
      IQueryAppInfoService service, WeakReference<QueryCallback> callbackWeakReference) {
    DeeplinkQueryManager simpleQueryManager = new DeeplinkQueryManager(callbackWeakReference);
    simpleQueryManager.start(service);
    return simpleQueryManager;
  }

  /**
   * Clearing the shared reference is what silences an in-flight query. Setting the field to null
   * alone would not, since the runnable holds the same reference object.
   */
  public void release() {
    if (callbackRef != null) {
      callbackRef.clear();
    }
    callbackRef = null;
    if (runnable != null) {
      runnable.clearCallback();
    }
    runnable = null;
  }

  public void start(IQueryAppInfoService service) {
    Bundle bundle = new Bundle();
    bundle.putString("callerPackage", BaseApplication.getAppContext().getPackageName());
    bundle.putString("appSignature", MarketConfig.appSignature);
    runnable = new BatQueryRunnable(bundle, service, callbackRef);
    ThreadUtils.submitTask(runnable);
  }

  public interface QueryCallback {
    void onFinished();
  }
}
