/*
 * Declares three transfer events, finish, progress and status change, each carrying a receive flag
 * and a task id.
 */
package share2;

public interface TransmitCallback {
    void onTransmitFinish(boolean receive, String taskId, String errMsg);

    void onTransmitProgress(boolean receive, String taskId, long total, long progress);

    void onTransmitStatusChange(boolean receive, String taskId, int status);
}
