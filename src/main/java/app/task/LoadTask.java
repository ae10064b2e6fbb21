/*
 * Runs a Loadable in the background on ExecutorHolder's executor, then passes either its value to
 * the success callback or the thrown error to the error callback in onPostExecute, which AsyncTask
 * runs on the main thread. The source and both callbacks sit in AtomicReference holders so
 * cancelAndClear can drop them. A cleared source yields an empty result, and a cleared callback is
 * skipped.
 */
package app.task;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.AsyncTask;

import account.util.ExecutorHolder;

import java.util.concurrent.atomic.AtomicReference;

import java.io.IOException;

public class LoadTask<T> extends AsyncTask<Void, Void, LoadTask.Result<T>> {
    public interface ResultCallback<T> {
        void run(T result);
    }

    public interface ErrorCallback {
        void onError(Throwable error);
    }

    public interface Loadable<T> {
        T run() throws AuthenticatorException, OperationCanceledException, IOException;
    }

    public final AtomicReference<Loadable<T>> source;
    public final AtomicReference<ResultCallback<T>> successCallback;
    public final AtomicReference<ErrorCallback> errorCallback;

    public static class Result<T> {
        public final Throwable error;
        public final T value;

        public Result(T value, Throwable error) {
            this.value = value;
            this.error = error;
        }
    }

    public LoadTask(Loadable<T> source, ResultCallback<T> successCallback, ErrorCallback errorCallback) {
        this.source = new AtomicReference<>(source);
        this.successCallback = new AtomicReference<>(successCallback);
        this.errorCallback = new AtomicReference<>(errorCallback);
    }

    public void cancelAndClear() {
        this.source.set(null);
        this.successCallback.set(null);
        this.errorCallback.set(null);
        // The refs are cleared first so that a load which still finishes finds no callbacks;
        // AsyncTask also skips onPostExecute once cancelled, and true allows the running thread to
        // be interrupted.
        cancel(true);
    }

    @Override
    public Result<T> doInBackground(Void... params) {
        Loadable<T> loadable = this.source.get();
        if (loadable == null) {
            // Neither value nor error is set, so onPostExecute treats this as success with a null
            // value.
            return new Result<>((T) null, (Throwable) null);
        }
        try {
            return new Result<>(loadable.run(), (Throwable) null);
        } catch (Throwable t) {
            return new Result<>((T) null, t);
        }
    }

    public void start() {
        // Uses the shared executor rather than AsyncTask's default serial one.
        executeOnExecutor(ExecutorHolder.getExecutor(), new Void[0]);
    }

    @Override
    public void onPostExecute(Result<T> result) {
        if (result.error == null) {
            ResultCallback<T> success = this.successCallback.get();
            if (success != null) {
                success.run(result.value);
            }
        } else {
            ErrorCallback error = this.errorCallback.get();
            if (error != null) {
                error.onError(result.error);
            }
        }
    }
}
