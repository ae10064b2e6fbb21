/*
 * Immutable wrapper around a single long task id.
 */
package trace;

/**
 * An object representing a PerfMark Id.
 */
public final class TraceId {
  public final long id;

  public TraceId(long id) {
    this.id = id;
  }
}
