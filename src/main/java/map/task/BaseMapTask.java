/*
 * Provides the shared lifecycle for map display tasks: each task starts in WAIT_START, onStart
 * moves it to START and notifies the listener, and run2 reports completion, sets COMPLETE and
 * clears the display's pending tasks. Subclasses supply the name and task type and call run2 once
 * their work is done.
 */
package map.task;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.BaseDisplayWrapper.IDisplayEventControl;

public abstract class BaseMapTask implements IDisplayEventControl.DisplayEventTask, Runnable {
    public IDisplayEventControl.DisplayEventTaskStatus status = IDisplayEventControl.DisplayEventTaskStatus.WAIT_START;
    public BaseDisplayWrapper display;
    /**
     * Set only in run2, from SystemClock.uptimeMillis, so getCreateTime returns 0 until the task
     * has completed.
     */
    public long startTime;

    public IDisplayEventControl.DisplayEventListener listener;

    public BaseMapTask(BaseDisplayWrapper display) {
        this.display = display;
    }

    @Override
    public long getCreateTime() {
        return startTime;
    }

    @Override
    public IDisplayEventControl.DisplayEventTaskStatus getStatus() {
        return status;
    }

    @NonNull
    public String getTaskName() {
        return display.getDisplayName();
    }

    public void setListener(IDisplayEventControl.DisplayEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        status = IDisplayEventControl.DisplayEventTaskStatus.START;
        if (listener != null) {
            listener.onTaskStart(this);
        }
    }

    @Override
    public void run() {

    }

    @Override
    public void run2() {
        startTime = SystemClock.uptimeMillis();
        if (listener != null) {
            // The listener is told of completion before status becomes COMPLETE, so it still reads
            // START.
            listener.onTaskComplete(this);
        }
        status = IDisplayEventControl.DisplayEventTaskStatus.COMPLETE;
        display.getEventControl().clearTasks();
    }

}
