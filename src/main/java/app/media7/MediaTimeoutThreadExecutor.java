/*
 * Runs each command with a time limit. Its own single worker thread takes commands one at a time
 * and hands each to the shared MediaTaskExecutor thread as a FutureTask. It then blocks until the
 * task starts and either finishes or times out; a late task is cancelled with an interrupt.
 * Because of this wait, a slow command holds up later commands only until its timeout.
 */
package app.media7;

import com.jalririx.common.utils.LogUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 带超时时间的 ThreadPoolExecutor
 */
public class MediaTimeoutThreadExecutor extends ThreadPoolExecutor {
    /**
     * Despite its name, the value is read in timeUnit, not necessarily in milliseconds.
     */
    public final long timeoutMillis; // 超时时间
    public final TimeUnit timeUnit; // 超时单位

    public MediaTimeoutThreadExecutor(long timeoutMillis, TimeUnit timeUnit) {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        this.timeoutMillis = timeoutMillis;
        this.timeUnit = timeUnit;
    }

    @Override
    public void execute(Runnable command) {
        // Every command is wrapped, so all work submitted through execute goes through the timeout
        // path.
        super.execute(() -> executeWithTimeout(command));
    }

    private void executeWithTimeout(Runnable command) {
        FutureTask<?> futureTask = new FutureTask<>(command, null);
        CountDownLatch started = new CountDownLatch(1);
        // The work runs on the shared media thread while this thread waits on the result; the
        // timeout starts once the work begins running.
        MediaTaskExecutor.execute(new Thread(() -> {
            started.countDown();
            futureTask.run();
        }));
        try {
            // Waiting for the start keeps time spent queued behind other work on the shared thread
            // out of the timeout.
            started.await();
            futureTask.get(timeoutMillis, timeUnit);
        } catch (TimeoutException e) {
            futureTask.cancel(true); //假如超时就得把它取消，true代表可中断
            LogUtils.warn("MediaTimeoutThreadExecutor", getThreadName(command) + " task timeout");
        } catch (Exception e) {
            LogUtils.warn("MediaTimeoutThreadExecutor", getThreadName(command) + " execute error : "
                    + e.getMessage());
        }
    }

    public final String getThreadName(Runnable command) {
        // Only a Thread passed as the command has a name to report; anything else logs an empty
        // name.
        if (command instanceof Thread) {
            return ((Thread) command).getName();
        }
        return "";
    }
}
