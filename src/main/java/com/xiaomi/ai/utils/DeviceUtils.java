/*
 * Reads device facts for the app: battery level, advertising ID, physical memory, a user-agent
 * string and two flags. Memory size, the user agent and both flags are computed on first call and
 * kept in static fields, with 0 or null meaning not yet computed. System properties are read
 * through android.os.SystemProperties.get, looked up by reflection once in the static initializer;
 * if that lookup fails, sMethodGet stays null and the later invoke calls throw into their catch
 * blocks.
 */
package com.xiaomi.ai.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.NonNull;

import base.AppContext;
import com.jalririx.common.utils.LogUtils;
import app.common.PackageUtil;
import idcache.IdHelper;
import oaid.OaidProvider;
import provider.Provider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import miui.util.HardwareInfo;

public class DeviceUtils {
  private static final String TAG = "DeviceUtils";
  public static int sPhysicalMemoryGb = 0;
  public static String ua;
  public static Method sMethodGet;
  public static Boolean sIsLowEndDevice;
  public static Boolean sIsImeiRestricted;
  public static Class<?> sClazz;
  public static int sVersionCode = -1;

  static {
    try {
      sClazz = Class.forName("android.os.SystemProperties");
      sMethodGet = sClazz.getDeclaredMethod("get", String.class);
    } catch (Exception e) {
      LogUtils.e(TAG, "reflex fail: " + e.getLocalizedMessage());
    }
  }

  /**
   * Returns the battery charge percentage, or 0 if the service or property read throws.
   */
  public static int getBatteryCapacity() {
    try {
      BatteryManager batteryManager =
              (BatteryManager) AppContext.getContext().getSystemService(Context.BATTERY_SERVICE);
      return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    } catch (Exception e) {
      LogUtils.e(TAG, e.toString());
      return 0;
    }
  }

  public static String getOaidDefault() {
    Context context = AppContext.getContext();
    // IdHelper receives a provider that returns null on devices where OAID is not supported.
    return IdHelper.getOrFetch(context, new Provider() {
      @Override
      public String get() {
        return OaidProvider.isSupported() ? OaidProvider.fetchOaid(context) : null;
      }
    });
  }

  public static String getOaid(@NonNull Context context) {
    return IdHelper.getOrFetch(context, new Provider() {
      @Override
      public String get() {
        return OaidProvider.isSupported() ? OaidProvider.fetchOaid(context) : null;
      }
    });
  }

  public static int getPhysicalMemoryGb() {
    if (sPhysicalMemoryGb == 0) {
      try {
        long rawMemory = HardwareInfo.getTotalPhysicalMemory();
        // Integer division truncates, e.g. 5.7 GiB of raw bytes gives 5.
        sPhysicalMemoryGb = (int) (rawMemory / (1024L * 1024L * 1024L) /*GB*/);
      } catch (Exception e) {
        // Ignore
      }

      // Under 1 GiB or a failed read both become 1, which also keeps 0 free to mean not computed.
      if (sPhysicalMemoryGb <= 0) {
        sPhysicalMemoryGb = 1;
      }
    }

    LogUtils.i(TAG, "getPhysicalMemoryByG" + sPhysicalMemoryGb);
    return sPhysicalMemoryGb;
  }

  public static String getUserAgent() {
    if (DeviceUtils.ua != null) {
      return DeviceUtils.ua;
    }
    // Build the UA information
    Context context = AppContext.getContext();
    StringBuilder ua = new StringBuilder();

    ua.append(Build.MODEL);
    ua.append("; MIAI/").append(PackageUtil.getVersionName(context, context.getPackageName()));
    // The build number is a fixed string, not read from the package.
    ua.append(" Build/").append("505105001");
    ua.append(" Channel/MIUI").append(Build.VERSION.INCREMENTAL);
    ua.append(" Device/").append(Build.DEVICE);
    try {
      // The ALPHA suffix is added only when miui.os.Build exists and its IS_ALPHA_BUILD field is
      // true.
      Class<?> clazz = Class.forName("miui.os.Build");
      Field field = clazz.getField("IS_ALPHA_BUILD");
      boolean isAlphaBuild = (Boolean) field.get(null);
      if (isAlphaBuild) {
        ua.append(' ').append("ALPHA");
      }
    } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException |
             IllegalArgumentException e) {
      LogUtils.d(TAG, "Not in MIUI in getUserAgent");
    }
    ua.append(" OS/").append(Build.VERSION.RELEASE);
    ua.append(" SDK/").append(Build.VERSION.SDK_INT);
    ua.append(" Flavors/").append(AppContext.getFlavors());
    try {
      // The label is appended before the property read, so a failed read leaves it with no value.
      ua.append(" ro.miui.ui.version.name/");
      ua.append((String) sMethodGet.invoke(null, "ro.miui.ui.version.name"));
    } catch (Exception e) {
      LogUtils.d(TAG, "Not in MIUI in getUserAgent");
    }

    DeviceUtils.ua = ua.toString();
    LogUtils.d(TAG, "ua:" + DeviceUtils.ua);
    return DeviceUtils.ua;
  }

  public static boolean isLowEndDevice() {
    if (sIsLowEndDevice != null) {
      return sIsLowEndDevice;
    }

    // Only the device named "dandelion" with at most 2 GB counts as low end; the result is cached.
    return DeviceUtils.sIsLowEndDevice = "dandelion".equals(Build.DEVICE) &&
            getPhysicalMemoryGb() <= 2;
  }

  public static boolean isImeiRestricted() {
    if (sIsImeiRestricted == null) {
      try {
        String restrict = (String) sMethodGet.invoke(null, "ro.miui.restrict_imei_p");
        sIsImeiRestricted = "1".equals(restrict);
      } catch (Exception e) {
        // Ignore
      }
    }
    // If the property read failed, sIsImeiRestricted is still null and false is
    // returned.
    return Boolean.TRUE.equals(sIsImeiRestricted);
  }
}
