/*
 * Runs background work through AsyncTask on the shared IO pool, allowing only one task per tag at
 * a time. start() checks the tag and status and calls execute(). On the main thread, execute()
 * either registers the task in runningTasks and launches it, or queues it in pendingTasks under
 * the same tag. When a task finishes or is cancelled, finish() removes its tag from runningTasks,
 * and runNextPending launches the next queued task with that tag that is still PENDING. Both
 * static maps are plain HashMaps, changed from execute's main-thread runnable and from AsyncTask's
 * main-thread callbacks.
 */
package com.xiaomi.voiceassist.baselibrary.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import app.common.ThreadUtil;

import java.util.ArrayDeque;
import java.util.HashMap;

public abstract class SimpleTask<Result> {

    public enum Status {
        NEW, //刚新建，还未启动过
        PENDING, // 排队等待中
        RUNNING, // 正在运行
        FINISHED // 运行完成
    }

    /** 保存所有正在运行的task */
    public static HashMap<String, SimpleTask> runningTasks = new HashMap<>();
    /** 保存暂未运行的任务tag以及相应的任务 */
    public static HashMap<String, ArrayDeque<SimpleTask>> pendingTasks = new HashMap<>();

    /**
     * 任务实际执行的地方
     * 异步执行，不能阻塞UI线程
     *
     * @return 执行结果
     */
    public abstract Result doInBackground();

    /** 任务当前的运行状态 */
    public volatile Status status = Status.NEW;
    public boolean executed = false;

    /** 当前任务的唯一标识 */
    public String tag = null;
    /**
     * Set only in start(), so for a task that waited in the queue, the time logged by finish()
     * includes the wait.
     */
    public long startTime;

    /** 任务真正执行的地方，此处使用的是android原生代码真正执行相应任务 */
    public AsyncTask<Void, Void, Result> asyncTask = new AsyncTask<Void, Void, Result>() {
        @Override
        public void onPreExecute() {
            onStart();
        }

        @Override
        public Result doInBackground(Void... voids) {
            return SimpleTask.this.doInBackground();
        }

        @Override
        public void onPostExecute(Result result) {
            onResult(result);
            finishTask(SimpleTask.this);
        }

        @Override
        public void onCancelled(Result result) {
            // a canceled task gets no onResult(), only finish()
            finishTask(SimpleTask.this);
        }
    };

    public static void finishTask(SimpleTask task) {
        task.finish();
    }

    public static String getTag(SimpleTask task) {
        return task.tag;
    }

    public static HashMap getRunningTasks() {
        return runningTasks;
    }

    public static void registerRunningTask(String tag, SimpleTask task) {
        putRunningTask(tag, task);
    }

    public static Status setStatus(SimpleTask task, Status status) {
        task.status = status;
        return status;
    }

    public static AsyncTask getAsyncTask(SimpleTask task) {
        return task.asyncTask;
    }

    public static void enqueuePendingTask(String tag, SimpleTask task) {
        addToPendingQueue(tag, task);
    }

    /**
     * @param tag 当前任务的Tag
     * @param task 任务
     */
    public static void addToPendingQueue(String tag, SimpleTask task) {
        // Queues are FIFO per tag and are created the first time a tag needs one.
        ArrayDeque<SimpleTask> tasks = pendingTasks.get(tag);
        if (null != tasks) {
            tasks.offer(task);
        } else {
            ArrayDeque<SimpleTask> newTask = new ArrayDeque<>();
            newTask.offer(task);
            pendingTasks.put(tag, newTask);
        }
    }

    public static void putRunningTask(String tag, SimpleTask task) {
        runningTasks.put(tag, task);
    }

    /**
     * @param tag 待删除的tag
     *
     */
    public static void removeTask(String tag) {
        if (runningTasks.containsKey(tag)) {
            runningTasks.remove(tag);
        }
        // Removing the running entry first lets the next task's execute find the tag free, so it
        // starts instead of queueing again.
        runNextPending(tag);
    }

    /**
     * @param tag 当前任务的Tag
     */
    public static void runNextPending(String tag) {
        ArrayDeque<SimpleTask> pendingQueue = pendingTasks.get(tag);
        if (pendingQueue != null) {
            // Example: with A running and B and C queued under one tag, A's finish polls B and
            // executes it, leaving [C]. B's finish polls C, leaving an empty queue that stays in
            // the map. C's finish then finds the queue empty and removes the tag's entry.
            if (pendingQueue.size() > 0) {
                // 获取数组第一个元素
                SimpleTask task = pendingQueue.poll();
                // A task that is no longer PENDING is dropped and the next one is tried
                // recursively, so one finish starts at most one queued task.
                if (task != null && task.getStatus() == Status.PENDING) {
                    task.execute();
                } else {
                    runNextPending(tag);
                }
            } else {
                pendingTasks.remove(tag);
            }
        }
    }

    /**
     * 启动任务
     */
    public void start() {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("A tag must be provided for not conflicting with other tasks!");
        }
        // Only NEW tasks may start, and each other state throws its own exception, so a task
        // object runs once and must be recreated to run again.
        if (status != Status.NEW) {
            switch (status) {
                case PENDING:
                    throw new IllegalStateException(
                            "Cannot execute task: the task is already in pending.");
                case RUNNING:
                    throw new IllegalStateException(
                            "Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException(
                            "Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        startTime = System.currentTimeMillis();
        LogUtils.logInfoMessage("SimpleTask", "Start: " + tag + " " + startTime);
        // runNextPending also calls execute for queued tasks, and those calls skip these checks.
        this.execute();
    }

    /**
     * @param tag 当前任务的tag
     */
    public SimpleTask<Result> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Returns true at once if the task is already cancelled; otherwise AsyncTask.cancel decides. A
     * task cancelled while running ends through onCancelled, which still calls finish and frees
     * the tag.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (isCancelled()) {
            return true;
        }
        return asyncTask.cancel(mayInterruptIfRunning);
    }

    public void onStart() {
    }

    /**
     *
     * @param result 执行的结果
     */
    public void onResult(Result result) {
    }

    /**
     * The choice between running and queueing is made inside a main-thread runnable, so it may not
     * have happened when execute returns, and status stays unchanged until then.
     */
    public final void execute() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null == getRunningTasks().get(getTag(SimpleTask.this))) {
                    registerRunningTask(getTag(SimpleTask.this), SimpleTask.this);
                    setStatus(SimpleTask.this, Status.RUNNING);
                    // executeOnExecutor calls onPreExecute, and so onStart, synchronously on this
                    // main thread before it hands doInBackground to the IO executor.
                    getAsyncTask(SimpleTask.this).executeOnExecutor(ThreadPoolManager.getIoExecutor(), new Void[0]);
                } else {
                    enqueuePendingTask(getTag(SimpleTask.this), SimpleTask.this);
                    setStatus(SimpleTask.this, Status.PENDING);
                }
            }
        });
    }

    /**
     * 结束任务，并启动同一tag下等待中的下一个任务
     */
    public final void finish() {
        removeTask(tag);
        LogUtils.logInfoMessage("SimpleTask", "Finish: " + tag + " " + startTime
                + " used time:" + (System.currentTimeMillis() - startTime));
        // Status becomes FINISHED only after removeTask may already have started the next queued
        // task.
        this.status = Status.FINISHED;
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return this.asyncTask.isCancelled();
    }
}
