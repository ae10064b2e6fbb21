/*
 * Creates threads named "AIVS-<prefix>-<n>", with n counting from 0 per factory, e.g.
 * "AIVS-net-0", "AIVS-net-1".
 */
package com.xiaomi.ai.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
  public final String namePrefix;
  public final AtomicInteger threadCount = new AtomicInteger();
  public final int priority;

  public NamedThreadFactory(String namePrefix, int priority) {
    this.namePrefix = namePrefix;
    this.priority = priority;
  }

  @Override
  public Thread newThread(Runnable r) {
    return new Thread(r, "AIVS-" + namePrefix + "-" + threadCount.getAndIncrement()) {
      @Override
      public void run() {
        // The priority is applied by the new thread itself when it starts running, not when it is
        // created.
        setPriority(priority);
        super.run();
      }
    };
  }
}
