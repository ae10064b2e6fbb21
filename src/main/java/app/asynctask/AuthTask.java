/*
 * Runs one Action on a background executor and delivers its outcome on the main thread:
 * doInBackground wraps the return value or any Throwable in a Result2, and onPostExecute routes it
 * to the success or error callback. The action and both callbacks sit in Holders so cancelTask can
 * drop them. Once they are cleared, the background step yields an empty Result2 and neither
 * callback is reached. Call start to run it on the executor returned by ExecutorHolder.
 */
package app.asynctask;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.AsyncTask;

import java.io.IOException;

import ref.Holder;
import account.util.ExecutorHolder;

/**
 * AuthTask, auth stuff in background
 * so {@link Action} will be processed in background
 * others will be processed in main thread
 *
 * @param <T> {@link Action#run()}'s return type
 */
public class AuthTask<T> extends AsyncTask<Void, Void, AuthTask.Result2<T>> {
    public final Holder<Action<T>> action;
    public final Holder<SuccessCallback<T>> successCallback;
    public final Holder<ErrorCallback> errorCallback;

    public AuthTask(Action<T> action, SuccessCallback<T> success, ErrorCallback error) {
        this.action = new Holder<>(action);
        this.successCallback = new Holder<>(success);
        this.errorCallback = new Holder<>(error);
    }

    /**
     * The holders are cleared before cancelling, so a run that has not yet read its action does
     * nothing, and no callback reference is kept.
     */
    public void cancelTask() {
        action.set(null);
        successCallback.set(null);
        errorCallback.set(null);
        cancel(true);
    }

    @Override
    public Result2<T> doInBackground(Void... params) {
        Action<T> a = action.get();
        if (a != null) {
            try {
                return new Result2<T>(a.run(), null);
            } catch (Throwable e) {
                return new Result2<T>(null, e);
            }
        }
        return new Result2<T>(null, null);
    }

    public void start() {
        executeOnExecutor(ExecutorHolder.getExecutor());
    }

    @Override
    public void onPostExecute(Result2<T> result) {
        // A null error always counts as success, even when the action was cleared and the value is
        // null.
        if (result.error == null) {
            SuccessCallback<T> s = successCallback.get();
            if (s != null) {
                s.run(result.value);
            }
        } else {
            ErrorCallback e = errorCallback.get();
            if (e != null) {
                e.onError(result.error);
            }
        }
    }

    public interface Action<T> {
        T run() throws AuthenticatorException, OperationCanceledException, IOException;
    }

    public interface ErrorCallback {
        void onError(Throwable e);
    }

    public interface SuccessCallback<T> {
        void run(T t);
    }

    public static class Result2<T> {

        public Result2(T value, Throwable error) {
            this.value = value;
            this.error = error;
        }

        public final T value;
        public final Throwable error;
    }
}
