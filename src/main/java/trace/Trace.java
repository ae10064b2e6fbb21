/*
 * Static facade that forwards every tracing call to a single TraceImpl chosen once, in the static
 * initializer. It loads the named implementation class by reflection and builds it with NONE_TAG.
 * If loading, the subclass check or construction fails, a no-op TraceImpl is used instead and the
 * error is logged. Because impl is public, static and not final, assigning it redirects every
 * later call, since each method reads it at call time.
 */
package trace;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The main entry point to the tracing API.
 *
 * <p>Delegates to {@code io.perfmark.impl.SecretPerfMarkImpl$PerfMarkImpl} when that class can be
 * loaded, otherwise to the no-op {@link TraceImpl}.
 */
public final class Trace {
  public static TraceImpl impl;

  static {
    // A missing class is logged at FINE as the expected case; any other failure keeps WARNING.
    Level level = Level.WARNING;
    Throwable error = null;
    Class<? extends TraceImpl> rawImpl = null;
    try {
      String className = "io.perfmark.impl.SecretPerfMarkImpl$PerfMarkImpl";
      // asSubclass throws ClassCastException when the loaded class does not extend TraceImpl; the
      // Throwable catch records it and rawImpl stays null.
      rawImpl = Class.forName(className).asSubclass(TraceImpl.class);
    } catch (ClassNotFoundException e) {
      level = Level.FINE;
      error = e;
    } catch (Throwable t) {
      error = t;
    }
    TraceImpl tmpImpl = null;
    if (rawImpl != null) {
      try {
        // The implementation must have a public constructor taking a TraceTag. It is given
        // NONE_TAG, the only argument the base constructor accepts without throwing.
        Constructor<? extends TraceImpl> impl = rawImpl.getConstructor(TraceTag.class);
        tmpImpl = impl.newInstance(TraceImpl.NONE_TAG);
      } catch (Throwable t) {
        // Records the construction failure; the level stays WARNING, because only
        // ClassNotFoundException lowers it.
        error = t;
      }
    }
    // Falls back whenever no instance was built, so impl is never null once class initialization
    // completes.
    if (tmpImpl == null) {
      impl = new TraceImpl(TraceImpl.NONE_TAG);
    } else {
      impl = tmpImpl;
    }

    // Logged only after impl is assigned; a successful load logs nothing.
    if (error != null) {
      Logger.getLogger(Trace.class.getName()).log(level,
          "Error during PerfMark.<clinit>", error);
    }
  }

  /**
   * Returns the default TraceTag.
   *
   * @return the default TraceTag.
   */
  public static TraceTag noneTag() {
    // The same instance the no-op implementation returns from every getTag call.
    return TraceImpl.NONE_TAG;
  }

  /**
   * Returns a TraceTag with the given {tag}.
   *
   * @param tag an application specific label for the event/task.
   * @return a TraceTag with the given {tag}.
   */
  public static TraceTag getTag(String tag) {
    // Passes Long.MIN_VALUE, the id NONE_TAG also carries, to mean no id.
    return impl.getTag(tag, Long.MIN_VALUE);
  }

  /**
   * Returns a TraceTag with the given {tag} and annotated with {id}.
   *
   * @param tag an application specific label for the event/task.
   * @param id  an id for the tag.
   * @return a TraceTag with the given {tag} and annotated with {id}.
   */
  public static TraceTag getTag(String tag, long id) {
    return impl.getTag(tag, id);
  }


  /**
   * Starts a new trace task named {taskName}.
   *
   * @param taskName an application specific name of the event/task.
   */
  public static void startTask(String taskName) {
    impl.startTask(taskName);
  }

  /**
   * Records an event named {eventName} with the given {tag}.
   *
   * @param eventName   an application specific name of the event/task.
   * @param traceTag the TraceTag of this event/task.
   */
  public static void logEvent(String eventName, TraceTag traceTag) {
    impl.logEvent(eventName, traceTag);
  }

  /**
   * Stops the task identified by {traceId}.
   *
   * @param traceId the id of the task.
   */
  public static void stopTask(TraceId traceId) {
    impl.stopTask(traceId);
  }

  /**
   * Returns the TraceId of the current task.
   *
   * @return the TraceId of the current task.
   */
  public static TraceId currentTaskId() {
    // With the no-op implementation this is always NONE_ID.
    return impl.currentTaskId();
  }

  /**
   * Ends a task.
   *
   * @param taskName the application specific name of the task.
   */
  public static void endTask(String taskName) {
    impl.endTask(taskName);
  }

  /**
   * Ends a task.
   *
   * @param taskName the application specific name of the task.
   * @param traceTag  the application specific TraceTag of the task.
   */
  public static void endTaskWithTag(String taskName, TraceTag traceTag) {
    impl.endTaskWithTag(taskName, traceTag);
  }

  /**
   * Begins a section.
   *
   * @param taskName the application specific name of the task.
   */
  public static void beginSection(String taskName) {
    impl.beginSection(taskName);
  }

  /**
   * Ends a section.
   *
   * @param taskName the application specific name of the task.
   * @param traceTag  the application specific TraceTag of the task.
   */
  public static void endSection(String taskName, TraceTag traceTag) {
    impl.endSection(taskName, traceTag);
  }
}
