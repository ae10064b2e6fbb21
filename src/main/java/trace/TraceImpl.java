/*
 * Fallback tracer whose methods do nothing and return the shared sentinel tag and id, both holding
 * Long.MIN_VALUE; Trace uses it when no other implementation can be built.
 */
package trace;

/**
 * Default no-op tracing implementation, used by {@link Trace} when the PerfMark
 * implementation class cannot be loaded.
 */
public class TraceImpl {
  public static final TraceTag NONE_TAG
      = new TraceTag("", Long.MIN_VALUE);

  public static final TraceId NONE_ID
      = new TraceId(Long.MIN_VALUE);

  // Only NONE_TAG is accepted as the constructor argument.
  public TraceImpl(TraceTag unused) {
    // Identity check: only the NONE_TAG instance passes, and even a new TraceTag with the same
    // name and id throws.
    if (unused != NONE_TAG) {
      throw new AssertionError("nope");
    }
  }

  public TraceTag getTag(String ignored1, long ignored2) {
    // Every requested tag collapses to the one sentinel.
    return NONE_TAG;
  }

  public void startTask(String ignored) {
  }

  public void logEvent(String ignored1, TraceTag ignored2) {
  }

  public void stopTask(TraceId ignored) {
  }

  public TraceId currentTaskId() {
    return NONE_ID;
  }

  public void endTask(String ignored) {
  }

  public void endTaskWithTag(String ignored1, TraceTag ignored2) {
  }

  public void beginSection(String ignored) {
  }

  public void endSection(String ignored1, TraceTag ignored2) {
  }
}
