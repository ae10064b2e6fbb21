package app.task;

import android.os.Bundle;

import com.lorvalix.sdk.bean.TaskInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds current task and file-level progress state.
 */
public class TransferTaskState {

    public static TransferTaskState INSTANCE = new TransferTaskState();

    public TaskInfo taskInfo;

    public int receiveCount = 0;

    public int sendCount = 0;

    public int threshold = 500;

    public int pendingCount = 0;

    public Map<String, Integer> fileProgress = new HashMap<>();

    public Map<String, Bundle> extras = new HashMap<>();

    /**
     * Obtain singleton instance.
     *
     * @return state container
     */
    public static synchronized TransferTaskState getInstance() {
        if (INSTANCE == null) {
            return new TransferTaskState();
        }
        return INSTANCE;
    }

    /**
     * Reset counters and cached metadata.
     */
    public void reset() {
        resetCounters();
        extras.clear();
        fileProgress.clear();
    }

    /**
     * Current task info.
     *
     * @return task info
     */
    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * Reset receive/send counters.
     */
    public void resetCounters() {
        receiveCount = 0;
        sendCount = 0;
    }

    /**
     * Update task info.
     *
     * @param taskInfo task info
     */
    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
