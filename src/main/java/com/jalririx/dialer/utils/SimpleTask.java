/*
 * Runs background work on AsyncTask so that tasks sharing a tag run one at a time. The first task
 * claims the tag in the static runningTasks map, later ones wait in a per-tag FIFO in
 * pendingTasks, and finish() releases the tag and starts the next still-pending task. Callers set
 * a tag, then call execute() or executeWithTimeout() once, and override onPreExecute2,
 * doInBackground2 and onResult. A timeout is a delayed message on a main-looper handler that
 * cancels the work, marks it finished and can report a fallback result.
 */
package com.jalririx.dialer.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import java.util.ArrayDeque;
import java.util.HashMap;

public abstract class SimpleTask<Result> {

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        NEW,

        /**
         * Indicates that the task has been added to a queue and is pending
         * executing when current running task has finished.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that {@link SimpleTask} has finished.
         */
        FINISHED,
    }

    /**
     * Moves from NEW to RUNNING or PENDING in executeTask, and to FINISHED in finish(),
     * onCancelled or handleTimeout; volatile so reads on any thread see the latest value.
     */
    public volatile Status status = Status.NEW;

    /**
     * Whether <code>onResult()</code> will be called when task timeouts
     */
    public boolean notifyOnTimeout = false;

    /**
     * A tag identifies a unique task, tasks with the same tag cannot run concurrently
     */
    public String tag = null;

    /**
     * Set in execute() and used only to log elapsed time.
     */
    public long startTime = 0;

    /**
     * Normal completion and cancellation of the running task end in finish(), which releases the
     * tag and starts the next queued task.
     */
    public AsyncTask<Void, Void, Result> asyncTask = new AsyncTask<Void, Void, Result>() {
        @Override
        public Result doInBackground(Void... voids) {
            return doInBackground2();
        }

        @Override
        public void onPreExecute() {
            onPreExecute2();
        }

        @Override
        public void onCancelled(Result result) {
            // Only the task that still holds the tag may release it; otherwise just the status
            // changes, so another task's slot stays claimed. A running task cancelled by timeout
            // reaches this after its background work returns, and releases the tag here.
            if (runningTasks.get(tag) == SimpleTask.this) {
                finish();
            } else {
                status = SimpleTask.Status.FINISHED;
            }
        }

        @Override
        public void onPostExecute(Result result) {
            // The result is delivered before the tag is released, so the next queued task starts
            // only after onResult has run.
            onResult(result);
            finish();
        }
    };

    /**
     * Task Execution
     */
    public void execute() {
        // Null or empty tags are rejected because the tag is the key for both static maps.
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("A tag must be provided for not conflicting with other tasks!");
        }
        if (status != Status.NEW) {
            switch (status) {
                case PENDING:
                    throw new IllegalStateException("Cannot execute task: the task is already in pending.");
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        startTime = System.currentTimeMillis();
        LogUtils.logInfoMessage("SimpleTask", "Start: " + tag + " " + startTime);
        executeTask();
    }

    /**
     * Executing the task with timeout feature
     *
     * @param delay           Timeout delay
     * @param notifyOnTimeout Whether call `onResult()` when timeout
     * @param result          the result to report when timeout
     */
    public void executeWithTimeout(long delay, boolean notifyOnTimeout, Result result) {
        this.notifyOnTimeout = notifyOnTimeout;
        // The timer is armed before execute(), so the delay counts from this call and includes any
        // time spent queued behind a task with the same tag.
        Message msg = getHandler().obtainMessage(
                MainHandler.MSG_TIME_OUT,
                new TaskMessage<>(this, result));
        getHandler().sendMessageDelayed(msg, delay);
        execute();
    }

    /**
     * Task result callback
     *
     * @param result task result
     */
    public void onResult(Result result) {
    }

    /**
     * Calling before <code>doInBackground()</code>
     */
    public void onPreExecute2() {
    }

    /**
     * Executing tasks
     *
     * @return The execute result
     */
    public abstract Result doInBackground2();

    public SimpleTask<Result> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public final boolean cancelTask(boolean mayInterruptIfRunning) {
        return asyncTask.cancel(mayInterruptIfRunning);
    }

    public final void executeTask() {
        // Claims the tag when it is free and starts on the shared thread pool; otherwise queues
        // behind the current holder.
        if (runningTasks.get(tag) == null) {
            addRunningTask(tag, this);
            status = Status.RUNNING;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        } else {
            addPendingTask(tag, this);
            status = Status.PENDING;
        }
    }

    public final void finish() {
        // Releasing the tag first starts the next pending task before this one is marked FINISHED.
        removeTask(tag);
        LogUtils.logInfoMessage("SimpleTask", "Finish: " + tag + " " + startTime + " used time:" + (System.currentTimeMillis() - startTime));
        status = Status.FINISHED;
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return asyncTask.isCancelled();
    }

    public final void handleTimeout(Result result) {
        // Acts once, and only on tasks that are neither finished nor cancelled. A timed-out
        // PENDING task becomes FINISHED and is later skipped by executeNextPending; a RUNNING one
        // keeps its tag until onCancelled.
        if (!isCancelled() && status != Status.FINISHED) {
            cancelTask(true);
            if (notifyOnTimeout) {
                onResult(result);
            }
            LogUtils.logInfoMessage("SimpleTask", "TimeOut: " + tag + " " + startTime + " used time:" + (System.currentTimeMillis() - startTime));
            status = Status.FINISHED;
        }
    }

    public static class TaskMessage<Data> {
        public final SimpleTask task;
        public final Data data;

        public TaskMessage(SimpleTask task, Data data) {
            this.task = task;
            this.data = data;
        }
    }

    public static class MainHandler extends Handler {
        private static final int MSG_TIME_OUT = 1;

        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            TaskMessage message = (TaskMessage) msg.obj;
            if (msg.what == MSG_TIME_OUT) {
                timeoutTask(message.task, message.data);
            }

        }
    }

    public static void timeoutTask(SimpleTask task, Object data) {
        task.handleTimeout(data);
    }

    public static void finishTask(SimpleTask task) {
        task.finish();
    }

    public static HashMap<String, SimpleTask> runningTasks = new HashMap<>();
    public static HashMap<String, ArrayDeque<SimpleTask>> pendingTasks = new HashMap<>();
    public static MainHandler mainHandler;

    public static Handler getHandler() {
        synchronized (SimpleTask.class) {
            // Created lazily under the class lock and bound to the main looper, so timeouts are
            // handled on the main thread.
            if (mainHandler == null) {
                mainHandler = new MainHandler();
            }
            return mainHandler;
        }
    }

    public static void addPendingTask(String tag, SimpleTask task) {
        ArrayDeque<SimpleTask> tasks = pendingTasks.get(tag);
        if (tasks != null) {
            tasks.offer(task);
        } else {
            ArrayDeque<SimpleTask> newTasks = new ArrayDeque<>();
            newTasks.offer(task);

            pendingTasks.put(tag, newTasks);
        }
    }

    public static void addRunningTask(String tag, SimpleTask task) {
        runningTasks.put(tag, task);
    }

    public static void removeTask(String tag) {
        // Drops whichever task holds the tag, regardless of which task calls this.
        if (runningTasks.containsKey(tag)) {
            runningTasks.remove(tag);
        }
        executeNextPending(tag);
    }

    /**
     * Polls the queue until it finds a task still PENDING and starts it; entries skipped on the
     * way are discarded. For a queue of [A timed out, B pending], A is dropped and B starts. An
     * empty queue is removed from the map.
     */
    public static void executeNextPending(String tag) {
        ArrayDeque<SimpleTask> tasks = pendingTasks.get(tag);
        if (tasks != null) {
            if (tasks.size() > 0) {
                SimpleTask task = tasks.poll();
                if (task != null && task.getStatus() == Status.PENDING) {
                    task.executeTask();
                } else {
                    executeNextPending(tag);
                }
            } else {
                pendingTasks.remove(tag);
            }
        }
    }

}
