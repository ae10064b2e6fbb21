/*
 * Passes the error target and the throwable straight to ErrorReporter.report.
 */
package errors;

public final class ExceptionHelper {
    public static final void reportError(ErrorTarget<?> s, Throwable error) {
        ErrorReporter.report(s, error);
    }
}
