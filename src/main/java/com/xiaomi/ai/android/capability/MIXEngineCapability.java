/*
 * Base capability that receives, through handleResult, which engine link (offline or online)
 * produced a result and the reason category. Subclasses must implement isReady and handleResult.
 */
package com.xiaomi.ai.android.capability;

import sd.ContextHolder;

public abstract class MIXEngineCapability implements ContextHolder {

  public enum EngineLink {
    OFFLINE,
    ONLINE,
  }

  public enum ReasonCategory {
    OFFLINE_SELECTED,
    ONLINE_BY_XAEE_ERROR,
    ONLINE_BY_XAEE_NOT_EXIST,
  }

  /**
   * reasonCategory has no getter, so callers read the public field directly.
   */
  public static class EngineResult {
    public EngineLink engineLink;
    public ReasonCategory reasonCategory;
    public String message;

    public EngineResult(EngineLink engineLink, ReasonCategory reasonCategory, String message) {
      this.engineLink = engineLink;
      this.reasonCategory = reasonCategory;
      this.message = message;
    }

    public EngineLink getEngineLink() {
      return engineLink;
    }

    public String getMessage() {
      return message;
    }
  }

  /**
   * Defaults give priority 0, always available and every directive supported; override these to
   * narrow a capability.
   */
  public int getPriority() {
    return 0;
  }

  public boolean isAvailable() {
    return true;
  }

  public boolean isSupported(String directive) {
    return true;
  }

  public abstract boolean isReady();

  public abstract void handleResult(EngineResult result);
}
