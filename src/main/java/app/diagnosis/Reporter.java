package app.diagnosis;

/** Receives diagnosis events by tag (ControllerRegistry hands out the NoOpReporter). */
public interface Reporter {
    void report(String tag);
}
