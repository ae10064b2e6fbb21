/*
 * Immutable pair of a name and a long id; TraceImpl's constructor compares instances by reference.
 */
package trace;

/**
 * An object which represents an arbitrary PerfMark Tag, made of a name and an id.
 */
public final class TraceTag {
  public final String name;

  public final long id;

  public TraceTag(String name, long id) {
    this.name = name;
    this.id = id;
  }
}
