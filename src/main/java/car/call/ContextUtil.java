package car.call;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Finds the application context through reflection on ActivityThread when no context is passed in.
 */
public final class ContextUtil {
  private static Context mContext;

  /**
   * Stays null if reflection fails; the lookup is tried again on the next call.
   */
  public static Context getContext() {
    if (mContext == null) {
      synchronized (ContextUtil.class) {
        if (mContext == null) {
          try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                .invoke(activityThreadClass);
            Method getApplication = activityThread.getClass().getMethod("getApplication");
            mContext = (Context) getApplication.invoke(activityThread);
          } catch (Exception e) {
            Log.e("ContextUtil", "getContext fail: " + e.getLocalizedMessage());
          }
        }
      }
    }

    return mContext;
  }
}
