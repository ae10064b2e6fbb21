package app.callback;

/**
 * Told on the main thread when an asynchronous controller swap or release has finished.
 */
public interface CompletionCallback {
    void onComplete();
}
