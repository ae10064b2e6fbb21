/*
 * Batches one "timestamp:length=N" record per data chunk and logs the batch in one line; both
 * methods lock the instance.
 */
package com.xiaomi.ai.utils;

import java.util.ArrayList;
import java.util.List;

import com.jalririx.common.utils.LogUtils;

public class LogBatcher {
  public final String tag;
  public List<String> pendingLogs = new ArrayList<>();

  public LogBatcher(String tag) {
    this.tag = tag;
  }

  public synchronized void flush() {
    if (pendingLogs.size() > 0) {
      LogUtils.info(tag, "postData: " + pendingLogs.toString());
      pendingLogs.clear();
    }
  }

  public synchronized void addRecord(byte[] data) {
    pendingLogs.add(System.currentTimeMillis() + ":" + "length=" + (data != null ? data.length : 0));
    // Logged and cleared on the eleventh record; null data counts as length 0.
    if (pendingLogs.size() > 10) {
      LogUtils.info(tag, "postData: " + pendingLogs.toString());
      pendingLogs.clear();
    }
  }
}
