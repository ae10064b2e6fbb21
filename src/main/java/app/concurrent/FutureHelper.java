package app.concurrent;

/**
 * Final class with only a static accessor; it keeps no state of its own.
 */
public final class FutureHelper {

  // Reads the failure cause through the future's internal fast path.
  public static Throwable getFailure(CarModeState future) {
    return future.tryInternalFastPathGetFailure();
  }
}
