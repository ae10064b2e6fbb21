package util.metrics;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendTracker {

  /**
   * 5 minutes, so 300000 ms.
   */
  private static final long EXPIRATION_MS = 5 * 60 * 1000;

  public static volatile long lastRequestTime = -1;
  public static AtomicInteger requestCount = new AtomicInteger(0);

  /**
   * Both maps must be non-null and writable; keys that already hold non-empty values are left as
   * they are.
   */
  public static void addBackendInfo(
      Map<String, String> headerData, Map<String, String> queryParams) {
    // Read the volatile once so the check and delta use the same value.
    long last = lastRequestTime;
    long delta = 0;
    boolean isBackend = true;
    // With no recorded request, the call counts as backend with a delta of 0.
    if (last != -1) {
      // Uptime does not count deep sleep, so idle periods while asleep shorten delta.
      delta = SystemClock.uptimeMillis() - last;
      isBackend = delta > EXPIRATION_MS;
    }
    int count = requestCount.get();

    // Don't override a backend value that is already set.
    if (TextUtils.isEmpty(headerData.get("backend"))) {
      headerData.put("backend", Boolean.toString(isBackend));
    }
    // Don't override a backend value that is already set.
    if (TextUtils.isEmpty(queryParams.get("_backend"))) {
      queryParams.put("_backend", Boolean.toString(isBackend));
    }

    // Add extra fields in query parameters to describe current request.

    if (TextUtils.isEmpty(queryParams.get("_delta"))) {
      queryParams.put("_delta", Long.toString(delta));
    }
    if (TextUtils.isEmpty(queryParams.get("_count"))) {
      queryParams.put("_count", Integer.toString(count));
    }
  }
}
