/*
 * A Reporter whose report call discards the tag and does nothing.
 */
package app.diagnosis;

public class NoOpReporter implements Reporter {
    @Override
    public void report(String tag) {
        // ignore
    }
}
