/*
 * Receives share events: incoming tasks with their data, cancellations, and per-transfer progress,
 * status, completion and interruption, with isSender marking the direction.
 */
package share;

import com.lorvalix.sdk.bean.TaskInfo;

public interface ShareListener {
    void onReceiverTask(TaskInfo taskInfo, byte[] data);

    void onTaskCancel(int taskId);

    void onTransmitFinish(boolean isSender, String taskId, String message);

    void onTransmitInterrupt(boolean isSender, String taskId, int reason, int code, int extra);

    void onTransmitProgress(boolean isSender, String taskId, long current, long total);

    void onTransmitStatusChange(boolean isSender, String taskId, int status);
}
