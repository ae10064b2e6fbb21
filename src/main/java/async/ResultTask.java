/*
 * Runs a computation on a background executor and hands the outcome to exactly one callback on the
 * main thread: the success callback with the value, or the error callback with whatever was
 * thrown. Each stage reads the computation and callbacks through holders. cancelAll can therefore
 * empty them at any point, and later stages then skip work rather than call stale references. The
 * result object carries either a value or an error between the background stage and the
 * main-thread stage.
 */
package async;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.AsyncTask;

import executor.ThreadPools;
import ref.Holder;

import java.io.IOException;

/**
 * An AsyncTask that runs a {@link Computation} in the background and passes its result to the
 * {@link SuccessCallback}, or the thrown error to the {@link ErrorCallback}.
 */
public class ResultTask<T> extends AsyncTask<Void, Void, ResultTask.TaskResult<T>> {

    /**
     * Holders let cancelAll drop these references while the final fields stay fixed; each stage
     * reads them at the moment it runs.
     */
    public final Holder<Computation<T>> computation;
    public final Holder<SuccessCallback<T>> successCallback;
    public final Holder<ErrorCallback> errorCallback;

    public ResultTask(Computation<T> computation, SuccessCallback<T> successCallback,
            ErrorCallback errorCallback) {
        this.computation = new Holder<>(computation);
        this.successCallback = new Holder<>(successCallback);
        this.errorCallback = new Holder<>(errorCallback);
    }

    public static class TaskResult<T> {

        public final T value;
        public final Throwable error;

        public TaskResult(T value, Throwable error) {
            this.value = value;
            this.error = error;
        }
    }

    public interface Computation<T> {

        /**
         * Compute result in background.
         */
        T run() throws AuthenticatorException, OperationCanceledException, IOException;
    }

    public interface SuccessCallback<T> {

        void run(T result);
    }

    public interface ErrorCallback {

        void onError(Throwable th);
    }

    public void execute() {
        // Uses the executor from ThreadPools instead of AsyncTask's default one, so tasks started
        // here do not run one after another on that shared serial executor.
        executeOnExecutor(ThreadPools.getExecutor());
    }

    /**
     * Drops the computation and the callbacks and cancels the task.
     */
    public void cancelAll() {
        computation.set(null);
        successCallback.set(null);
        errorCallback.set(null);
        // Once cancelled, AsyncTask calls onCancelled rather than onPostExecute, so neither
        // callback fires; the cleared holders cover the case where a stage already got past that
        // check.
        cancel(true);
    }

    @Override
    public TaskResult<T> doInBackground(Void... params) {
        Computation<T> computation = this.computation.get();
        if (computation == null) {
            // A computation cleared by cancelAll gives an empty result with no error, which
            // onPostExecute treats as success with a null value.
            return new TaskResult<>(null, null);
        }
        try {
            return new TaskResult<>(computation.run(), null);
        } catch (Throwable e) {
            return new TaskResult<>(null, e);
        }
    }

    @Override
    public void onPostExecute(TaskResult<T> result) {
        // A null error alone picks the success path, so a computation that legitimately returns
        // null still counts as success.
        if (result.error == null) {
            SuccessCallback<T> callback = successCallback.get();
            if (null != callback) {
                callback.run(result.value);
            }
        } else {
            ErrorCallback callback1 = errorCallback.get();
            if (null != callback1) {
                callback1.onError(result.error);
            }
        }
    }
}
